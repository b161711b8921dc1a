/*
 * Drives the P2P layer against a local camera server, a local STUN server and a test cloud. It
 * covers the long-running P2pService that keeps one channel per camera, one-off stream sessions
 * opened by P2pStreamTask and RelayStreamTask, the same-network check and NAT type bookkeeping.
 * Each test records outcomes as strings in mEvents, through an IP2pListener or a receiver for the
 * service's channel-status broadcast, and await runs the main looper until the expected string
 * shows up. Camera-side effects are checked on the P2pCommands session map, keyed by stream name,
 * whose channelType is 0 for local, 1 for remote and 2 for relay sessions in these tests. The
 * cloud lives for the whole class, while the STUN server, camera and command handler are built
 * before each test and stopped after it.
 */
package com.jalbebex.framework.service.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.calrizo.jstun_android.P2pClient;
import com.jalbebex.devcomm.impl.hubble.P2pCommunicationManager;
import com.jalbebex.framework.common.ConfigConstants;
import com.securepreferences.SecureStorage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import base.hubble.ServerDeviceCommand;
import base.hubble.TestCloud;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.cloud.CloudServer;
import standin.camera.P2pCommands;
import standin.stun.StunServer;

/**
 * P2P sessions to the camera stand-in on 127.0.0.N:80 (the port the code fixes), over the native
 * channel stand-ins, with the phone on the camera's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pTest {
    /**
     * Registration id under which the cloud lists the camera. The service's status broadcasts
     * carry it, so status events read like REG_ID + " true".
     */
    private static final String REG_ID = "010066443344C112233ABCDEFGH";
    /**
     * Access token of cloud user 1, passed to the service and to remote and relay stream tasks.
     */
    private static final String API_KEY = "api-key";

    private static CloudServer sCloud;
    private Application mApp;
    private StunServer mStun;
    private CameraServer mCamera;
    private P2pCommands mP2p;
    /**
     * Outcomes in arrival order, such as "opened P2P-PL", "failed" or "<reg id> false". Tests
     * assert on exact entries and counts, and await prints the list when a wait fails.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        TestCloud.addUser(sCloud, API_KEY, 1);
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port. The chosen address is published through a
        // system property before any P2P code runs.
        mStun = new StunServer("127.0.0.1", 0);
        System.setProperty("hubble.stun.server", mStun.address());
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        mP2p = P2pCommands.register(mCamera);
        // The firmware version given here is what get_version returns over an open session in the
        // local stream test.
        TestCloud.addCamera(sCloud, 1, REG_ID, "01.19.96", mCamera);
        // The phone is on Wi-Fi in the camera's subnet, with no mobile data.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Gives the Wi-Fi shadow a DHCP lease whose address and mask the same-network logic reads.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        shadowOf(mApp.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    @After
    public void tearDown() {
        // Stopped in reverse order of setup. The cloud stays up for the next test.
        mP2p.stop();
        mCamera.stop();
        mStun.stop();
    }

    private IP2pListener listener() {
        return new IP2pListener() {
            @Override
            public void onP2pSessionOpenSucceeded(P2pClient p2pClient) {
                // Records the connection type the opened channel reports: "P2P-PL" for local,
                // "P2P-PR" for remote and "P2P-PS" for relay sessions in these tests.
                mEvents.add("opened " + p2pClient.getRmcChannel().getRmcConnectionTypeAnalytic());
            }

            @Override
            public void onP2pSessionOpenFailed() {
                mEvents.add("failed");
            }
        };
    }

    /** Runs the main looper, its clock going 2.5 times as fast, until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper clock by 50 ms against about 20 ms of sleep. After 20 s of
        // wall time it gives up, and the assertion fails with the recorded events as its message.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(mEvents.toString(), condition.getAsBoolean());
    }

    private P2pDevice camera() {
        P2pDevice device = new P2pDevice();
        device.setRegistrationId(REG_ID);
        // Uses the MAC the camera server itself reports, so the same-network check can match it.
        device.setMacAddress(mCamera.state.get("mac_address"));
        device.setLocalIp(mCamera.host());
        device.setAvailable(true);
        return device;
    }

    /** Starts P2pService for the camera as the app does, recording the channel status it broadcasts. */
    private ServiceController<P2pService> startService() {
        // Uses a global receiver, since the service sends its channel status as an ordinary
        // broadcast rather than a local one.
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mEvents.add(intent.getStringExtra(P2pService.EXTRA_P2P_CHANNEL_REG_ID) + " "
                        + intent.getBooleanExtra(P2pService.EXTRA_P2P_CHANNEL_STATUS, false));
            }
        }, new IntentFilter(P2pService.ACTION_P2P_CHANNEL_STATUS_CHANGED));
        // This call only asks Android to start the service. Under Robolectric nothing runs until
        // the test builds the service from the queued intent.
        P2pUtils.startP2pService(mApp, API_KEY, new ArrayList<>(Collections.singletonList(camera())));
        // The host's part: Android creates the service that the app started.
        return Robolectric.buildService(P2pService.class, shadowOf(mApp).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @Test
    public void serviceKeepsAChannelPerCameraWithPreviews() throws Exception {
        ServiceController<P2pService> service = startService();
        // The channel is up once the service broadcasts true for this camera.
        await(() -> mEvents.contains(REG_ID + " true"));
        assertEquals(1, P2pService.getP2pClients().size());
        P2pClient client = P2pService.getP2pClient(REG_ID);
        // The service's channel to the camera is a local one.
        assertEquals(0, mP2p.session(client.getStreamName()).channelType);

        ImageView preview = new ImageView(mApp);
        // Preview frames for this camera go to the ImageView. The wait below ends when the manager
        // reports success and a drawable has been set.
        P2pManager.getInstance().setJpegOutput(REG_ID, preview);
        P2pManager.getInstance().switchAllToModeAsync(0);
        await(() -> P2pManager.getInstance().isPreviewSucceeded(REG_ID) && preview.getDrawable() != null);

        // The camera leaves the list the app hands the running service: its channel goes.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(mApp, P2pService.class);
        // Listing P2pService as running lets the following call reach the live instance with the
        // empty list.
        shadowOf(mApp.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        P2pUtils.startP2pService(mApp, API_KEY, new ArrayList<P2pDevice>());
        await(() -> mP2p.sessions.isEmpty() && P2pService.getP2pClients().isEmpty());
        // Ends the service's lifecycle before teardown stops the servers.
        service.destroy();
    }

    @Test
    public void serviceClosesItsChannelsWhenTheNetworkGoes() throws Exception {
        ServiceController<P2pService> service = startService();
        await(() -> mEvents.contains(REG_ID + " true"));
        // Wi-Fi and mobile data are both down.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> mP2p.sessions.isEmpty());
        service.destroy();
    }

    @Test
    public void sameNetworkCheckAsksTheCameraOnTheLan() throws Exception {
        P2pDevice device = camera();
        // With the camera's own MAC the check succeeds.
        assertTrue(P2pUtils.isCameraInSameNetwork(mApp, device));
        device.setMacAddress("00:11:22:33:44:55");
        // A MAC the camera does not report makes the check fail, so the check compares the
        // device's MAC with what the camera on the LAN answers.
        assertFalse(P2pUtils.isCameraInSameNetwork(mApp, device));
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Once mobile data is connected, the check fails even for the matching camera.
        assertFalse(P2pUtils.isCameraInSameNetwork(mApp, camera()));
    }

    @Test
    public void serviceReportsCameraOfflineWhenItsChannelFailsTwice() throws Exception {
        // The camera hands out a key that its channel side refuses.
        mCamera.command("get_session_key", (CameraServer.QueryCommand) (camera, query) ->
                "error=200,ip=" + mCamera.host() + "&port1=" + mP2p.port() + "&key=3030&upnp=0");
        ServiceController<P2pService> service = startService();
        await(() -> mEvents.contains(REG_ID + " false"));
        // No success may come before the failure, because the channel never opened.
        assertFalse(mEvents.contains(REG_ID + " true"));
        assertTrue(P2pService.getP2pClients().isEmpty());
        service.destroy();
    }

    @Test
    public void remoteAndRelayStreamSessionsOpenThroughTheCloud() throws Exception {
        // The running service keeps the spare STUN client that remote sessions take.
        ServiceController<P2pService> service = startService();
        await(() -> mEvents.contains(REG_ID + " true"));
        // Clearing the service's own events makes indexes 0 and 1 refer to the two stream sessions
        // below.
        mEvents.clear();

        // Remote, over the publish-command API when the SDK's switch says so.
        SecureStorage.getInstance(mApp).edit().putBoolean(ConfigConstants.MQTT_P2P_ENABLE, true).commit();
        // The second argument selects the session kind, as the channel types checked in these
        // tests show. "0" means local and is given the camera host, while "1" means remote and "2"
        // means relay, both given the access token.
        new P2pStreamTask(mApp, listener()).execute("false", "1", API_KEY, REG_ID, "false");
        await(() -> !mEvents.isEmpty());
        assertEquals("opened P2P-PR", mEvents.get(0));
        P2pClient remote = P2pManager.getInstance().getCurrP2pClients();
        assertEquals(1, mP2p.session(remote.getStreamName()).channelType);
        P2pManager.getInstance().destroyP2pSession();
        // Waits until the handler drops the remote session. The service's local channel stays
        // open.
        await(() -> mP2p.session(remote.getStreamName()) == null);

        // Relay, over send_command.
        SecureStorage.getInstance(mApp).edit().putBoolean(ConfigConstants.MQTT_P2P_ENABLE, false).commit();
        new P2pStreamTask(mApp, listener()).execute("false", "2", API_KEY, REG_ID, "false");
        await(() -> mEvents.size() == 2);
        assertEquals("opened P2P-PS", mEvents.get(1));
        P2pManager.getInstance().destroyP2pSession();
        // The service's own local channel remains, so the wait looks only for relay sessions.
        await(() -> mP2p.sessions.values().stream().noneMatch(session -> session.channelType == 2));
        service.destroy();
    }

    @Test
    public void natTypeIsAskedAndReported() throws Exception {
        ShadowTelephonyManager telephony = shadowOf(mApp.getSystemService(TelephonyManager.class));
        telephony.setNetworkOperator("31026");
        telephony.setNetworkOperatorName("Test Mobile");
        // Before any upload for this operator, an update is due and the NAT type reads -1.
        assertTrue(P2pUtils.shouldUpdateNatType(mApp));
        assertEquals(-1, P2pUtils.getNatType(mApp));
        P2pUtils.uploadNatType("31026", "Test_Mobile", "symmetric", "1", "hw", "sw");
        // After "symmetric" has been uploaded, the stored type reads 0 and no update is due.
        assertEquals(0, P2pUtils.getNatType(mApp));
        assertFalse(P2pUtils.shouldUpdateNatType(mApp));
    }

    @Test
    public void localStreamSessionOpensSwitchesModeAndCloses() throws Exception {
        // A local session takes the camera host in place of an access token and needs no running
        // service.
        new P2pStreamTask(mApp, listener()).execute("false", "0", mCamera.host(), REG_ID);
        await(() -> !mEvents.isEmpty());
        assertEquals("opened P2P-PL", mEvents.get(0));

        P2pClient client = P2pManager.getInstance().getCurrP2pClients();
        P2pCommands.Session session = mP2p.session(client.getStreamName());
        assertEquals(0, session.channelType);
        // The open session carries the camera's commands and talkback.
        P2pCommunicationManager channel = P2pCommunicationManager.getInstance();
        // The reply carries the firmware version given to the cloud in setUp.
        assertEquals("get_version: 01.19.96", channel.sendCommand("get_version"));
        // The camera stores the new volume, 71, and answers set_spk_volume with 0.
        assertEquals("set_spk_volume: 0", channel.sendCommand(new ServerDeviceCommand("set_spk_volume", "71", null)));
        assertEquals("71", mCamera.state.get("spk_volume"));
        // Offset 1 and length 4 send the bytes 2, 3, 4 and 5, so the handler should receive four
        // bytes.
        channel.sendTalkbackData(new byte[] {1, 2, 3, 4, 5}, 1, 4);
        await(() -> mP2p.talkback.size() == 4);
        // The call must report true, and the camera's session must then show mode 3.
        assertTrue(P2pManager.getInstance().switchToMode(3));
        await(() -> session.channelMode == 3);

        P2pManager.getInstance().destroyP2pSession();
        // Both sides must close: the handler drops the session and the client becomes invalid.
        await(() -> mP2p.sessions.isEmpty() && !client.isValid());
        assertFalse(channel.isP2pCommunicationAvailable());
    }

    @Test
    public void relaySessionOpensFromAResponse() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("mode", "relay");
        // The camera server's reply to a relay key request. The task receives only the part after
        // the first ": ".
        String answer = mCamera.answer("get_session_key", query);
        new RelayStreamTask(mApp, listener()).execute(REG_ID, answer.substring(answer.indexOf(": ") + 2));
        await(() -> !mEvents.isEmpty());
        assertEquals("opened P2P-PS", mEvents.get(0));
        // The only session on the camera is a relay one.
        assertEquals(2, mP2p.sessions.values().iterator().next().channelType);
        P2pManager.getInstance().destroyP2pSession();
        await(() -> mP2p.sessions.isEmpty());
    }

    @Test
    public void sessionFailsWithoutKeyOrHandshake() throws Exception {
        // No camera answers at the address: no session key.
        new P2pStreamTask(mApp, listener()).execute("false", "0", "127.0.0.1", REG_ID);
        // Waiting for the first failure before starting the second keeps the two events in order.
        await(() -> mEvents.size() == 1);
        // The camera refuses a key it never gave out.
        String forged = "error=200,key=3030303030303030&sip=" + mCamera.host() + "&sp=" + mP2p.port() + "&rn=3030";
        new RelayStreamTask(mApp, listener()).execute(REG_ID, forged);
        await(() -> mEvents.size() == 2);
        assertEquals("[failed, failed]", mEvents.toString());
        assertFalse(P2pManager.getInstance().getCurrP2pClients().isValid());
    }
}
