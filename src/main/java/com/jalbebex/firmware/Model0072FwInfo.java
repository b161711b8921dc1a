/*
 * Supplies the two URL patterns that GenericModelFwInfo fills in. With model ID 0072 and version
 * v, the binary path ends in ota1/0072_patch/0072-v.fw.pkg2 and the signature path ends in
 * ota1/0072_patch/0072-v.sig. The isDevMode flag is only handed on to the parent constructor.
 */
package com.jalbebex.firmware;

/**
 * Model 0072's OTA files, laid out as model 0172's.
 */
public class Model0072FwInfo extends GenericModelFwInfo {

    public static final String MODEL_ID = "0072";

    private static final String FW_0072_BINARY_URL_PATTERN =
            "https://ota.firmware-host.example/ota1/%s_patch/%s-%s.fw.pkg2";
    private static final String FW_0072_SIGNATURE_URL_PATTERN =
            "https://ota.firmware-host.example/ota1/%s_patch/%s-%s.sig";

    public Model0072FwInfo(boolean isDevMode) {
        super(MODEL_ID, isDevMode);
    }

    @Override
    String getFwBinaryUrlPattern() {
        return FW_0072_BINARY_URL_PATTERN;
    }

    @Override
    String getFwSignatureUrlPattern() {
        return FW_0072_SIGNATURE_URL_PATTERN;
    }
}
