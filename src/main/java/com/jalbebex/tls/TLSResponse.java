package com.jalbebex.tls;

/**
 * The outcome of one command sent over TLS-PSK: code 0 and the camera's reply
 * ("get_udid: ..."), or a negative error code and no reply.
 */
public class TLSResponse {
    private final int code;
    private final String response;

    public TLSResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
