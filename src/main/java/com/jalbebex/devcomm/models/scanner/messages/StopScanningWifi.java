/*
 * Message without fields, so its type is the entire signal.
 */
package com.jalbebex.devcomm.models.scanner.messages;

public class StopScanningWifi {
}
