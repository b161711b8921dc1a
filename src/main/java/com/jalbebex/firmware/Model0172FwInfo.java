/*
 * Fixes the model id to "0172" and supplies the binary and signature URL patterns that
 * GenericModelFwInfo reads through the two overrides. Each pattern takes three %s values.
 */
package com.jalbebex.firmware;

public class Model0172FwInfo extends GenericModelFwInfo {

    public static final String MODEL_ID = "0172";

    /**
     * The first %s fills a directory segment and the other two form the file name, so the binary
     * and signature URLs differ only in their extension.
     */
    private static final String FW_0172_BINARY_URL_PATTERN =
            "https://ota.firmware-host.example/ota1/%s_patch/%s-%s.fw.pkg2";
    private static final String FW_0172_SIGNATURE_URL_PATTERN =
            "https://ota.firmware-host.example/ota1/%s_patch/%s-%s.sig";

    public Model0172FwInfo(String currentFwVersion, boolean isDevMode) {
        super(MODEL_ID, currentFwVersion, isDevMode);
    }

    public Model0172FwInfo(boolean isDevMode) {
        super(MODEL_ID, isDevMode);
    }

    @Override
    String getFwBinaryUrlPattern() {
        return FW_0172_BINARY_URL_PATTERN;
    }

    @Override
    String getFwSignatureUrlPattern() {
        return FW_0172_SIGNATURE_URL_PATTERN;
    }
}
