/*
 * Runs account jobs through AccountManagement, and through AccountManager for the others, against
 * the cloud server started by CloudJobTest: registration, login, password reset and change,
 * sessions, profile, upload tokens and email verification. Every listener result, whether event
 * text or a response object, goes through add. event and nextObject read the results back in
 * arrival order, so each call is followed by exactly one read. setUp turns email verification and
 * token refresh off, resets the AccountManager singleton and picks a new user name, so each test
 * registers its own account on the class-wide server.
 */
package com.jalbebex.framework.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.android.volley.VolleyError;
import com.jalbebex.framework.common.SessionInfoManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.user.AccountManager;
import com.jalbebex.framework.service.CloudJobTest;
import com.jalbebex.framework.service.account.AccountMgrListener.accountMgmtEvent;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ChangePassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ModifyPassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ResendVerificationEmail;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateUser;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ValidateUserAccount;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UpdatedUserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UploadTokenDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserActiveSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserLoggedSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserReqStatusDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.ValidateUserDetail;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.cloud.AccountRoutes;

/**
 * The account jobs through AccountManagement (and AccountManager where no façade exists), against
 * the cloud stand-in that the setting hubble.server.url points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest extends CloudJobTest {

    /**
     * Static, because JUnit builds a new instance for each test while the cloud server and its
     * accounts last for the whole class.
     */
    private static int sUsers;

    private AccountManagement mAccounts;
    private String mName;

    @Before
    public void setUp() {
        // With verification off, registration returns an auth token at once.
        // emailVerifiedAccountLogsInOnceActivated turns it back on.
        AppSDKConfiguration.getInstance(mContext).setEmailVerificationRequired(false);
        AppSDKConfiguration.getInstance(mContext).setAPITokenRefresh(false);
        AccountManager.getInstance(mContext).resetInstance();
        mAccounts = new AccountManagement();
        mAccounts.registerCallback(new Recorder());
        // Names run user1, user2 and so on in test order, and each email is built from the same
        // name.
        mName = "user" + (++sUsers);
    }

    @Test
    public void registerThenLogInWithTheSameKey() throws Exception {
        assertEquals(sCloud.url(), Config.getApiServerUrl());
        String registered = register("secret1");
        // A registration result is the event name, a space, then the JSON body, whose auth_token
        // the later login must return.
        assertTrue(registered, registered.startsWith("USER_REGISTERATION_SUCESS "));
        // The substring starts at the space itself, and the JSON parser skips that leading
        // whitespace.
        String key = new JSONObject(registered.substring(registered.indexOf(' '))).getString("auth_token");

        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret1"));
        // The login payload has this fixed text form, so it is compared whole. The same key shows
        // that login returns the token issued at registration.
        assertEquals("USER_LOGIN_SUCESS { auth-token: " + key + ", unique_registration_id:null }", event());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        register("secret1");
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "wrong"));
        assertTrue(event().startsWith("USER_LOGIN_FORBIDDEN"));


        String again = register("secret1");
        // Registering the same name twice is refused, and the server's "already been taken"
        // message appears in the event text.
        assertTrue(again, again.startsWith("USER_REGISTRATION_FAILURE") && again.contains("already been taken"));

        UserPasswordInfo forgot = new UserPasswordInfo();
        // An unknown user name makes the forgot-password request fail.
        forgot.setUserName("nobody");
        mAccounts.updateUserPassword(forgot);
        assertTrue(event().startsWith("USER_FORGETPASSWORD_FAILURE"));
    }

    @Test
    public void forgotPasswordMailsTheUser() throws Exception {
        register("secret1");
        UserPasswordInfo forgot = new UserPasswordInfo();
        forgot.setUserName(mName);
        mAccounts.updateUserPassword(forgot);
        assertTrue(event().startsWith("USER_FORGETPASSWORD_SUCCESS"));
        // The server keeps outgoing mail by address, and the text of the reset mail must mention
        // reset.
        assertTrue(AccountRoutes.MAILS.get(mName + "@example.com").contains("reset"));
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        String key = key(register("secret1"));
        UserPasswordInfo change = new UserPasswordInfo();
        change.setAccesstoken(key);
        // A wrong current password is refused. The same request then succeeds once the right one
        // is set, and login with secret2 proves the change.
        change.setCurrentPassword("wrong");
        change.setNewPassword("secret2");
        change.setConfirmpassword("secret2");
        mAccounts.resetUserPassword(change);
        assertTrue(event().startsWith("USER_CHANGEPASSSWORD_FAILURE"));

        change.setCurrentPassword("secret1");
        mAccounts.resetUserPassword(change);
        assertTrue(event().startsWith("USER_CHANGEPASSWORD_SUCCESS"));
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret2"));
        assertTrue(event().startsWith("USER_LOGIN_SUCESS"));

        // v6: the current credentials go in headers, the new password in the body.
        ChangePassword current = new ChangePassword(null, "secret2", null, null);
        // The user name is assigned to the field after construction, while the constructor gets
        // only the password now in use.
        current.mUserName = mName;
        AccountManager.getInstance(mContext).modifyPasswordRequest(current, new ModifyPassword("secret3"),
                this::add, this::add);
        // Success returns the updated user, whose name is unchanged. Logging in with secret3 then
        // proves the new password.
        assertEquals(mName, ((UpdatedUserDetails) nextObject()).getName());
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret3"));
        assertTrue(event().startsWith("USER_LOGIN_SUCESS"));
    }

    @Test
    public void loginSessionsAreListedDeletedRenewedAndLoggedOut() throws Exception {
        register("secret1");
        // Turned on after registration for this test only, since setUp turns it off again.
        AppSDKConfiguration.getInstance(mContext).setAPITokenRefresh(true);
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret1"));
        // substring(18) drops "USER_LOGIN_SUCESS " (17 characters plus a space). The auth-token
        // that remains is the key of this first session.
        String other = new JSONObject(event().substring(18)).getString("auth-token");
        Recorder recorder = new Recorder();
        mAccounts.fetchUserSessions(recorder);
        // With one login open, the first listed session is that first login's.
        String otherId = ((UserLoggedSessions) nextObject()).getSessiondetails()[0].getSessionID();
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret1"));
        // A second login opens another session. Its event is read and dropped so later reads stay
        // in step.
        event();

        mAccounts.fetchUserSessions(recorder);
        assertEquals(2, ((UserLoggedSessions) nextObject()).getSessiondetails().length);
        mAccounts.deleteUserSession(otherId, recorder);
        assertTrue(nextObject() instanceof UserReqStatusDetails);
        // Deleting the first session removes its key from the server's user map.
        assertEquals(null, sCloud.usersByApiKey.get(other));

        String mine = SessionInfoManager.getInstance().getAuthToken();
        mAccounts.renewLoginSession(recorder);
        // Renewal returns an auth token that differs from the one in use.
        assertNotEquals(mine, ((UserActiveSessions) nextObject()).getAuthToken());
        mAccounts.userLogout(recorder);
        assertTrue(nextObject() instanceof UserReqStatusDetails);
        // After logout, a repeated logout fails and so does a session fetch, each reported as
        // event text.
        mAccounts.userLogout(recorder);
        assertEquals("USER_LOGOUT_FAILURE", event().split(" ")[0]);
        mAccounts.fetchUserSessions(recorder);
        assertEquals("USER_FETCH_SESSIONS_FAIL", event().split(" ")[0]);
    }

    @Test
    public void ownUserAndUploadToken() throws Exception {
        String key = key(register("secret1"));
        AccountManager manager = AccountManager.getInstance(mContext);
        // The rename changes the login name as well, since the login below uses the new name.
        manager.updateUserRequest(new UpdateUser(key, "Renamed " + mName, null), this::add, this::add);
        assertEquals("Renamed " + mName, ((UpdatedUserDetails) nextObject()).getName());
        manager.getUserRequest(new HubbleRequest(key), this::add, this::add);
        assertEquals("Renamed " + mName, ((UserDetails) nextObject()).getName());
        mAccounts.userlogin(mContext, new UserLoginInfo("Renamed " + mName, "secret1"));
        assertTrue(event().startsWith("USER_LOGIN_SUCESS"));

        manager.uploadTokenRequest(new HubbleRequest(key), this::add, this::add);
        UploadTokenDetails first =
                (UploadTokenDetails) nextObject();
        assertNotNull(first.getExpireTime());
        // After a reset, a new upload token request returns a token different from the first.
        manager.resetUploadTokenRequest(new HubbleRequest(key), this::add, this::add);
        nextObject();
        manager.uploadTokenRequest(new HubbleRequest(key), this::add, this::add);
        assertNotEquals(first.getUserUploadToken(), ((UploadTokenDetails) nextObject()).getUserUploadToken());
    }

    @Test
    public void emailVerifiedAccountLogsInOnceActivated() throws Exception {
        AppSDKConfiguration.getInstance(mContext).setEmailVerificationRequired(true);
        // substring(26) drops "USER_REGISTERATION_SUCESS " (25 characters plus a space). With
        // verification on, the payload carries the registration_id used below.
        String registrationId = new JSONObject(register("secret1").substring(26)).getString("registration_id");
        String email = mName + "@example.com";
        AccountManager manager = AccountManager.getInstance(mContext);
        manager.isAccountExist(email, this::add, this::add);
        // isAccountExist reports an HTTP status as its result, here 200 for the just-registered
        // email.
        assertEquals(200, nextObject());

        manager.resendVerificationEmail(new ResendVerificationEmail(email, registrationId, "secret1"), this::add, this::add);
        nextObject();
        // The verification code is every digit of the mail text once all non-digits are stripped.
        String code = AccountRoutes.MAILS.get(email).replaceAll("\\D", "");
        manager.validateUserAccount(new ValidateUserAccount(email, registrationId, code), this::add, this::add);
        assertNotNull(((ValidateUserDetail)
                nextObject()).getAuthToken());
        // After validation the active check also returns 200, and login then succeeds.
        manager.isAccountActive(registrationId, this::add, this::add);
        assertEquals(200, nextObject());
        mAccounts.userlogin(mContext, new UserLoginInfo(mName, "secret1"));
        assertTrue(event().startsWith("USER_LOGIN_SUCESS"));
    }

    private String register(String password) throws InterruptedException {
        mAccounts.registerUser(mContext, new UserRegInfo(mName, mName + "@example.com", password, password));
        return event();
    }

    /**
     * The same parse as in registerThenLogInWithTheSameKey: the JSON after the first space, field
     * auth_token.
     */
    private static String key(String registered) throws Exception {
        return new JSONObject(registered.substring(registered.indexOf(' '))).getString("auth_token");
    }

    /** What the listeners got next, as text: the event, a space, the payload. */
    private String event() throws InterruptedException {
        // String.valueOf turns any queued result, a response object or null included, into text.
        return String.valueOf(nextObject());
    }

    private Object nextObject() throws InterruptedException {
        return next();
    }

    /**
     * One listener for every account callback. The event callbacks queue "EVENT payload" text,
     * while the session callbacks queue the response object alone.
     */
    private class Recorder implements AccountMgrListener.UserSessionsListener,
            AccountMgrListener.UserLogoutListener, AccountMgrListener.RenewUserSessionsListener,
            AccountMgrListener.DeleteUserSessionListener {

        @Override
        public void onUserLoginStatus(accountMgmtEvent event, String json) {
            add(event + " " + json);
        }

        @Override
        public void onErrorResponse(accountMgmtEvent event, VolleyError error) {
            add(event + " " + error);
        }

        @Override
        public void onFetchUserSessions(accountMgmtEvent event, UserLoggedSessions sessions) {
            add(sessions);
        }

        @Override
        public void onLogoutStatus(accountMgmtEvent event, UserReqStatusDetails status) {
            add(status);
        }

        @Override
        public void onUserSessionsRenewed(accountMgmtEvent event, UserActiveSessions sessions) {
            add(sessions);
        }

        @Override
        public void onUserSessionDeleted(accountMgmtEvent event, UserReqStatusDetails status) {
            add(status);
        }
    }
}
