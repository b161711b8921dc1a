/*
 * Checked I/O exception carrying only a message, passed to IOException.
 */
package com.obbefen.registration;

import java.io.IOException;

public class FunnyException extends IOException {
    public FunnyException(String message) {
        super(message);
    }
}
