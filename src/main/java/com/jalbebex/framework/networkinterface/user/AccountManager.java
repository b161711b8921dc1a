/*
 * Sends account, session, password, subscription, billing and certificate calls to the API server
 * through one process-wide AccountManager, each method building a URL from
 * Config.getApiServerUrl(), serializing its argument to JSON with Gson and adding a GsonRequest or
 * HttpStatusRequest to the NetworkManager queue. Results come back only through the Volley
 * listeners passed in; no method returns data. Every method works on the single shared header map
 * mHeaders, which starts with the app's configured headers plus Content-Type. Each call rewrites
 * Content-Length, and headers that some calls put into the map stay there for every later request.
 */
package com.jalbebex.framework.networkinterface.user;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jalbebex.framework.common.SessionInfoManager;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.HttpStatusRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.Authentication;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ChangePassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ForgetPassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ModifyPassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.PurchasePlan;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ResendVerificationEmail;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateBillingInfo;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateSubscription;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateUser;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UserLoginSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ValidateUserAccount;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.AuthResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.BillingInfoResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.CertificateResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.ResendEmailDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.ResetUploadTokenDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UpdatedUserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UploadTokenDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserActiveSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserLoggedSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserPlanResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserReqStatusDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserSubscriptionPlanResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.ValidateUserDetail;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each public method only queues a request and returns at once; response and error listeners are
 * called later by the Volley queue.
 */
public class AccountManager {

    /**
     * Process-wide instance created lazily by getInstance and cleared by resetInstance.
     */
    private static AccountManager mInstance;

    /**
     * One Gson instance serializes every request body in this class.
     */
    private final Gson mGSON = new Gson();

    /**
     * Context from the first getInstance call, used to look up AppSDKConfiguration and
     * NetworkManager.
     */
    private Context mContext;

    /**
     * Supplies the Volley request queue that every method adds its request to.
     */
    private NetworkManager mNetworkManager;
    /**
     * Shared header map handed to every request. Methods mutate it in place: Content-Length is
     * removed and often set again on each call, and tenant, application, token and user-agent
     * headers put by the session and password methods are never removed, so later requests carry
     * them as well. Being a ConcurrentHashMap, it rejects null keys and values, so putting a null
     * header value throws NullPointerException.
     */
    private Map<String, String> mHeaders;

