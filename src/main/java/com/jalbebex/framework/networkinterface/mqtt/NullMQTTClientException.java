/*
 * Checked exception thrown when an operation needs an MQTT client that has not been created.
 */
package com.jalbebex.framework.networkinterface.mqtt;

public class NullMQTTClientException extends Exception {
    public NullMQTTClientException(String message) {
        super(message);
    }
}
