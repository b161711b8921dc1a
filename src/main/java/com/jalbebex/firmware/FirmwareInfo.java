package com.jalbebex.firmware;

/**
 * Where a camera model's OTA firmware files are: the package and its signature, per version.
 */
public interface FirmwareInfo {

    String getFwBinaryUrl(String fwVersion);

    String getFwSignatureUrl(String fwVersion);
}
