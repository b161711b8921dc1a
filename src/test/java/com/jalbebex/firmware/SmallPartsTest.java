/*
 * Checks four small helpers, each in its own Robolectric test: the firmware URLs built per camera
 * model code, the chart's Y-axis label formatter, the camera model lookup from a UDID, and zipping
 * of the app log file.
 */
package com.jalbebex.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalbebex.bta.YValueFormatter;
import com.jalbebex.framework.common.util.AppLog;
import com.syvalia.CameraModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void firmwareUrlsPerModel() {
        FirmwareInfoFactory factory = new FirmwareInfoFactory();
        // The binary and signature URLs both take their path from the model code given to
        // getFirmwareInfo and the version given to the getter, and both forms are checked for two
        // models.
        assertEquals("https://ota.firmware-host.example/ota1/0172_patch/0172-01.19.95.fw.pkg2",
                factory.getFirmwareInfo("0172", false).getFwBinaryUrl("01.19.95"));
        assertEquals("https://ota.firmware-host.example/ota1/0072_patch/0072-01.19.95.sig",
                factory.getFirmwareInfo("0072", true).getFwSignatureUrl("01.19.95"));
        // A model code the factory does not know gives null, not a default entry.
        assertNull(factory.getFirmwareInfo("0080", false));
    }

    @Test
    public void chartLabelsAreWholeNumbers() {
        YValueFormatter formatter = new YValueFormatter();
        // Both 2.9 and -2.9 lose their fraction toward zero and become 2 and -2, where rounding
        // would give 3 and -3.
        assertEquals("2", formatter.getFormattedValue(2.9f, null));
        assertEquals("-2", formatter.getFormattedValue(-2.9f, null));
        assertEquals(0, formatter.getDecimalDigits());
    }

    @Test
    public void cameraModelFromUdid() {
        // These three UDIDs differ only in their fifth and sixth characters, so the model is
        // picked from that part of the string; 010080 matches no model.
        assertEquals(CameraModel.MODEL_66, CameraModel.getCameraModelFromUDID("010066AABBCCDDEE"));
        assertEquals(CameraModel.MODEL_83, CameraModel.getCameraModelFromUDID("010083AABBCCDDEE"));
        assertEquals(CameraModel.MODEL_UNKNOWN, CameraModel.getCameraModelFromUDID("010080AABBCCDDEE"));
    }

    @Test
    public void logsAreZipped() throws Exception {
        File log = AppLog.getAppLog();
        // zipFile returns the zip it builds. The first entry's name must equal the log's bare file
        // name, so the entry is stored without its directory path.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(AppLog.zipFile(new File[] {log})))) {
            assertEquals(log.getName(), zip.getNextEntry().getName());
        }
    }
}
