package com.calrizo.syvalia.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hubbleconnected.camera.R;
import com.jalbebex.HubbleApplication;
import com.jalbebex.framework.service.account.AccountManagement;
import com.jalbebex.framework.service.account.AccountMgrListener;
import com.jalbebex.framework.service.account.UserLoginInfo;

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

    private final AccountManagement mAccountManagement = new AccountManagement();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkipServerSync = getIntent().getBooleanExtra("skip_server_syn", false);
        setContentView(R.layout.main_activity);
        mStatusView = (TextView) findViewById(R.id.main_status_tv);
        mUserNameView = (EditText) findViewById(R.id.main_user_name_et);
        mPasswordView = (EditText) findViewById(R.id.main_password_et);
        mSignInView = findViewById(R.id.main_sign_in_btn);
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
            mStatusView.setText(mSkipServerSync ? R.string.main_cameras_cached : R.string.main_cameras);
        }
    }

    private void signIn() {
        mStatusView.setText(R.string.main_signing_in);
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
        if (event == accountMgmtEvent.USER_LOGIN_SUCESS) {
            try {
                // The success text is the reply's toString: { auth-token: <key>, ... }
                String apiKey = new JSONObject(json).getString("auth-token");
                HubbleApplication.AppConfig.putString(PORTAL_TOKEN, apiKey);
                hideSignIn();
                mStatusView.setText(getString(R.string.main_signed_in, mUserNameView.getText()));
            } catch (JSONException e) {
                mStatusView.setText(R.string.main_sign_in_failed);
            }
        } else if (event == accountMgmtEvent.USER_LOGIN_FORBIDDEN) {
            mStatusView.setText(R.string.main_sign_in_forbidden);
        } else if (event == accountMgmtEvent.USER_LOGIN_FAILURE) {
            mStatusView.setText(R.string.main_sign_in_failed);
        }
    }

    @Override
    public void onErrorResponse(accountMgmtEvent event, VolleyError error) {
    }

    @Override
    protected void onDestroy() {
        mAccountManagement.unRegisterCallback();
        super.onDestroy();
    }
}
