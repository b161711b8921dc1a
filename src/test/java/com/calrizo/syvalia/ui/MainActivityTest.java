package com.calrizo.syvalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hubbleconnected.camera.R;
import com.jalbebex.HubbleApplication;
import com.jalbebex.framework.service.account.AccountManagement;
import com.jalbebex.framework.service.account.AccountMgrListener;
import com.jalbebex.framework.service.account.UserRegInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudServer;

/** Signing in on the main screen against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CloudServer sCloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = CloudServer.create(0).start();
        System.setProperty("hubble.server.url", sCloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        System.clearProperty("hubble.server.url");
        sCloud.stop();
    }

    @Test
    public void signInKeepsTheKeyAndAWrongPasswordShowsTheFailure() throws Exception {
        String[] registered = new String[1];
        AccountManagement accounts = new AccountManagement();
        accounts.registerCallback(new AccountMgrListener() {
            @Override
            public void onUserLoginStatus(accountMgmtEvent event, String json) {
                registered[0] = json;
            }

            @Override
            public void onErrorResponse(accountMgmtEvent event, VolleyError error) {
            }
        });
        accounts.registerUser(RuntimeEnvironment.getApplication(), new UserRegInfo("anna", "anna@example.com", "pw1", "pw1"));
        waitFor(() -> registered[0] != null);
        String key = new JSONObject(registered[0]).getString("auth_token");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.main_status_tv);
        assertEquals(main.getString(R.string.main_sign_in_title), status.getText().toString());
        signIn(main, "anna", "wrong");
        assertEquals(main.getString(R.string.main_sign_in_forbidden), status.getText().toString());
        assertNull(HubbleApplication.AppConfig.getString("string_PortalToken", null));

        signIn(main, "anna", "pw1");
        assertEquals("Signed in as anna", status.getText().toString());
        assertEquals(key, HubbleApplication.AppConfig.getString("string_PortalToken", null));
        assertEquals(View.GONE, main.findViewById(R.id.main_sign_in_btn).getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.main_user_name_et).getVisibility());
    }

    private static void signIn(MainActivity main, String name, String password) throws InterruptedException {
        TextView status = main.findViewById(R.id.main_status_tv);
        ((EditText) main.findViewById(R.id.main_user_name_et)).setText(name);
        ((EditText) main.findViewById(R.id.main_password_et)).setText(password);
        main.findViewById(R.id.main_sign_in_btn).performClick();
        String signingIn = main.getString(R.string.main_signing_in);
        waitFor(() -> !status.getText().toString().equals(signingIn));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
