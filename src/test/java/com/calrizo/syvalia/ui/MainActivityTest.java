package com.calrizo.syvalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import standin.cloud.CloudServer;

/** Signing in on the main screen against the cloud stand-in. */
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

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.main_user_name_et).getVisibility());
    }
}
