/*
 * Maps a model id to its firmware-info object, building one for "0172" or "0072" with the dev-mode
 * flag passed through. Any other id yields null, and a null id throws.
 */
package com.jalbebex.firmware;

public class FirmwareInfoFactory {

    public FirmwareInfo getFirmwareInfo(String modelId, boolean isDevMode) {

        GenericModelFwInfo modelFwInfo;

        switch (modelId) {

            case Model0172FwInfo.MODEL_ID:
                modelFwInfo = new Model0172FwInfo(isDevMode);
                break;

            case "0072":
                modelFwInfo = new Model0072FwInfo(isDevMode);
                break;
            default:
                modelFwInfo = null;
        }

        return modelFwInfo;
    }
}