    /**
     * Builds the header set once per instance; configuration changes after this point reach the
     * headers only after resetInstance and a new getInstance.
     */
    private AccountManager(Context context) {
        mContext = context;
        mNetworkManager = NetworkManager.getInstance(mContext);

        // Initialize the request headers.
        mHeaders = new ConcurrentHashMap<String, String>();
        // App-wide headers from the SDK configuration; a null map is skipped and the map starts
        // with only Content-Type.
        Map<String, String> appHeader = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
        if(appHeader != null) {
            mHeaders.putAll(appHeader);
        }
        // Put after putAll, so this value replaces any Content-Type the app headers supplied.
        mHeaders.put("Content-Type", "application/json");
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. The context is
     * used only on the first call; later calls return the existing instance whatever context they
     * pass.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountManager(context);
        }
        return mInstance;
    }

    /**
     * Clears the static instance so the next getInstance builds a new one, re-reading the app
     * headers and context.
     */
    public void resetInstance() {
        mInstance = null;
        return;
    }

    /**
     * Queues a POST that registers a user and delivers UserDetails to the listener.
     */
    public void registerRequest(Register register, Response.Listener<UserDetails> responseListener,
            Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl();
        // With email verification enabled the v4 register endpoint is used, otherwise the v1 JSON
        // endpoint; the body is the same in both cases.
        if(AppSDKConfiguration.getInstance(mContext).getEmailVerificationStatus()){
            url = url + "/v4/users/register";
        } else {
            url = url + "/v1/users/register.json";
        }

        // Set POST request body.
        String jsonString = null;
        // If serialization throws, the error is only logged, jsonString stays null and the request
        // is still queued with no body and no Content-Length.
        try {
            jsonString = mGSON.toJson(register);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Removed first so a length left by an earlier call never goes out with this body; it is
        // set again only when a body exists.
        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            // Length is the UTF-8 byte count, not the character count: a body of 20 ASCII
            // characters gives "20", while each character such as "é" adds 2 bytes.
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserDetails> request = new GsonRequest<UserDetails>(Method.POST, url, jsonString,
                UserDetails.class, mHeaders, responseListener, errorListener);

        // Gives registration an initial socket timeout of 10000 ms, with Volley's default retry
        // count and backoff multiplier; other methods here keep the request's own policy.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a login POST and delivers AuthResponse. The endpoint and headers depend on two
     * configuration flags checked in order.
     */
    public void authenticationRequest(Authentication authentication,
            Response.Listener<AuthResponse> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl();
        boolean sendCredentialHeaders = false;
        // Email verification takes priority: when it is on, the v4 token endpoint is used and the
        // token-refresh flag is not consulted.
        if(AppSDKConfiguration.getInstance(mContext).getEmailVerificationStatus()){
            url = url + "/v4/users/authentication_token";
        } else {
            if (AppSDKConfiguration.getInstance(mContext).getAPITokenRefresh ()) {
                url = url + "/v6/user_sessions/login";
                // These two headers go into the shared map and so remain on every later request
                // from this instance.
                mHeaders.put("X-Auth-Tenant", "hubble");
                mHeaders.put("X-Application-Id", "sdkapp");
                sendCredentialHeaders = true;
            } else {
                url = url + "/v1/users/authentication_token.json";
            }
        }

        // Set POST request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(authentication);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        // For the v6 login the credentials go into a copy of the headers, so the username and
        // password are sent with this request only and never enter mHeaders. Other branches pass
        // mHeaders itself.
        Map<String, String> requestHeaders = mHeaders;
        if (sendCredentialHeaders) {
            requestHeaders = new ConcurrentHashMap<String, String>(mHeaders);
            // A null login or password throws NullPointerException from the ConcurrentHashMap
            // before the request is queued.
            requestHeaders.put("X-Auth-Username", authentication.getLogin());
            requestHeaders.put("X-Auth-Password", authentication.getPassword());
        }

        GsonRequest<AuthResponse> request = new GsonRequest<AuthResponse>(Method.POST, url, jsonString,
                AuthResponse.class, requestHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a request for the current user's details, delivered as UserDetails.
     */
    public void getUserRequest(HubbleRequest hubbleRequest,
            Response.Listener<UserDetails> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/me.json";

        // With a request object the token is appended as api_key; String.format turns a null token
        // into the text "null". Without one the URL has no key.
        if (hubbleRequest != null) {
            url = Config.getApiServerUrl() + "/v1/users/me.json"
                    + String.format("?api_key=%s", hubbleRequest.getAuthToken());
        }

        // No body is sent here, so any length left from an earlier call is dropped.
        mHeaders.remove("Content-Length");
        GsonRequest<UserDetails> request = new GsonRequest<UserDetails>(url, UserDetails.class, mHeaders,
                responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a request listing the user's login sessions. The four auth headers are taken from the
     * argument, so it must be non-null and each value non-null, or the map throws.
     */
    public void getUserSessions(UserLoginSessions hubbleRequest,
            Response.Listener<UserLoggedSessions> responseListener, Response.ErrorListener errorListener) {

        // These headers are written into the shared map and remain there for later requests until
        // another call overwrites them.
        mHeaders.put("X-Auth-Tenant", hubbleRequest.getAuthTenant());
        mHeaders.put("X-Application-Id", hubbleRequest.getApplicationId());
        mHeaders.put("X-Auth-Token-Type", hubbleRequest.getAuthTokenType());
        mHeaders.put("X-Auth-Token", hubbleRequest.getAuthToken());

        String url = Config.getApiServerUrl() + "/v6/user_sessions";

        // Set request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(hubbleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Cleared so that a length left by an earlier request is not sent with this GET.
        mHeaders.remove("Content-Length");
        // Sent as GET but with the serialized argument passed as the body, through the same
        // constructor used for POST and PUT.
        GsonRequest<UserLoggedSessions> request = new GsonRequest<UserLoggedSessions>(Method.GET, url, jsonString,
                UserLoggedSessions.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a DELETE for one login session, using the same four auth headers as getUserSessions.
     */
    public void deleteUserSession (UserLoginSessions hubbleRequest, final String session_id,
                                   Response.Listener<UserReqStatusDetails> responseListener,
                                   Response.ErrorListener errorListener) {

        mHeaders.put("X-Auth-Tenant", hubbleRequest.getAuthTenant());
        mHeaders.put("X-Application-Id", hubbleRequest.getApplicationId());
        mHeaders.put("X-Auth-Token-Type", hubbleRequest.getAuthTokenType());
        mHeaders.put("X-Auth-Token", hubbleRequest.getAuthToken());

        String url = Config.getApiServerUrl() + "/v6/user_sessions/";
        // A null id leaves the URL ending in "/v6/user_sessions/"; otherwise the id is appended as
        // given, with no encoding.
        if (session_id != null) {
            url += session_id;
        }

        // Set request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(hubbleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Content-Length is not touched here, so whatever value the shared map already holds goes
        // out with this request.
        GsonRequest<UserReqStatusDetails> request = new GsonRequest<UserReqStatusDetails>(Method.DELETE, url, jsonString,
                UserReqStatusDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a POST that trades the refresh token for new session details, delivered as
     * UserActiveSessions.
     */
    public void renewUserSession(UserLoginSessions hubbleRequest,
                                 Response.Listener<UserActiveSessions> responseListener,
                                 Response.ErrorListener errorListener) {

        mHeaders.put("X-Auth-Tenant", hubbleRequest.getAuthTenant());
        mHeaders.put("X-Application-Id", hubbleRequest.getApplicationId());
        mHeaders.put("X-Auth-Token-Type", hubbleRequest.getAuthTokenType());
        // Uses X-Refresh-Token rather than X-Auth-Token; nothing here removes an X-Auth-Token left
        // in the shared map by an earlier call.
        mHeaders.put("X-Refresh-Token", hubbleRequest.getRefreshToken());

        String url = Config.getApiServerUrl() + "/v6/user_sessions/renew";

        // Set POST request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(hubbleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Only removed, never set again, so this POST goes out without an explicit Content-Length
        // header.
        mHeaders.remove("Content-Length");
        GsonRequest<UserActiveSessions> request = new GsonRequest<UserActiveSessions>(Method.POST, url, jsonString,
                UserActiveSessions.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }


    /**
     * Queues a POST of the updated user fields to the same me.json path that getUserRequest reads.
     */
    public void updateUserRequest(UpdateUser updateUser,
            Response.Listener<UpdatedUserDetails> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/me.json";

        // Set POST request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(updateUser);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UpdatedUserDetails> request = new GsonRequest<UpdatedUserDetails>(Method.POST, url, jsonString,
                UpdatedUserDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a v1 password change. The auth token travels in the api_key query parameter, and the
     * caller's ChangePassword object is changed: its token is set to null before serializing.
     */
    public void changePasswordRequest(ChangePassword changePassword,
            Response.Listener<UpdatedUserDetails> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/me/change_password.json?api_key=%s";

        // The URL must be formatted before the token is cleared below; if the order were swapped
        // the URL would carry "api_key=null".
        if (changePassword != null) {
            url = String.format(url, changePassword.getAuthToken());
        }

        // Set POST request body.
        String jsonString = null;

        // The token goes in the URL, not in the body.
        changePassword.setAuthToken(null);

        try {
            jsonString = mGSON.toJson(changePassword);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UpdatedUserDetails> request = new GsonRequest<UpdatedUserDetails>(Method.POST, url, jsonString,
                UpdatedUserDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a v6 password change. The tenant, application id and token type come from
     * SessionInfoManager, not from the arguments; the current credentials come from changePassword
     * and the body from newpassword.
     */
    public void modifyPasswordRequest(ChangePassword changePassword, ModifyPassword newpassword,
            Response.Listener<UpdatedUserDetails> responseListener, Response.ErrorListener errorListener) {

        SessionInfoManager sessInfo = SessionInfoManager.getInstance();
        // These four headers, including X-user-agent, are written into the shared map and stay on
        // later requests from this instance.
        mHeaders.put("X-Auth-Tenant", sessInfo.getAuthTenant());
        mHeaders.put("X-Application-Id", sessInfo.getApplicationID());
        mHeaders.put("X-Auth-Token-Type", sessInfo.getauthTokenType());
        mHeaders.put("X-user-agent","browser");

        String url = Config.getApiServerUrl() + "/v6/users/change_password";

        if (changePassword != null) {
            url = String.format(url, null);
        }

        // Set POST request body.
        String jsonString = null;

        // Only the ModifyPassword object is serialized; changePassword supplies headers alone.
        try {
            jsonString = mGSON.toJson(newpassword);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        // Username and current password go into a per-request copy so they never enter the shared
        // map; a null value from changePassword throws NullPointerException here.
        Map<String, String> requestHeaders = new ConcurrentHashMap<String, String>(mHeaders);
        requestHeaders.put("X-Auth-Username", changePassword.getUserName());
        requestHeaders.put("X-Auth-Password", changePassword.getCurrentPWD());

        GsonRequest<UpdatedUserDetails> request = new GsonRequest<UpdatedUserDetails>(Method.POST, url, jsonString,
                UpdatedUserDetails.class, requestHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a POST asking the server to start a forgotten-password flow; the reply arrives as
     * UserReqStatusDetails.
     */
    public void ForgetPasswordRequest(ForgetPassword forgetPassword, Response.Listener<UserReqStatusDetails> responseListener,
            Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/forgot_password.json";

        // Set POST request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(forgetPassword);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserReqStatusDetails> request = new GsonRequest<UserReqStatusDetails>(Method.POST, url, jsonString,
                UserReqStatusDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a DELETE to the v6 logout endpoint. The session headers and the body are rebuilt from
     * SessionInfoManager, so they reflect the session stored there.
     */
    public void userLogoutRequest(UserLoginSessions userLoginSessions,
            Response.Listener<UserReqStatusDetails> responseListener, Response.ErrorListener errorListener) {

        SessionInfoManager sessInfo = SessionInfoManager.getInstance();

        // A fresh sessions object carries the stored tenant, application id, token type and token;
        // it is both the header source and the body.
        UserLoginSessions sessionstest = new UserLoginSessions(sessInfo.getAuthTenant(), sessInfo.getApplicationID(),
                sessInfo.getauthTokenType());

        sessionstest.setAuthToken(sessInfo.getAuthToken());

        VolleyLog.e("userLogoutRequest");

        // Written into the shared map, so the logged-out token stays in mHeaders until another
        // call overwrites it.
        mHeaders.put("X-Auth-Tenant", sessionstest.getAuthTenant());
        mHeaders.put("X-Application-Id", sessionstest.getApplicationId());
        mHeaders.put("X-Auth-Token-Type", sessionstest.getAuthTokenType());
        mHeaders.put("X-Auth-Token", sessionstest.getAuthToken());

        String url = Config.getApiServerUrl() + "/v6/user_sessions/logout";

        // Set request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(sessionstest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");

        GsonRequest<UserReqStatusDetails> request = new GsonRequest<UserReqStatusDetails>(Method.DELETE, url, jsonString,
                UserReqStatusDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Queues a POST for an upload token; the whole request object, token included as Gson
     * serializes it, forms the body.
     */
    public void uploadTokenRequest(HubbleRequest hubbleRequest,
            Response.Listener<UploadTokenDetails> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/upload_token.json";

        // Set POST request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(hubbleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UploadTokenDetails> request = new GsonRequest<UploadTokenDetails>(Method.POST, url, jsonString,
                UploadTokenDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Same body as uploadTokenRequest but sent as PUT to the reset endpoint, delivering
     * ResetUploadTokenDetails.
     */
    public void resetUploadTokenRequest(HubbleRequest hubbleRequest,
            Response.Listener<ResetUploadTokenDetails> responseListener, Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/users/reset_upload_token.json";

        // Set PUT request body.
        String jsonString = null;
        try {
            jsonString = mGSON.toJson(hubbleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<ResetUploadTokenDetails> request = new GsonRequest<ResetUploadTokenDetails>(Method.PUT, url,
                jsonString, ResetUploadTokenDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Get the user subscription plan.
     * 
     * @param hubbleRequest
     * @param responseListener
     * @param errorListener
     */
    public void getUserSubscription(HubbleRequest hubbleRequest,
            Response.Listener<UserSubscriptionPlanResponse> responseListener, Response.ErrorListener errorListener) {

        // GET-style request with no body; the token, if a request object is given, goes only into
        // the api_key query parameter.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions.json";

        if (hubbleRequest != null) {
            url = Config.getApiServerUrl() + "/v1/users/subscriptions.json"
                    + String.format("?api_key=%s", hubbleRequest.getAuthToken());
        }

        mHeaders.remove("Content-Length");
        GsonRequest<UserSubscriptionPlanResponse> request = new GsonRequest<UserSubscriptionPlanResponse>(url,
                UserSubscriptionPlanResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Purchase the user subscription.
     * 
     * @param purchasePlan
     * @param responseListener
     * @param errorListener
     */
    public void purchaseUserSubscription(PurchasePlan purchasePlan,
            Response.Listener<UserPlanResponse> responseListener, Response.ErrorListener errorListener) {

        // Puts the token in the query string and serializes the whole plan object as the POST
        // body.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions.json";

        if (purchasePlan != null) {
            url = Config.getApiServerUrl() + "/v1/users/subscriptions.json"
                    + String.format("?api_key=%s", purchasePlan.getAuthToken());
        }

        // Set POST request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(purchasePlan);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserPlanResponse> request = new GsonRequest<UserPlanResponse>(Method.POST, url, jsonString,
                UserPlanResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Get the user billing info.
     * 
     * @param hubbleRequest
     * @param responseListener
     * @param errorListener
     */
    public void getUserBillingInfo(HubbleRequest hubbleRequest,
            Response.Listener<BillingInfoResponse> responseListener, Response.ErrorListener errorListener) {

        // Same URL as updateUserBillingInfo; this call is built without a method or body and
        // delivers BillingInfoResponse.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions/billing_info";

        if (hubbleRequest != null) {
            url = Config.getApiServerUrl() + "/v1/users/subscriptions/billing_info"
                    + String.format("?api_key=%s", hubbleRequest.getAuthToken());
        }

        mHeaders.remove("Content-Length");
        GsonRequest<BillingInfoResponse> request = new GsonRequest<BillingInfoResponse>(url, BillingInfoResponse.class,
                mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Update the user billing info.
     * 
     * @param updateBillingInfo
     * @param responseListener
     * @param errorListener
     */
    public void updateUserBillingInfo(UpdateBillingInfo updateBillingInfo,
            Response.Listener<HubbleResponse> responseListener, Response.ErrorListener errorListener) {

        // Sends a PUT to the same billing_info path that getUserBillingInfo reads from.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions/billing_info";

        if (updateBillingInfo != null) {
            url = Config.getApiServerUrl() + "/v1/users/subscriptions/billing_info"
                    + String.format("?api_key=%s", updateBillingInfo.getAuthToken());
        }

        // Set PUT request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(updateBillingInfo);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<HubbleResponse> request = new GsonRequest<HubbleResponse>(Method.PUT, url, jsonString,
                HubbleResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Update the user subscription plan.
     * 
     * @param updateSubscription
     * @param responseListener
     * @param errorListener
     * @throws IllegalArgumentException
     */
    public void updateUserSubscription(UpdateSubscription updateSubscription,
            Response.Listener<UserPlanResponse> responseListener, Response.ErrorListener errorListener)
            throws IllegalArgumentException {

        // The %s is filled with the subscription UUID after the null check below.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions/%s.json";

        // Checked before formatting, so a null argument throws IllegalArgumentException and
        // nothing is queued.
        if (updateSubscription == null) {
            throw new IllegalArgumentException("UpdateSubscription should not be null");
        }

        // For UUID "abc" and token "t" this yields
        // ".../v1/users/subscriptions/abc.json?api_key=t"; a null UUID or token becomes the text
        // "null".
        url = String.format(url, updateSubscription.getSubscriptionUUID())
                + String.format("?api_key=%s", updateSubscription.getAuthToken());

        // Set PUT request body.
        String jsonString = null;

        // A missing plan id throws before any body is built or request queued.
        if (updateSubscription.getPlanID() == null) {
            throw new IllegalArgumentException("PlanID should not be null");
        }

        try {
            // Add the plan id and the device registration id to the body.
            JsonElement jsonTree = mGSON.toJsonTree(updateSubscription);
            // The plan id is added as "plan_id" on top of the Gson fields, replacing any property
            // of that name already in the tree.
            jsonTree.getAsJsonObject().addProperty("plan_id", updateSubscription.getPlanID());
            // The device registration id is added only when present, so the key is absent from the
            // body rather than sent as null.
            if (null != updateSubscription.getDeviceRegID()) {
                jsonTree.getAsJsonObject().addProperty("devices_registration_id", updateSubscription.getDeviceRegID());
            }
            jsonString = mGSON.toJson(jsonTree);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserPlanResponse> request = new GsonRequest<UserPlanResponse>(Method.PUT, url, jsonString,
                UserPlanResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Cancel the user subscription.
     * 
     * @param updateSubscription
     * @param responseListener
     * @param errorListener
     */
    public void cancelUserSubscription(UpdateSubscription updateSubscription,
            Response.Listener<UserPlanResponse> responseListener, Response.ErrorListener errorListener)
            throws IllegalArgumentException {

        // Same URL scheme as updateUserSubscription with "/cancel.json"; no plan id is required,
        // and the plain serialized object is the PUT body.
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions/%s/cancel.json";

        if (updateSubscription == null) {
            throw new IllegalArgumentException("UpdateSubscription should not be null");
        }

        url = String.format(url, updateSubscription.getSubscriptionUUID())
                + String.format("?api_key=%s", updateSubscription.getAuthToken());

        // Set PUT request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(updateSubscription);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserPlanResponse> request = new GsonRequest<UserPlanResponse>(Method.PUT, url, jsonString,
                UserPlanResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Renew the user subscription.
     * 
     * @param updateSubscription
     * @param responseListener
     * @param errorListener
     * @throws IllegalArgumentException
     */
    public void renewUserSubscription(UpdateSubscription updateSubscription,
            Response.Listener<UserPlanResponse> responseListener, Response.ErrorListener errorListener)
            throws IllegalArgumentException {

        // Same URL scheme and checks as cancelUserSubscription, ending in "/reactivate.json".
        String url = Config.getApiServerUrl() + "/v1/users/subscriptions/%s/reactivate.json";

        if (updateSubscription == null) {
            throw new IllegalArgumentException("UpdateSubscription should not be null");
        }

        url = String.format(url, updateSubscription.getSubscriptionUUID())
                + String.format("?api_key=%s", updateSubscription.getAuthToken());

        // Set PUT request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(updateSubscription);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UserPlanResponse> request = new GsonRequest<UserPlanResponse>(Method.PUT, url, jsonString,
                UserPlanResponse.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Get the user certificates.
     * @param hubbleRequest
     * @param responseListener
     * @param errorListener
     */
    public void getCertificate(HubbleRequest hubbleRequest, Response.Listener<CertificateResponse> responseListener,
            Response.ErrorListener errorListener) {

        // With a request object the token is appended as api_key; the call is built without a
        // method or body and delivers CertificateResponse.
        String url = Config.getApiServerUrl() + "/v1/users/certificates";

        if (hubbleRequest != null) {
            url = Config.getApiServerUrl() + "/v1/users/certificates"
                    + String.format("?api_key=%s", hubbleRequest.getAuthToken());
        }

        mHeaders.remove("Content-Length");
        GsonRequest<CertificateResponse> request = new GsonRequest<CertificateResponse>(url, CertificateResponse.class,
                mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }

    /**
     * Query to Hubble cloud to verify the user is already registered or not, using Email ID
     * 
     * @param email
     * @param responseListener
     * @param errorListener
     */
    public void isAccountExist(String email, Response.Listener<Integer> responseListener,
            Response.ErrorListener errorListener) {

        // Asks whether an account exists for an email; the listener receives an Integer from
        // HttpStatusRequest rather than a parsed body.
        String url = Config.getApiServerUrl() + "/v4/users/exist";

        if (email != null) {
            url = url + String.format("?login=%s", Uri.encode(email));
        }

        mHeaders.remove("Content-Length");
        HttpStatusRequest request = new HttpStatusRequest(url,  mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }



    /**
     * Query to Hubble cloud to verify the user has activated the account or not
     *
     * @param uniqueRegID
     * @param responseListener
     * @param errorListener
     */
    public void isAccountActive(String uniqueRegID, Response.Listener<Integer> responseListener,
                             Response.ErrorListener errorListener) {

        // Same pattern as isAccountExist, keyed by the unique registration id and delivering an
        // Integer.
        String url = Config.getApiServerUrl() + "/v4/users/is_user_account_activated";

        if (uniqueRegID != null) {
            // The id is appended as given; a null id leaves the URL with no query.
            url = url + String.format("?unique_registration_id=%s", uniqueRegID);
        }

        mHeaders.remove("Content-Length");
        HttpStatusRequest request = new HttpStatusRequest(url,  mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }


    /**
     * Validate by  Hubble cloud to verify the user registration id is active or not
     *
     * @param validateUserAccount
     * @param responseListener
     * @param errorListener
     * @throws IllegalArgumentException
     */

    public void validateUserAccount(ValidateUserAccount validateUserAccount,
                                 Response.Listener<ValidateUserDetail> responseListener, Response.ErrorListener errorListener)
            throws IllegalArgumentException {

        // Queues a POST whose body is the serialized ValidateUserAccount, delivering
        // ValidateUserDetail.
        String url = Config.getApiServerUrl() + "/v4/users/validate_user_account";

        // A null argument throws IllegalArgumentException before any header is changed or request
        // queued.
        if (validateUserAccount == null) {
            throw new IllegalArgumentException("validateUserAccount should not be null");
        }

        // Set POST request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(validateUserAccount);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<ValidateUserDetail> request = new GsonRequest<ValidateUserDetail>(Method.POST, url, jsonString,
                ValidateUserDetail.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }



    /**
     * Resend verification email request to Hubble cloud for the user has activated the account or not
     *
     * @param resendEmail
     * @param responseListener
     * @param errorListener
     * @throws IllegalArgumentException
     */

    public void resendVerificationEmail(ResendVerificationEmail resendEmail,
                                    Response.Listener<ResendEmailDetails> responseListener, Response.ErrorListener errorListener) {

        // Queues a PUT asking the server to send the registration verification email again.
        String url = Config.getApiServerUrl() + "/v4/users/resend_registration_verification_email";

        // Null input throws IllegalArgumentException before the shared headers are touched or
        // anything is queued.
        if (resendEmail == null) {
            throw new IllegalArgumentException("validateUserAccount should not be null");
        }

        // Set PUT request body.
        String jsonString = null;

        try {
            jsonString = mGSON.toJson(resendEmail);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (jsonString != null) {
            mHeaders.put("Content-Length", "" + jsonString.getBytes(Charset.forName("UTF-8")).length);
        }

        // Sent as PUT with the serialized object as body and its UTF-8 length set above; the reply
        // is parsed as ResendEmailDetails.
        GsonRequest<ResendEmailDetails> request = new GsonRequest<ResendEmailDetails>(Method.PUT, url, jsonString,
                ResendEmailDetails.class, mHeaders, responseListener, errorListener);

        // Add to request queue.
        mNetworkManager.getRequestQueue().add(request);

        return;
    }


}
