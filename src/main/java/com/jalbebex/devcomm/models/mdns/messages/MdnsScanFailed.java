/*
 * Field-less message; it carries no data, so its type is the whole signal.
 */
package com.jalbebex.devcomm.models.mdns.messages;

public class MdnsScanFailed {
}
