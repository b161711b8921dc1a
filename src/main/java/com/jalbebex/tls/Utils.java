package com.jalbebex.tls;

public class Utils {

    private static final String IV = "0f1e2d3c4b5a6978";

    /**
     * The fixed 16-byte initialisation vector of the AES/CBC settings cipher.
     */
    public static String iv() {
        return IV;
    }
}
