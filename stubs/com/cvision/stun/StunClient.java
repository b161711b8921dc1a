/*
 * Stand-in for the maker's STUN client (com.cvision.stun.StunClient and its native library,
 * libp2p, which is not to be had). It opens the UDP socket that the RMC channel then uses, and in
 * p2p mode 1 asks a STUN server (RFC 5389 Binding request) for the socket's public address. The
 * server is the setting hubble.stun.server ("host:port"), by default 127.0.0.1:3478.
 */
package com.cvision.stun;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

public class StunClient {
    private static final int MAGIC_COOKIE = 0x2112A442;
    private static final int BINDING_REQUEST = 0x0001;
    private static final int BINDING_SUCCESS = 0x0101;
    private static final int XOR_MAPPED_ADDRESS = 0x0020;

    static {
        System.loadLibrary("p2p");
    }

    private int p2pMode;
    private int sock = -1;
    private int local_port = -1;
    private String local_ip = "";
    private String public_ip = "";
    private int public_port = -1;

    public void setP2pMode(int p2pMode) {
        this.p2pMode = p2pMode;
    }

    public int getP2pMode() {
        return p2pMode;
    }

    /** Opens the socket and, in mode 1, learns its public address; true when that worked. */
    public boolean init() {
        destroy();
        sock = nativeOpen();
        if (sock <= 0) {
            return false;
        }
        local_port = nativeLocalPort(sock);
        return p2pMode != 1 || bind();
    }

    private boolean bind() {
        String server = System.getProperty("hubble.stun.server", "127.0.0.1:3478");
        int colon = server.lastIndexOf(':');
        byte[] transaction = new byte[12];
        new SecureRandom().nextBytes(transaction);
        ByteBuffer request = ByteBuffer.allocate(20).putShort((short) BINDING_REQUEST).putShort((short) 0)
                .putInt(MAGIC_COOKIE).put(transaction);
        byte[] answer = new byte[512];
        for (int tries = 0; tries < 3; tries++) {
            int len = nativeExchange(sock, server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)),
                    request.array(), answer, 500);
            if (len >= 20 && readMappedAddress(ByteBuffer.wrap(answer, 0, len), transaction)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the XOR-MAPPED-ADDRESS of a Binding success answer to this transaction. */
    private boolean readMappedAddress(ByteBuffer answer, byte[] transaction) {
        byte[] id = new byte[12];
        int type = answer.getShort() & 0xffff;
        int end = 20 + (answer.getShort() & 0xffff);
        int cookie = answer.getInt();
        answer.get(id);
        if (type != BINDING_SUCCESS || cookie != MAGIC_COOKIE || !Arrays.equals(transaction, id)
                || end > answer.limit()) {
            return false;
        }
        while (answer.position() + 4 <= end) {
            int attribute = answer.getShort() & 0xffff;
            int length = answer.getShort() & 0xffff;
            int next = answer.position() + ((length + 3) & ~3);
            if (attribute == XOR_MAPPED_ADDRESS && length >= 8 && answer.get(answer.position() + 1) == 1) {
                answer.getShort();
                public_port = (answer.getShort() ^ (MAGIC_COOKIE >>> 16)) & 0xffff;
                int ip = answer.getInt() ^ MAGIC_COOKIE;
                public_ip = (ip >>> 24) + "." + (ip >>> 16 & 0xff) + "." + (ip >>> 8 & 0xff) + "." + (ip & 0xff);
                return true;
            }
            answer.position(next);
        }
        return false;
    }

    public void destroy() {
        if (sock > 0) {
            nativeClose(sock);
        }
        sock = -1;
        local_port = -1;
        public_ip = "";
        public_port = -1;
    }

    public int get_sock() {
        return sock;
    }

    public boolean isRunning() {
        return sock > 0;
    }

    public int getLocal_port() {
        return local_port;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public String getPublic_ip() {
        return public_ip;
    }

    public int getPublic_port() {
        return public_port;
    }

    private static native int nativeOpen();

    private static native int nativeLocalPort(int fd);

    private static native int nativeExchange(int fd, String host, int port, byte[] request, byte[] answer,
            int timeoutMs);

    private static native void nativeClose(int fd);
}
