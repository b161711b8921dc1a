/*
 * Lets a user sign in with a name and password, then lists their cameras with their online state.
 * onCreate checks for a stored API key. Without one, it shows the form, registers for login
 * callbacks and wires the button to signIn. onUserLoginStatus stores the key from a successful
 * reply, starts the device layer and calls showCameras. That method asks the device layer for its
 * list and renders it on the UI thread. After a cached listing it asks the server once more.
 */
package com.calrizo.syvalia.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.hubbleconnected.camera.R;
import com.jalbebex.HubbleApplication;
import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.DeviceSingleton;
import com.jalbebex.framework.service.account.AccountManagement;
import com.jalbebex.framework.service.account.AccountMgrListener;
import com.jalbebex.framework.service.account.UserLoginInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AccountMgrListener {

    /** The cloud API key of the signed-in user. */
    private static final String PORTAL_TOKEN = "string_PortalToken";

    /**
     * True when the activity is entered from the splash screen: the camera list is shown from the
     * cache before the server is asked.
     */
    private boolean mSkipServerSync;

    private TextView mStatusView;
    private EditText mUserNameView;
    private EditText mPasswordView;
    private View mSignInView;
    private TextView mCamerasView;

    private final AccountManagement mAccountManagement = new AccountManagement();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent this is false, so the list is fetched from the server directly.
        mSkipServerSync = getIntent().getBooleanExtra("skip_server_syn", false);
        setContentView(R.layout.main_activity);
        mStatusView = (TextView) findViewById(R.id.main_status_tv);
        mUserNameView = (EditText) findViewById(R.id.main_user_name_et);
        mPasswordView = (EditText) findViewById(R.id.main_password_et);
        mSignInView = findViewById(R.id.main_sign_in_btn);
        mCamerasView = (TextView) findViewById(R.id.main_cameras_tv);
        // Any stored key counts as signed in; only its absence shows the sign-in form.
        if (HubbleApplication.AppConfig.getString(PORTAL_TOKEN, null) == null) {
            // No API key yet: sign in first.
            mStatusView.setText(R.string.main_sign_in_title);
            mAccountManagement.registerCallback(this);
            mSignInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                }
            });
        } else {
            hideSignIn();
            // With the cache flag set, the status says the list is cached until the server listing
            // replaces it.
            mStatusView.setText(mSkipServerSync ? R.string.main_cameras_cached : R.string.main_cameras);
            showCameras(mSkipServerSync);
        }
    }

    private void signIn() {
        mStatusView.setText(R.string.main_signing_in);
        // Name and password are sent as typed. The result arrives later through onUserLoginStatus.
        mAccountManagement.userlogin(getApplicationContext(), new UserLoginInfo(
                mUserNameView.getText().toString(), mPasswordView.getText().toString()));
    }

    private void hideSignIn() {
        mUserNameView.setVisibility(View.GONE);
        mPasswordView.setVisibility(View.GONE);
        mSignInView.setVisibility(View.GONE);
    }

    @Override
    public void onUserLoginStatus(accountMgmtEvent event, String json) {
        // Only success, forbidden and failure change the status; any other event is ignored.
        if (event == accountMgmtEvent.USER_LOGIN_SUCESS) {
            try {
                // The success text is the reply's toString: { auth-token: <key>, ... }
                String apiKey = new JSONObject(json).getString("auth-token");
                // The key is saved before the device layer starts with it, so a later launch finds
                // it and skips sign-in.
                HubbleApplication.AppConfig.putString(PORTAL_TOKEN, apiKey);
                hideSignIn();
                mStatusView.setText(getString(R.string.main_signed_in, mUserNameView.getText()));
                DeviceSingleton.getInstance().init(apiKey, getApplicationContext());
                showCameras(false);
            } catch (JSONException e) {
                mStatusView.setText(R.string.main_sign_in_failed);
            }
        } else if (event == accountMgmtEvent.USER_LOGIN_FORBIDDEN) {
            mStatusView.setText(R.string.main_sign_in_forbidden);
        } else if (event == accountMgmtEvent.USER_LOGIN_FAILURE) {
            mStatusView.setText(R.string.main_sign_in_failed);
        }
    }

    /**
     * Shows the camera list of DeviceSingleton, names and online state; from the cache first, then
     * from the server, when fromCache is set.
     */
    private void showCameras(final boolean fromCache) {
        // The loading text appears only while the view is empty, so a refresh keeps the current
        // list visible.
        if (mCamerasView.length() == 0) {
            mCamerasView.setText(R.string.main_loading_cameras);
        }
        // The callback may run off the UI thread, so each branch posts its view changes through
        // runOnUiThread.
        Futures.addCallback(DeviceSingleton.getInstance().update(fromCache), new FutureCallback<Object>() {
            @Override
            public void onSuccess(final Object devices) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listCameras((List<Device>) devices);
                        // A cached listing triggers exactly one more call with false. That call
                        // shows the server list and does not recurse again.
                        if (fromCache) {
                            showCameras(false);
                        } else if (mStatusView.getText().toString().equals(getString(R.string.main_cameras_cached))) {
                            mStatusView.setText(R.string.main_cameras);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure overwrites the list text, including any cached list already
                        // shown.
                        mCamerasView.setText(R.string.main_cameras_failed);
                    }
                });
            }
        });
    }

    private void listCameras(List<Device> devices) {
        StringBuilder list = new StringBuilder();
        if (devices == null || devices.isEmpty()) {
            list.append(getString(R.string.main_no_cameras));
        } else {
            for (Device device : devices) {
                // Each camera adds one line, formatted as online or offline by availability, with
                // its name inserted.
                list.append(getString(device.getProfile().isAvailable() ? R.string.main_camera_online
                        : R.string.main_camera_offline, device.getProfile().getName())).append('\n');
            }
        }
        // trim drops the newline left after the last camera.
        mCamerasView.setText(list.toString().trim());
    }

    /**
     * Volley errors are ignored, so the status changes only through onUserLoginStatus.
     */
    @Override
    public void onErrorResponse(accountMgmtEvent event, VolleyError error) {
    }

    @Override
    protected void onDestroy() {
        mAccountManagement.unRegisterCallback();
        super.onDestroy();
    }
}
