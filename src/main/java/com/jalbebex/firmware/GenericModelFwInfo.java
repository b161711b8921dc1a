package com.jalbebex.firmware;

/**
 * Fills a model's URL patterns: the model ID goes into the first two %s (folder and file name),
 * the firmware version into the third.
 */
public abstract class GenericModelFwInfo implements FirmwareInfo {

    private final String mModelId;

    /** The current version and the dev mode its callers hand in do not change the URLs. */
    public GenericModelFwInfo(String modelId, String currentFwVersion, boolean isDevMode) {
        mModelId = modelId;
    }

    public GenericModelFwInfo(String modelId, boolean isDevMode) {
        this(modelId, null, isDevMode);
    }

    abstract String getFwBinaryUrlPattern();

    abstract String getFwSignatureUrlPattern();

    @Override
    public String getFwBinaryUrl(String fwVersion) {
        return String.format(getFwBinaryUrlPattern(), mModelId, mModelId, fwVersion);
    }

    @Override
    public String getFwSignatureUrl(String fwVersion) {
        return String.format(getFwSignatureUrlPattern(), mModelId, mModelId, fwVersion);
    }
}
