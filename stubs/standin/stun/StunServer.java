/*
 * Stand-in for the STUN server the maker's STUN library asks (its address is not in the app): a
 * UDP server answering each RFC 5389 Binding request with the address it came from
 * (XOR-MAPPED-ADDRESS). The app finds it through the setting hubble.stun.server.
 */
package standin.stun;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class StunServer {
    private static final int MAGIC_COOKIE = 0x2112A442;
    private final DatagramSocket mSocket;

    public StunServer(String host, int port) throws IOException {
        mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread thread = new Thread(this::serve, "stun-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** "host:port", the value for hubble.stun.server. */
    public String address() {
        return mSocket.getLocalAddress().getHostAddress() + ":" + mSocket.getLocalPort();
    }

    public void stop() {
        mSocket.close();
    }

    private void serve() {
        byte[] buf = new byte[1500];
        while (!mSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                mSocket.receive(packet);
                ByteBuffer request = ByteBuffer.wrap(buf, 0, packet.getLength());
                if (packet.getLength() < 20 || request.getShort(0) != 0x0001 || request.getInt(4) != MAGIC_COOKIE) {
                    continue;
                }
                byte[] address = packet.getAddress().getAddress();
                ByteBuffer answer = ByteBuffer.allocate(32).putShort((short) 0x0101).putShort((short) 12)
                        .putInt(MAGIC_COOKIE).put(buf, 8, 12)
                        .putShort((short) 0x0020).putShort((short) 8).put((byte) 0).put((byte) 1)
                        .putShort((short) (packet.getPort() ^ (MAGIC_COOKIE >>> 16)))
                        .putInt(ByteBuffer.wrap(address).getInt() ^ MAGIC_COOKIE);
                mSocket.send(new DatagramPacket(answer.array(), 32, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad packet: the loop decides
            }
        }
    }
}
