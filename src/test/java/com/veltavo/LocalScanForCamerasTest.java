package com.veltavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraMdns;
import standin.camera.CameraServer;
import standin.camera.Cameras;

@RunWith(RobolectricTestRunner.class)
public class LocalScanForCamerasTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private CameraServer mOnPort80;   // found by the subnet sweep
    private CameraServer mAdvertised; // on another port, announced over mDNS
    /**
     * Only the full-scan test creates this, so tearDown checks it for null.
     */
    private CameraMdns mMdns;
    private ScanProfile[] mProfiles;

    @Before
    public void setUp() throws Exception {
        // the phone is on 127.0.0.1/24
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);

        mOnPort80 = Cameras.start(80, "44334C5A0001");
        // Port 0 lets the system pick a free port, which is read back through port() for the
        // profile and the assertions.
        mAdvertised = new CameraServer("127.0.0.1", 0).start();
        mAdvertised.state.put("mac_address", "44334C5A0002");
        mProfiles = new ScanProfile[] {
                new ScanProfile(InetAddress.getByName(mOnPort80.host()), 80, "44:33:4C:5A:00:01"),
                new ScanProfile(InetAddress.getByName("127.0.0.1"), mAdvertised.port(), "44:33:4C:5A:00:02"),
                new ScanProfile(InetAddress.getByName(mOnPort80.host()), 81, "44:33:4C:5A:00:03"),
        };
    }

    @After
    public void tearDown() {
        if (mMdns != null) {
            mMdns.stop();
        }
        mAdvertised.stop();
        mOnPort80.stop();
    }

    @Test
    public void fullScanMergesIpserverAndBonjourByMac() throws Exception {
        // The announcement starts before the scan so the Bonjour side can find this camera.
        mMdns = new CameraMdns(mAdvertised, "CameraHD-5A0002", "1");
        final List<Message> progress = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns.
                progress.add(Message.obtain(msg));
            }
        };
        // One-element arrays let the lambda hand the callback's values back to the test.
        final ScanProfile[][] reported = new ScanProfile[1][];
        final int[] reportedStatus = new int[1];
        LocalScanForCameras scan = new LocalScanForCameras(mContext, handler, (result, status, reason) -> {
            reported[0] = result;
            reportedStatus[0] = status;
        });
        scan.startScan(mProfiles);
        ScanProfile[] found = scan.getScanResults();
        scan.waitForScanFinished();

        // Only the first two profiles answer, and they come back in profile order: the port-80
        // camera first.
        assertEquals(2, found.length);
        assertEquals("44:33:4C:5A:00:01", found[0].get_MAC());
        assertEquals(80, found[0].get_port());
        assertEquals("44:33:4C:5A:00:02", found[1].get_MAC());
        assertEquals(mAdvertised.port(), found[1].get_port());
        // assertArrayEquals compares the elements; the quick-scan test uses assertSame, which
        // requires the very same array.
        assertArrayEquals(found, reported[0]);
        assertEquals(CameraScan.SUCCESS, reportedStatus[0]);

        // each side reports its cameras as progress: 2 from ipserver, 1 from Bonjour
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, progress.size());
        for (Message msg : progress) {
            assertEquals(3, msg.what);
        }
    }

    @Test
    public void quickScanAsksOnlyTheGivenAddresses() {
        final ScanProfile[][] reported = new ScanProfile[1][];
        // This constructor takes no handler, so no progress messages are involved.
        LocalScanForCameras scan = new LocalScanForCameras(mContext, (result, status, reason) -> reported[0] = result);
        // Of these two profiles, only the advertised camera answers, since nothing listens on port
        // 81.
        scan.startQuickScan(new ScanProfile[] { mProfiles[1], mProfiles[2] });
        ScanProfile[] found = scan.getScanResults();

        assertEquals(1, found.length);
        assertEquals("44:33:4C:5A:00:02", found[0].get_MAC());
        assertSame(found, reported[0]);
        // No wait is made here, so the scan must already be finished when getScanResults returns.
        assertEquals(LocalScanForCameras.SCAN_CAMERA_FINISHED, scan.getScanStatus());
    }
}
