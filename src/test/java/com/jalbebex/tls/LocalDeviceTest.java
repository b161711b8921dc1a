/*
 * Checks how LocalDevice talks to a camera on the local network. A LocalDevice made without a udid
 * first runs a TLS-PSK test command; when that passes, later commands go over TLS on port 4433.
 * When the test fails, because no TLS listener is up or the pre-shared key is wrong, commands are
 * sent over plain HTTP instead. A passed test is remembered per camera, so a LocalDevice created
 * later with that udid skips it.
 */
package com.jalbebex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraServer;
import standin.camera.CameraTls;
import standin.camera.Cameras;

@RunWith(RobolectricTestRunner.class)
public class LocalDeviceTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private CameraServer mCamera;
    private CameraTls mTls;

    /**
     * The TLS listener exists only in tests that start it, while every test starts the camera.
     */
    @After
    public void tearDown() {
        if (mTls != null) {
            mTls.stop();
        }
        mCamera.stop();
    }

    @Test
    public void commandsGoOverTlsPskOnceTheTestPasses() throws Exception {
        mCamera = Cameras.start(80, "44334C0A0B0C");
        mCamera.stop(); // only the TLS port answers, so every reply below came over TLS
        // Serves the same camera state over TLS on port 4433.
        mTls = new CameraTls(mCamera, mCamera.host(), 4433).start();
        String udid = mCamera.state.get("udid");

        // A null udid means no earlier result is known, so performTestBlock runs the test.
        LocalDevice device = new LocalDevice(mContext, mCamera.host(), null);
        TLSResponse test = device.performTestBlock();
        // Code 0 is success, and the test command's reply names the camera's udid.
        assertEquals(0, test.getCode());
        assertEquals("get_udid: " + udid, test.getResponse());
        assertEquals("44334C0A0B0C", device.sendCommandAndGetValue("action=command&command=get_mac_address"));
        // The reply does not echo the value sent; the change shows only in the camera's state.
        assertEquals("set_brightness: 0", device.sendCommandAndGetResponse("action=command&command=set_brightness&value=7"));
        assertEquals("7", mCamera.state.get("brightness"));

        // the result is kept per camera: a later LocalDevice of that camera skips the test
        LocalDevice later = new LocalDevice(mContext, mCamera.host(), udid);
        assertTrue(later.isSupportTLS());
        assertEquals(mCamera.state.get("version"), later.getFwVersion());
    }

    @Test
    public void commandsFallBackToHttpWhenTlsFails() throws Exception {
        mCamera = Cameras.start(80, "44334C0A0B0D");
        LocalDevice device = new LocalDevice(mContext, mCamera.host(), null);
        // With no TLS listener yet the test fails to connect, but the udid is still read from the
        // camera over HTTP.
        assertEquals(TLSPSK.ERR_NET_CONNECT_FAILED, device.performTestBlock().getCode());
        assertEquals(mCamera.state.get("udid"), device.getUuid());

        mTls = new CameraTls(mCamera, mCamera.host(), 4433).start();
        // A wrong pre-shared key ends the handshake with a fatal alert; the camera's HTTP side is
        // still up, so the command below is answered that way.
        LocalDevice wrongKey = new LocalDevice(mContext, mCamera.host(), null, "not-the-key", TLSPSK.DEFAULT_PSK_IDENTITY);
        assertEquals(TLSPSK.ERR_SSL_FATAL_ALERT_MESSAGE, wrongKey.performTestBlock().getCode());
        assertEquals("44334C0A0B0D", wrongKey.sendCommandAndGetValue("action=command&command=get_mac_address"));
    }
}
