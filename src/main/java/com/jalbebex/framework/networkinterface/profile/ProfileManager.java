/*
 * Sends the profile calls of the cloud API through one Volley request queue: register, fetch,
 * update and delete profiles, and upload, delete and fetch profile pictures. A single instance,
 * made by getInstance, holds a header map built once from the app's configured HTTP headers plus a
 * JSON Content-Type. Every profile request except the picture download is given that same map.
 * Each method builds its URL from Config's server address and an EndPoint template, turns any body
 * into JSON with Gson, updates Content-Length in the shared map and then adds the request to the
 * queue. Results come back only through the listeners passed in.
 */
package com.jalbebex.framework.networkinterface.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.v1.EndPoint;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.MultiPartRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.MultiDeleteProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileID;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileImage;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.RegisterProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.UpdateProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileDeleteStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileDetails;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileImageStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileUpdateStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.RegisterProfileDetails;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ProfileManager {
    private Context mContext;
    private NetworkManager mNetworkManager;
    private static ProfileManager mInstance;
    /**
     * Reused for every request body; Gson leaves null fields out of its output by default, so a
     * field set to null before serializing is not sent.
     */
    private final Gson mGSON = new Gson();
    /**
     * Every request this manager builds gets this one map, so a Content-Length set by one call
     * would stay for the next; each method removes that key before building its request.
     * ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, String> mHeaders;

    private ProfileManager(Context context) {
        mContext = context;
        mNetworkManager = NetworkManager.getInstance(mContext);
        mHeaders = new ConcurrentHashMap<String, String>();
        // The app headers are copied once here, so later changes to the configuration reach this
        // map only after resetInstance and a new getInstance; a null value in the configured map
        // would make putAll throw.
        Map<String, String> tempHeader = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
        if (tempHeader != null) {
            mHeaders.putAll(tempHeader);
        }
        // Put after the app headers, so it replaces any Content-Type the configuration supplied.
        mHeaders.put("Content-Type", "application/json");
    }

    /**
     * Synchronized so two threads can't each build an instance; the context given on the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProfileManager(context);
        }
        return mInstance;
    }

    /**
     * Clears the shared instance so the next getInstance builds a new one with a fresh copy of the
     * headers; this object stays usable for anyone still holding it.
     */
    public void resetInstance() {
        mInstance = null;
    }

    /**
     * registerProfile must not be null, since setAuthToken is called on it without a check; the
     * caller's object is changed.
     */
    public void registerProfile(String api_key, RegisterProfile registerProfile,
            Response.Listener<RegisterProfileDetails> listener, Response.ErrorListener errorListener) {
        int httpMethod = GsonRequest.Method.POST;
        String url = Config.getApiServerUrl()
                + String.format(EndPoint.Device.REGISTER_PROFILE_URI, api_key);
        // Clearing the token keeps it out of the JSON body, while the api_key argument goes in the
        // URL instead.
        registerProfile.setAuthToken(null);
        String requestBody = null;
        // If Gson throws, the error is logged and the request still goes out with a null body and
        // no Content-Length.
        try {
            requestBody = mGSON.toJson(registerProfile);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (requestBody != null) {
            // Counts UTF-8 bytes, not characters: a body of {"n":"é"} is 9 characters but 10
            // bytes.
            mHeaders.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<RegisterProfileDetails> getCloudRegisterProfileRequest = new GsonRequest<RegisterProfileDetails>(
                httpMethod, url, requestBody, RegisterProfileDetails.class, mHeaders, listener,
                errorListener);
        mNetworkManager.getRequestQueue().add(getCloudRegisterProfileRequest);
    }

    /**
     * Uses the GsonRequest constructor that takes no method or body, and parses the reply into
     * ProfileDetails.
     */
    public void getProfileDataRequest(String api_key, Response.Listener<ProfileDetails> listener,
            Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + String.format(EndPoint.Device.GET_PROFILE_URI, api_key);
        mHeaders.remove("Content-Length");
        GsonRequest<ProfileDetails> getDeviceEventRequest = new GsonRequest<ProfileDetails>(url,
                ProfileDetails.class, mHeaders, listener, errorListener);
        mNetworkManager.getRequestQueue().add(getDeviceEventRequest);
    }

    public void deleteProfile(ProfileID profileID,
            Response.Listener<ProfileDeleteStatus> listener,
            Response.ErrorListener errorListener) {
        int httpMethod = GsonRequest.Method.DELETE;
        // With a null profileID the URL is the bare server address; otherwise the profile ID fills
        // the path and the auth token is sent as api_key.
        String url = Config.getApiServerUrl();
        if (profileID != null) {
            url += (String.format(EndPoint.Device.DELETE_PROFILE_URI, profileID.getProfileID(), profileID.getAuthToken()));
        }
        // No body is sent, so only the removal of a stale Content-Length is needed.
        mHeaders.remove("Content-Length");
        GsonRequest<ProfileDeleteStatus> deleteProfileRequest = new GsonRequest<>(
                httpMethod, url, null, ProfileDeleteStatus.class, mHeaders, listener, errorListener);
        // 1 minute timeout, one retry
        deleteProfileRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        mNetworkManager.getRequestQueue().add(deleteProfileRequest);
    }

    public void deleteAllProfile(MultiDeleteProfile profileIDs,
            Response.Listener<ProfileDeleteStatus> listener,
            Response.ErrorListener errorListener) {
        int httpMethod = GsonRequest.Method.DELETE;
        String url = Config.getApiServerUrl();
        if (profileIDs != null) {
            // The token is read into the URL before it is cleared below; in the other order
            // String.format would write the text "null" as the api_key.
            url += (String.format(EndPoint.Device.DELETE_ALL_PROFILE_URI, profileIDs.getAuthToken()));
        }
        String requestBody = null;
        if (profileIDs != null) {
            // Cleared so the token is not repeated in the JSON body; the caller's object is
            // changed.
            profileIDs.setAuthToken(null);
        }
        try {
            // With a null profileIDs Gson returns the text "null", which is then sent as the body.
            requestBody = mGSON.toJson(profileIDs);
            Log.d("TAG", "responseBody " + requestBody);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove("Content-Length");
        if (requestBody != null) {
            mHeaders.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        GsonRequest<ProfileDeleteStatus> deleteProfileRequest = new GsonRequest<>(
                httpMethod, url, requestBody, ProfileDeleteStatus.class, mHeaders, listener, errorListener);
        // 5000 seconds is 5,000,000 ms, within int range; with two retries and multiplier 2,
        // Volley's timeouts run 5,000,000, then 15,000,000, then 45,000,000 ms.
        deleteProfileRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(5000), 2, 2f));
        mNetworkManager.getRequestQueue().add(deleteProfileRequest);
    }


    public void updateProfileRequest(UpdateProfile profile,
            Response.Listener<ProfileUpdateStatus> listener, Response.ErrorListener errorListener) {
        int httpMethod = GsonRequest.Method.PUT;
        String url = Config.getApiServerUrl();
        if (profile != null) {
            // The profile ID is read into the URL before it is cleared from the body; unlike
            // registerProfile and deleteAllProfile, the auth token is left as it is.
            url += (String.format(EndPoint.Device.UPDATE_PROFILE_URI, profile.getProfileID(), profile.getAuthToken()));
        }
        String requestBody = null;
        if (profile != null) {
            profile.setProfileID(null);
        }
        try {
            requestBody = mGSON.toJson(profile);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }
        mHeaders.remove("Content-Length");
        if (requestBody != null) {
            mHeaders.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        GsonRequest<ProfileUpdateStatus> deleteProfileRequest = new GsonRequest<>(
                httpMethod, url, requestBody, ProfileUpdateStatus.class,mHeaders,listener,errorListener);
        mNetworkManager.getRequestQueue().add(deleteProfileRequest);
    }
    public void uploadProfileImage(String filePath, ProfileImage profileImage,
                                   Response.Listener<ProfileImageStatus> listener, Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl();
        if (profileImage != null) {
            url += (String.format(EndPoint.Device.UPLOAD_PROFILE_IMAGE_URI, profileImage.getProfileID(), profileImage.getAuthToken()));
        }
        // new File throws NullPointerException for a null path outside the try, so filePath must
        // not be null; a missing file instead fails inside the try when FilePart is built.
        final File final_file = new File(filePath);
        try {
            // The two text fields carry fixed values; only the file part depends on the arguments.
            Part part[] = {
                    new StringPart("device_id", "123"),
                    new StringPart("timestamp", "123"),
                    new FilePart("file", final_file)
            };

            MultipartEntity entity = new MultipartEntity(part);
            entity.setContentType("multipart/form-data");
            mHeaders.remove("Content-Length");
            if (entity != null) {
                // The length is the whole entity's size, including part boundaries and the text
                // fields, not just the file's size.
                mHeaders.put("Content-Length", "" + entity.getContentLength());
            }
            MultiPartRequest<ProfileImageStatus> imageStatusMultiPartRequest =
                    new MultiPartRequest<ProfileImageStatus>(
                            url, ProfileImageStatus.class, mHeaders,
                            listener, errorListener, entity);
            imageStatusMultiPartRequest.setRetryPolicy
                    (new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(5000), 2, 2f));
            mNetworkManager.getRequestQueue().add(imageStatusMultiPartRequest);
        } catch (Exception e) {
            // Any failure while building the request reaches errorListener wrapped in a
            // VolleyError, the same path as a network error, and nothing is queued.
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
    }

    public void deleteProfileImage(
            ProfileID profileID,
            Response.Listener<ProfileDeleteStatus> listener,
            Response.ErrorListener errorListener) {
        int httpMethod = GsonRequest.Method.DELETE;
        String url = Config.getApiServerUrl();
        if (profileID != null) {
            url += (String.format(EndPoint.Device.DELETE_PROFILE_IMAGE_URI, profileID.getProfileID(), profileID.getAuthToken()));
        }
        mHeaders.remove("Content-Length");
        GsonRequest<ProfileDeleteStatus> deleteProfileImageRequest = new GsonRequest<ProfileDeleteStatus>(
                httpMethod, url, null, ProfileDeleteStatus.class, mHeaders, listener, errorListener);
        // The single retry waits 120,000 ms, because Volley grows the timeout on each retry by the
        // timeout times the multiplier.
        deleteProfileImageRequest.setRetryPolicy(
                new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        mNetworkManager.getRequestQueue().add(deleteProfileImageRequest);
    }
    /**
     * Goes straight to the given URL without the shared headers; ImageRequest scales the decoded
     * bitmap to fit maxWidth and maxHeight, and 0 means no limit in that direction.
     */
    public void downloadProfileImage(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener){
        ImageRequest imageRequest = new ImageRequest(url,listener, maxWidth, maxHeight, scaleType,decodeConfig, errorListener);
        mNetworkManager.getRequestQueue().add(imageRequest);
    }
}
