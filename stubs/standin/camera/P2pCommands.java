/*
 * Stand-in for a camera's P2P side: the commands get_session_key (modes local, remote, combine,
 * relay), close_p2p_rtsp_stun and p2p_ses_mode_set, and the RMC channel over plain UDP (packets:
 * stubs/native/rmc.h). It accepts a handshake that carries a key it handed out, answers in-channel
 * commands as its HTTP API does, sends a JPEG frame every 200 ms in the modes with pictures (0
 * preview, 2 I-frames, 3 full) and a keep-alive otherwise, and keeps the talkback data it gets.
 * It also stands in for the relay server: a relay answer names this same UDP socket.
 */
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class P2pCommands {

    /** One session handed out by get_session_key. */
    public static class Session {
        public final String key;
        public final String randomNumber;
        public volatile String streamName;
        public volatile SocketAddress client;
        public volatile int channelType = -1;
        public volatile int channelMode = -1;

        Session(String key, String randomNumber, String streamName) {
            this.key = key;
            this.randomNumber = randomNumber;
            this.streamName = streamName;
        }
    }

    /** Sessions by key. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The talkback data received, in order. */
    public final ByteArrayOutputStream talkback = new ByteArrayOutputStream();
    private final CameraServer mCamera;
    private final DatagramSocket mSocket;
    private final ScheduledExecutorService mFrames = Executors.newSingleThreadScheduledExecutor();
    private final SecureRandom mRandom = new SecureRandom();
    private final byte[] mJpeg;

    private P2pCommands(CameraServer camera) throws IOException {
        mCamera = camera;
        mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(camera.host()), 0));
        mJpeg = DevcommCommands.snapshot();
    }

    /** Adds the P2P commands to the camera and opens its UDP side. */
    public static P2pCommands register(CameraServer camera) throws IOException {
        P2pCommands p2p = new P2pCommands(camera);
        camera.command("get_session_key", (CameraServer.QueryCommand) (c, query) -> p2p.openSession(query));
        camera.command("close_p2p_rtsp_stun",
                (CameraServer.QueryCommand) (c, query) -> p2p.closeSession(query.get("streamname")));
        camera.command("p2p_ses_mode_set", (CameraServer.QueryCommand) (c, query) -> p2p.setMode(query));
        Thread receiver = new Thread(p2p::receive, "camera-p2p");
        receiver.setDaemon(true);
        receiver.start();
        p2p.mFrames.scheduleAtFixedRate(p2p::sendFrames, 200, 200, TimeUnit.MILLISECONDS);
        return p2p;
    }

    public void stop() {
        mFrames.shutdownNow();
        mSocket.close();
    }

    /** The UDP port of the camera's channel (and relay) side. */
    public int port() {
        return mSocket.getLocalPort();
    }

    public Session session(String streamName) {
        for (Session session : sessions.values()) {
            if (streamName != null && streamName.equals(session.streamName)) {
                return session;
            }
        }
        return null;
    }

    private String openSession(Map<String, String> query) {
        String mode = query.get("mode");
        String host = mCamera.host();
        int port = mSocket.getLocalPort();
        Session session = new Session(randomText(16), randomText(8), query.get("streamname"));
        String direct = "ip=" + host + "&port1=" + port + "&key=" + hex(session.key) + "&upnp=0";
        String relay = "sip=" + host + "&sp=" + port + "&rn=" + hex(session.randomNumber);
        String answer;
        if ("local".equals(mode) || "remote".equals(mode)) {
            answer = direct;
        } else if ("combine".equals(mode)) {
            answer = direct + "&" + relay;
        } else if ("relay".equals(mode)) {
            answer = "key=" + hex(session.key) + "&" + relay;
        } else {
            return "error=400,total connection=" + sessions.size();
        }
        sessions.put(session.key, session);
        return "error=200," + answer;
    }

    private String closeSession(String streamName) throws IOException {
        Session session = session(streamName);
        if (session == null) {
            return "-1";
        }
        sessions.remove(session.key);
        if (session.client != null) {
            send(session.client, 'B', 0, new byte[0]);
        }
        return "0";
    }

    private String setMode(Map<String, String> query) {
        Session session = session(query.get("streamname"));
        if (session == null) {
            return "-1";
        }
        session.channelMode = Integer.parseInt(query.get("value"));
        return "0";
    }

    private void receive() {
        byte[] buf = new byte[65535];
        while (!mSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                mSocket.receive(packet);
                if (packet.getLength() >= 5) {
                    ByteBuffer data = ByteBuffer.wrap(buf, 0, packet.getLength());
                    handle(packet.getSocketAddress(), (char) data.get(), data.getInt(), data);
                }
            } catch (Exception e) {
                // closed, or one bad packet: the loop decides
            }
        }
    }

    private void handle(SocketAddress from, char type, int seq, ByteBuffer data) throws IOException {
        String text = new String(data.array(), data.position(), data.remaining(), StandardCharsets.UTF_8);
        Session session = null;
        for (Session s : sessions.values()) {
            if (from.equals(s.client)) {
                session = s;
            }
        }
        if (type == 'H') {
            Map<String, String> hello = CameraServer.parseQuery(text);
            Session offered = hello.get("key") == null ? null : sessions.get(hello.get("key"));
            int channelType = Integer.parseInt(hello.get("type"));
            if (offered == null || (channelType == 2 && !offered.randomNumber.equals(hello.get("rn")))) {
                send(from, 'R', 0, new byte[0]);
                return;
            }
            offered.client = from;
            offered.channelType = channelType;
            offered.channelMode = Integer.parseInt(hello.get("mode"));
            send(from, 'A', 0, new byte[0]);
        } else if (session == null) {
            send(from, 'B', 0, new byte[0]);
        } else if (type == 'C') {
            Map<String, String> query = CameraServer.parseQuery(text);
            if (session.streamName == null) {
                // a relay session is opened without a stream name: it learns it from its commands
                session.streamName = query.get("streamname");
            }
            String name = query.get("command");
            String answer = name == null ? "NA" : mCamera.answer(name, query);
            send(from, 'r', seq, answer.getBytes(StandardCharsets.UTF_8));
        } else if (type == 'T' || type == 'P') {
            synchronized (talkback) {
                talkback.write(data.array(), data.position(), data.remaining());
            }
        } else if (type == 'B') {
            sessions.remove(session.key);
        }
    }

    private void sendFrames() {
        for (Session session : sessions.values()) {
            try {
                if (session.client == null) {
                    continue;
                }
                int mode = session.channelMode;
                if (mode == 0 || mode == 2 || mode == 3) {
                    send(session.client, 'J', 0, mJpeg);
                } else {
                    send(session.client, 'K', 0, new byte[0]);
                }
            } catch (IOException e) {
                // the next tick tries again
            }
        }
    }

    private void send(SocketAddress to, char type, int seq, byte[] payload) throws IOException {
        ByteBuffer packet = ByteBuffer.allocate(5 + payload.length).put((byte) type).putInt(seq).put(payload);
        mSocket.send(new DatagramPacket(packet.array(), packet.capacity(), to));
    }

    private String randomText(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(mRandom.nextInt(letters.length())));
        }
        return text.toString();
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
