/*
 * Registers users with StartApp.registerUser against a CloudServer, then builds MainActivity with
 * Robolectric to check sign-in and the camera list. The registration reply is a string whose JSON
 * starts at its first space, and the token and user id are read from that part. A wrong password
 * must show the forbidden message and store no PortalToken in AppConfig. The right one stores the
 * token and hides the sign-in controls, also on a later start. waitFor idles the main looper until
 * a TextView shows the given text or 20 seconds pass.
 */
package com.calrizo.syvalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import base.hubble.TestCloud;

import com.hubbleconnected.camera.R;
import com.jalbebex.HubbleApplication;
import com.obbefen.registration.StartApp;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudServer;

/**
 * Signing in on the main screen against the cloud stand-in, and the cameras it then lists, from
 * the cache first on a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CloudServer sCloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Test
    public void signInKeepsTheKeyAndAWrongPasswordShowsTheFailure() throws Exception {
        String registered = StartApp.registerUser("anna", "anna@example.com", "pw1");
        // The substring keeps the leading space, which JSONObject skips as whitespace.
        String key = new JSONObject(registered.substring(registered.indexOf(' '))).getString("auth_token");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.main_status_tv);
        assertEquals(main.getString(R.string.main_sign_in_title), status.getText().toString());
        StartApp.signIn(main, "anna", "wrong");
        assertEquals(main.getString(R.string.main_sign_in_forbidden), status.getText().toString());
        assertNull(HubbleApplication.AppConfig.getString("string_PortalToken", null));

        StartApp.signIn(main, "anna", "pw1");
        assertEquals("Signed in as anna", status.getText().toString());
        assertEquals(key, HubbleApplication.AppConfig.getString("string_PortalToken", null));
        assertEquals(View.GONE, main.findViewById(R.id.main_sign_in_btn).getVisibility());

        // A fresh activity finds the stored token, so it starts signed in with the user name field
        // hidden.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.main_user_name_et).getVisibility());
    }

    @Test
    public void signedInUserSeesTheCamerasWithTheirOnlineState() throws Exception {
        String registered = StartApp.registerUser("carl", "carl@example.com", "pw2");
        int userId = new JSONObject(registered.substring(registered.indexOf(' '))).getInt("id");
        // Names take characters 2 to 5 of the registration id, so this camera is "Cam 0066" and
        // the next "Cam 0073".
        TestCloud.addCamera(sCloud, userId, "010066443344C112233ABCDEFGH", "01.19.96", null);
        // is_available false is what makes this camera listed as offline.
        TestCloud.addCamera(sCloud, userId, "010073443344C445566ABCDEFGH", "01.19.96", null)
                .addProperty("is_available", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.signIn(main, "carl", "pw2");
        TextView cameras = main.findViewById(R.id.main_cameras_tv);
        String list = "Cam 0066: online\nCam 0073: offline";
        waitFor(cameras, list);
        assertEquals(list, cameras.getText().toString());

        // Entered from the splash screen (the cache first), the list ends as the server has it.
        sCloud.devices.get("010073443344C445566ABCDEFGH").addProperty("is_available", true);
        // The second camera became available on the server after the first list was shown, so only
        // a fresh fetch can show it online.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("skip_server_syn", true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        TextView synced = again.findViewById(R.id.main_cameras_tv);
        waitFor(synced, "Cam 0066: online\nCam 0073: online");
        assertEquals("Cam 0066: online\nCam 0073: online", synced.getText().toString());
        TextView status = again.findViewById(R.id.main_status_tv);
        // After the sync the status line shows the camera list title instead of a sign-in message.
        assertEquals(again.getString(R.string.main_cameras), status.getText().toString());
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // At the deadline it returns without failing, and the caller's assertEquals then reports
        // the text actually shown.
        while (!view.getText().toString().equals(text) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
