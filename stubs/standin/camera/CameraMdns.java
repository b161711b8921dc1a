/*
 * Stand-in for a camera's Bonjour (mDNS) advertisement: _camera._tcp.local. with the TXT entries
 * cameras carry (ssid, ip, mac, mode), the service port being the camera's HTTP port. It announces
 * on 127.0.0.1 only (jmDNS then keeps to the loopback interface), so its host address is
 * 127.0.0.1 while the TXT ip names the camera's own address. Its host name is made from its MAC.
 */
package standin.camera;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.ServiceInfoImpl;

public class CameraMdns {

    public static final String SERVICE_TYPE = "_camera._tcp.local.";

    private final JmDNS mJmDNS;

    /** Announces the camera under the given name (its Wi-Fi SSID) and returns once announced. */
    public CameraMdns(CameraServer camera, String ssid, String mode) throws IOException {
        mJmDNS = JmDNS.create(InetAddress.getByName("127.0.0.1"), "camera-" + camera.state.get("mac_address"));
        Map<String, String> txt = new HashMap<>();
        txt.put("ssid", ssid);
        txt.put("ip", camera.host());
        txt.put("mac", camera.state.get("mac_address"));
        txt.put("mode", mode);
        ServiceInfo info = ServiceInfo.create(SERVICE_TYPE, ssid, camera.port(), 0, 0, txt);
        mJmDNS.registerService(info);
        // once announced it answers a scan's query with all its records in one packet; a scan that
        // caught an announcement half way could resolve the service before its TXT arrived
        ServiceInfoImpl registered = (ServiceInfoImpl) info;
        long deadline = System.currentTimeMillis() + 10000;
        while (!registered.isAnnounced() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** Withdraws the announcement; the goodbye takes seconds, so it is sent in the background. */
    public void stop() {
        new Thread(() -> {
            try {
                mJmDNS.close();
            } catch (IOException ignored) {
            }
        }).start();
    }
}
