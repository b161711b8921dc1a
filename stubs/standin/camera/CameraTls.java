/*
 * Stand-in for a camera's TLS-PSK command port (4433): one command per connection, the query
 * string ("action=command&command=<c>[&value=][&setup=]") in one record, answered as the HTTP side
 * answers it, then closed. It knows the camera's factory key, under its PSK identity, and the key
 * the cloud hands the camera (set_p2p_credential), under its P2P id.
 */
package standin.camera;

import com.jalbebex.tls.TLSPSK;

import org.bouncycastle.tls.PSKTlsServer;
import org.bouncycastle.tls.TlsPSKIdentityManager;
import org.bouncycastle.tls.TlsServerProtocol;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraTls {

    private final CameraServer mCamera;
    private final ServerSocket mSocket;
    private final Map<String, byte[]> mKeys = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final BcTlsCrypto mCrypto = new BcTlsCrypto(new SecureRandom());

    public CameraTls(CameraServer camera, String host, int port) throws IOException {
        mCamera = camera;
        mSocket = new ServerSocket();
        mSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        mKeys.put(TLSPSK.DEFAULT_PSK_IDENTITY, TLSPSK.DEFAULT_PSK.getBytes(StandardCharsets.UTF_8));
        camera.command("set_p2p_credential", (CameraServer.QueryCommand) (c, query) -> {
            mKeys.put(query.get("p2p_id"), query.get("p2p_key").getBytes(StandardCharsets.UTF_8));
            return "0";
        });
    }

    public CameraTls start() {
        mExecutor.execute(() -> {
            while (!mSocket.isClosed()) {
                try {
                    Socket client = mSocket.accept();
                    mExecutor.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return this;
    }

    public void stop() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
        mExecutor.shutdownNow();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            TlsServerProtocol protocol = new TlsServerProtocol(socket.getInputStream(), socket.getOutputStream());
            protocol.accept(new PSKTlsServer(mCrypto, new TlsPSKIdentityManager() {
                @Override
                public byte[] getHint() {
                    return null;
                }

                @Override
                public byte[] getPSK(byte[] identity) {
                    byte[] key = mKeys.get(new String(identity, StandardCharsets.UTF_8));
                    return key == null ? null : key.clone(); // the TLS library wipes the key it is given
                }
            }));
            InputStream in = protocol.getInputStream();
            byte[] request = new byte[16384];
            int n = in.read(request);
            Map<String, String> query = CameraServer.parseQuery(n > 0 ? new String(request, 0, n, StandardCharsets.UTF_8) : null);
            String name = query.get("command");
            String reply = name == null ? "NA" : mCamera.answer(name, query);
            protocol.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
            protocol.close();
        } catch (IOException e) {
            // a failed handshake (wrong key) or a dropped connection ends this connection only
        }
    }
}
