package standin.camera;

import java.io.IOException;
import java.util.Random;

/** Camera stand-ins for tests: each on its own 127.0.0.N, since the app's ports are fixed. */
public final class Cameras {

    private static final Random RANDOM = new Random();

    private Cameras() {
    }

    /** A started camera on 127.0.0.N:port for a free N in 2..254, its MAC set to the given one. */
    public static CameraServer start(int port, String mac) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                CameraServer camera = new CameraServer("127.0.0." + (2 + RANDOM.nextInt(253)), port).start();
                camera.state.put("mac_address", mac);
                return camera;
            } catch (IOException e) {
                if (attempt == 20) {
                    throw e;
                }
            }
        }
    }
}
