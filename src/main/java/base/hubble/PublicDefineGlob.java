package base.hubble;

/**
 * Global constants and helpers shared by the setup and P2P code.
 */
public class PublicDefineGlob {

    /**
     * Prefixes of the SSIDs that cameras use for their own access point.
     */
    public static final String[] CAMERA_SSID_LIST = {"Camera-", "CameraHD-", "VC"};

    /**
     * "44:33:4C:11:22:33" gives "44334C112233".
     */
    public static String strip_colon_from_mac(String mac) {
        return mac.replace(":", "");
    }
}
