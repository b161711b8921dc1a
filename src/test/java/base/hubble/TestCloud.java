package base.hubble;

import com.google.gson.JsonObject;

import java.io.IOException;

import standin.camera.CameraServer;
import standin.cloud.CloudServer;

/** The cloud stand-in for the base.hubble tests, with users and cameras put straight into it. */
public final class TestCloud {

    private TestCloud() {
    }

    /** Started, and the setting hubble.server.url points the next app start at it. */
    public static CloudServer start() throws IOException {
        CloudServer cloud = CloudServer.create(0).start();
        System.setProperty("hubble.server.url", cloud.url());
        return cloud;
    }

    public static void stop(CloudServer cloud) {
        System.clearProperty("hubble.server.url");
        cloud.stop();
    }

    public static void addUser(CloudServer cloud, String apiKey, int id) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        cloud.usersByApiKey.put(apiKey, user);
    }

    /** A camera record owned by the user, located at the camera stand-in (or nowhere). */
    public static JsonObject addCamera(CloudServer cloud, int userId, String registrationId,
            String firmware, CameraServer camera) {
        JsonObject device = new JsonObject();
        device.addProperty("id", cloud.devices.size() + 1);
        device.addProperty("registration_id", registrationId);
        device.addProperty("name", "Cam " + registrationId.substring(2, 6));
        device.addProperty("mac_address", "44:33:4C:11:22:33");
        device.addProperty("firmware_version", firmware);
        device.addProperty("is_available", true);
        device.addProperty("user_id", userId);
        device.addProperty("plan_id", "freemium");
        if (camera != null) {
            JsonObject location = new JsonObject();
            location.addProperty("local_ip", camera.host());
            location.addProperty("local_port_1", camera.port());
            device.add("device_location", location);
        }
        cloud.devices.put(registrationId, device);
        return device;
    }
}
