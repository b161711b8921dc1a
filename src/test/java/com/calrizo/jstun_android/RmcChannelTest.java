package com.calrizo.jstun_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cvision.stun.StunClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.CameraServer;
import standin.camera.P2pCommands;
import standin.stun.StunServer;

@RunWith(RobolectricTestRunner.class)
public class RmcChannelTest {
    private StunServer mStun;
    private CameraServer mCamera;
    private P2pCommands mP2p;
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mStun = new StunServer("127.0.0.1", 0);
        System.setProperty("hubble.stun.server", mStun.address());
        mCamera = new CameraServer("127.0.0.1", 0).start();
        mP2p = P2pCommands.register(mCamera);
    }

    @After
    public void tearDown() {
        mP2p.stop();
        mCamera.stop();
        mStun.stop();
    }

    @Test
    public void channelCarriesCommandsFramesModeAndTalkbackUntilClosed() throws Exception {
        StunClient stun = new StunClient();
        stun.setP2pMode(1);
        assertTrue(stun.init());
        assertEquals("127.0.0.1", stun.getPublic_ip());
        assertEquals(stun.getLocal_port(), stun.getPublic_port());
        Map<String, String> q = new HashMap<>();
        q.put("mode", "remote");
        q.put("streamname", "S1");
        String answer = mCamera.answer("get_session_key", q);
        Map<String, String> a = new HashMap<>();
        for (String p : answer.substring(answer.indexOf(',') + 1).split("&")) {
            a.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        RmcChannel channel = new RmcChannel(new IRmcChannelListener() {
            public void onRmcChannelHandshakeFailed() { mEvents.add("hsfail"); }
            public void onRmcChannelConnected() { mEvents.add("connected"); }
            public void onRmcChannelDisconnected() { mEvents.add("disconnected"); }
            public void onRmcJpegUpdated(byte[] jpeg, int len) { mEvents.add("jpeg " + len); }
            public void onRmcTalkbackDataReceived(byte[] data, int len) { }
        });
        channel.setSockFd(stun.get_sock());
        channel.setDestIp(a.get("ip"));
        channel.setDestPort(Integer.parseInt(a.get("port1")));
        String hexKey = a.get("key");
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < hexKey.length(); i += 2) key.append((char) Integer.parseInt(hexKey.substring(i, i + 2), 16));
        channel.setAesKey(key.toString());
        channel.setChannelMode(0);
        assertTrue(channel.init());
        channel.setFrameFilteringEnabled(true);
        assertTrue(channel.start());
        Thread.sleep(700);
        assertTrue(channel.isValid());
        assertEquals("get_version: 01.19.96", channel.sendCommand("action=command&command=get_version"));
        channel.sendChangeModeCmd("action=command&command=p2p_ses_mode_set&value=4&streamname=S1");
        assertEquals(5, channel.sendTalkbackData(new byte[]{1, 2, 3, 4, 5, 6}, 1, 5));
        Thread.sleep(300);
        assertEquals(4, mP2p.session("S1").channelMode);
        assertEquals(5, mP2p.talkback.size());
        assertEquals("close_p2p_rtsp_stun: 0", mCamera.answer("close_p2p_rtsp_stun", Map.of("streamname", "S1")));
        Thread.sleep(300);
        assertFalse(channel.isConnected());
        channel.stop();
        channel.destroy();
        stun.destroy();
    }
}
