/*
 * Wraps the device endpoints of the cloud API server, plus direct HTTP calls to a camera on the
 * local network, as asynchronous Volley requests added to the request queue of NetworkManager.
 * Each public method builds a URL from Config.getApiServerUrl() and fields of a request object,
 * sometimes serializes that object to a JSON body with Gson, and enqueues a typed request; the
 * outcome reaches the caller through the listener or the error listener. Most requests get one
 * header map, created in the constructor and edited by each call: Content-Length is removed, and
 * body-carrying calls set it again, so the map holds whatever the latest call left there.
 * publishCommandRequest is the only method that chains calls: after the publish succeeds it polls
 * getJobStatus from a background thread and reports a single outcome on the main thread. Callers
 * reach the object through getInstance, which builds it once and keeps it until resetInstance
 * clears the static reference.
 */
package com.jalbebex.framework.networkinterface.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.HeaderGsonRequest;
import com.jalbebex.framework.networkinterface.volley.HttpLocalRequest;
import com.jalbebex.framework.networkinterface.volley.MultiPartFormPostRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.AllDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateFileSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceAttribute;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceID;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceModel;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.PublishCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.RegistrationDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Schedule;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.SendCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StartAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StopAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UpdateDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UploadDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.VerifyDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.AvailableDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.CreateSessionDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.CreateTalkBackSessionDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeleteEventDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeleteEventSummaryDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceAttributeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceCertificateResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceDeleteStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceEventDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceEventSummaryResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceExistDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceFreeTrialDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceModelDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceReqStatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceSendCommandResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceStatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceTokenResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceWakeupResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.FileSessionDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.GetDeviceAttributeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.JobStatusResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.MultipleDeviceDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.PublishCommandResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.RegisterDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.RegistrationDeviceDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.SecureKeyDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.SendCommandDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.StatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.UploadDeviceEventStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.VerifyDeviceDetail;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Its only per-call state is the shared headers map, which each method edits before passing it to
 * the request it builds; everything else is fixed after construction.
 */
public class DeviceManager {

    private static final String DEFAULT_HTTP_PORT = "80";
    /**
     * Timeout for command calls. With Volley's DefaultRetryPolicy, one retry and backoff 1.0, the
     * timeout grows by itself times the multiplier before the retry, so the first attempt waits
     * 5000 ms and the retry 10000 ms.
     */
    private static final int SEND_COMMAND_TIMEOUT_MS = 5000;
    /**
     * Timeout for event list fetches. By the same retry arithmetic the first attempt waits 30000
     * ms and the single retry 60000 ms, so a dead connection can keep the caller waiting about 90
     * seconds before the error listener runs.
     */
    private static final int EVENT_FETCH_TIMEOUT_MS = 30000;
    /**
     * Process-wide instance, created lazily by getInstance and set back to null by resetInstance.
     */
    private static DeviceManager instance;
    private NetworkManager networkManager;
    private Context appContext;
    /**
     * One Gson reused for every request body. Gson leaves null fields out by default, and
     * updateDeviceRequest relies on that to keep the registration ID out of its body.
     */
    private final Gson gson = new Gson();
    /**
     * Headers passed to most requests built here. They start as the app's configured headers plus
     * a JSON Content-Type. Each call then edits them: body-less calls remove Content-Length, and
     * body calls set it to the UTF-8 byte count of their JSON.
     */
    private Map<String, String> headers;

    /**
     * Keeps the context given to the first getInstance call and reads the app's HTTP headers from
     * the SDK configuration once. Later changes to that configuration reach requests only after
     * resetInstance followed by a new getInstance.
     */
    private DeviceManager(Context context) {
        this.appContext = context;
        networkManager = NetworkManager.getInstance(appContext);
        // ConcurrentHashMap rejects null keys and values, so putAll below throws a
        // NullPointerException if the configured app header map holds a null entry.
        headers = new ConcurrentHashMap<>();
        Map<String, String> appHeader = AppSDKConfiguration.getInstance(context)
                .getAppHttpHeader();
        if (appHeader != null) {
            headers.putAll(appHeader);
        }
        // This put comes after putAll, so the JSON Content-Type replaces any Content-Type the app
        // configuration supplies.
        headers.put("Content-Type", "application/json");
    }

    /**
     * Returns the existing instance or creates one. The context argument matters only on the call
     * that creates the instance; contexts passed later are ignored. The whole method is
     * synchronized, and it also checks the field again inside a block locked on the class, so only
     * one instance is built even when threads race on the first call.
     */
    public static synchronized DeviceManager getInstance(Context appContext) {
        DeviceManager localInstance = instance;
        if (localInstance == null) {
            synchronized (DeviceManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DeviceManager(appContext);
                }
            }
        }
        return localInstance;
    }

    /**
     * Clears only the static reference. Instances already handed out keep working with their old
     * header map, and the next getInstance builds a new instance that reads the app headers again.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Registers a device by POSTing the serialized Register object, with the API key in the query
     * string. The listener receives RegisterDetails parsed from the response.
     */
    public void registerRequest(final String apiKey, final Register registerDeviceRequest,
            final Response.Listener<RegisterDetails> listener,
            final Response.ErrorListener errorListener) {
        // The key is formatted in as given, with no URL encoding, and a null key becomes the text
        // null in the query.
        String url = Config.getApiServerUrl() + String.format("/v1/devices/register.json?api_key=%s", apiKey);
        String requestBody = null;
        try {
            // Gson turns a null request object into the text null, so a null request still
            // produces a 4-byte body and a Content-Length of 4 rather than no body.
            requestBody = gson.toJson(registerDeviceRequest);
        } catch (Exception e) {
            // If serialization throws, the body stays null and the request goes out with no body
            // and no Content-Length, because the length is only set for a non-null body.
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        // Content-Length was removed just above and is set again only when a body exists, so a
        // failed serialization never sends a length left over from an earlier call.
        if (requestBody != null) {
            // The length counts UTF-8 bytes, not characters. For example, the body {"a":"é"} has 9
            // characters but is 10 bytes long, because é takes two bytes, so the header would read
            // 10.
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        // POST form of the GsonRequest constructor: method, URL, JSON body, response class,
        // headers, listeners. The shared header map itself is passed, not a copy.
        GsonRequest<RegisterDetails> registerRequest = new GsonRequest<>(Request.Method.POST, url, requestBody, RegisterDetails.class, headers, listener,
                errorListener);

        // Enqueuing returns at once, and the result arrives later through the listener or error
        // listener.
        networkManager.getRequestQueue().add(registerRequest);
    }

    /**
     * Checks a list of registration IDs with a GET. A null request sends the bare endpoint with no
     * query string at all.
     */
    public void verifyDeviceRequest(VerifyDevice verifyDeviceRequest,
                                    Response.Listener<VerifyDeviceDetail> listener,
                                    Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() + "/v1/devices/verify_devices.json";

        if (verifyDeviceRequest != null) {
            // The registration list goes into the query through its string form via %s, without
            // URL encoding, after the API key taken from getAuthToken.
            url = Config.getApiServerUrl()
                    + "/v1/devices/verify_devices.json"
                    + String.format("?api_key=%s", verifyDeviceRequest.getAuthToken())
                    + String.format("&registration_ids=%s",
                    verifyDeviceRequest.getRegistrationList());
        }

        // A GET has no body, so any Content-Length that an earlier POST left in the shared map is
        // removed before the map is passed on.
        headers.remove("Content-Length");

        // The four-argument GsonRequest constructor used here and for the other GETs in this class
        // takes no method or body.
        GsonRequest<VerifyDeviceDetail> getVerifyDeviceRequest = new GsonRequest<>(url, VerifyDeviceDetail.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    /**
     * Lists the devices owned by the account behind the auth token, using the v2 devices endpoint.
     * A null request asks for /v2/devices/ with no api_key.
     */
    public void deviceOwnRequest(HubbleRequest deviceOwnRequest,
                                 Response.Listener<MultipleDeviceDetails> listener,
                                 Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() + "/v2/devices/";

        if (deviceOwnRequest != null) {
            url = Config.getApiServerUrl()
                    + "/v2/devices/"
                    + String.format("?api_key=%s", deviceOwnRequest.getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<MultipleDeviceDetails> getOwnDeviceRequest = new GsonRequest<>(
                url, MultipleDeviceDetails.class, headers, listener, errorListener);

        // Timeout of 15000 ms with one retry. The retry waits 30000 ms, so the two attempts
        // together can take about 45 seconds before the error listener runs.
        getOwnDeviceRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(15L), 1,
                1.0f));
        networkManager.getRequestQueue().add(getOwnDeviceRequest);
    }

    /**
     * Fetches registration details for one device address. The query holds the API key and then
     * the device address, both taken from the request.
     */
    public void getDeviceRegistrationRequest(RegistrationDevice registerDeviceRequest,
                                             Response.Listener<RegistrationDeviceDetails> listener,
                                             Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v1/devices/registration_detail.json";

        if (registerDeviceRequest != null) {
            // Appends to the base path rather than rebuilding the URL, with the same result: the
            // path, then ?api_key=, then &device_address=, neither value encoded.
            url += String.format("?api_key=%s", registerDeviceRequest.getAuthToken())
                    + String.format("&device_address=%s",
                    registerDeviceRequest.getDeviceAddress());
        }

        headers.remove("Content-Length");

        GsonRequest<RegistrationDeviceDetails> getRegistrationRequest = new GsonRequest<>(
                url, RegistrationDeviceDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(getRegistrationRequest);
    }

    /**
     * Fetches one page of events for a single device. A query parameter is added only for a field
     * that is set, so any field left null, zero or false is not sent at all.
     */
    public void getDeviceEventRequest(DeviceEvent deviceEventRequest,
                                      Response.Listener<DeviceEventDetail> listener,
                                      Response.ErrorListener errorListener) {
        // The %s here is filled with the registration ID only when a request is given; a null
        // request sends this URL with its placeholder unformatted and no api_key.
        String url = Config.getApiServerUrl() + "/v2/devices/%s/events";
        if (deviceEventRequest != null) {
            // Formats the registration ID into the path, and a null ID becomes the text null
            // there; the api_key query follows directly after the path.
            url = String.format(url, deviceEventRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", deviceEventRequest.getAuthToken());
            // Each optional filter is added as &name=value with the value's string form and no URL
            // encoding.
            if (deviceEventRequest.getAlerts() != null) {
                url += String.format("&alerts=%s", deviceEventRequest.getAlerts());
            }
            if (deviceEventRequest.getEventCode() != null) {
                url += String.format("&event_code=%s", deviceEventRequest.getEventCode());
            }
            // Page and size are sent only when they are greater than zero, so page 0 is never sent
            // by this method. getAllDeviceEventRequest, by contrast, does send page 0.
            if (deviceEventRequest.getPage() > 0) {
                // Locale.US makes %d print plain ASCII digits whatever the device locale. For
                // example, page 3 and size 20 end the query with &page=3&size=20.
                url += String.format(Locale.US, "&page=%d", deviceEventRequest.getPage());
            }
            if (deviceEventRequest.getSize() > 0) {
                url += String.format(Locale.US, "&size=%d", deviceEventRequest.getSize());
            }
            if (deviceEventRequest.getBeforeStartTime() != null) {
                url += String.format("&before_start_time=%s", deviceEventRequest.getBeforeStartTime());
            }
            if (deviceEventRequest.getAfterStartTime() != null) {
                url += String.format("&after_start_time=%s", deviceEventRequest.getAfterStartTime());
            }
            // The profile ID is added only when set, after the time bounds and before the boolean
            // flags.
            if (deviceEventRequest.getProfileID() != null) {
                url += String.format("&profile_id=%s", deviceEventRequest.getProfileID());
            }
            // Both flags are written only when true, and always with the value true; a false flag
            // leaves the parameter out.
            if (deviceEventRequest.includeChildEvent()) {
                url += "&include_child_events=true";
            }
            if (deviceEventRequest.isEventDataRequired()) {
                url += "&is_event_data_required=true";
            }
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceEventDetail> getDeviceEventRequest = new GsonRequest<>(
                url, DeviceEventDetail.class, headers, listener, errorListener);
        // Event fetches use the longer 30000 ms timeout with a single retry.
        getDeviceEventRequest.setRetryPolicy(new DefaultRetryPolicy(
                EVENT_FETCH_TIMEOUT_MS, 1,
                1.0f));
        networkManager.getRequestQueue().add(getDeviceEventRequest);
    }

    // Get the events for all devices of a user.
    public void getAllDeviceEventRequest(AllDeviceEvent allDeviceEventRequest,
                                            Response.Listener<DeviceEventDetail> listener,
                                            Response.ErrorListener errorListener) {
        // Unlike the per-device fetch, this method appends nothing when the request is null, so it
        // sends a GET to the bare server URL.
        String url = Config.getApiServerUrl();
        if (allDeviceEventRequest != null) {
            // No registration ID is placed in this path. The device filter, if any, comes from
            // reg_ids further down.
            url += "/v2/devices/events"
                    + String.format("?api_key=%s", allDeviceEventRequest.getAuthToken());

            if (allDeviceEventRequest.getAlerts() != null) {
                url += String.format("&alerts=%s", allDeviceEventRequest.getAlerts());
            }

            if (allDeviceEventRequest.getEventCode() != null) {
                url += String.format("&event_code=%s", allDeviceEventRequest.getEventCode());
            }
            // Uses >= 0, so page 0 is sent as &page=0 and only negative pages are left out. The
            // same page 0 passed to getDeviceEventRequest would be left out there.
            if (allDeviceEventRequest.getPage() >= 0) {
                url += String.format(Locale.US, "&page=%d", allDeviceEventRequest.getPage());
            }
            if (allDeviceEventRequest.getSize() > 0) {
                url += String.format(Locale.US, "&size=%d", allDeviceEventRequest.getSize());
            }
            if (allDeviceEventRequest.getBeforeStartTime() != null) {
                url += String.format("&before_start_time=%s", allDeviceEventRequest.getBeforeStartTime());
            }
            // The flag is sent only when true. No child-event or profile filters are offered here,
            // unlike the per-device fetch.
            if (allDeviceEventRequest.isEventDataRequired()) {
                url += "&is_event_data_required=true";
            }
            // Registration IDs are added as reg_ids through their string form. When the value is
            // null the parameter is omitted.
            if (allDeviceEventRequest.getRegistrationIDs() != null) {
                url += String.format("&reg_ids=%s", allDeviceEventRequest.getRegistrationIDs());
            }
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceEventDetail> getDeviceEventRequest = new GsonRequest<>(
                url, DeviceEventDetail.class, headers, listener, errorListener);
        getDeviceEventRequest.setRetryPolicy(new DefaultRetryPolicy(
                EVENT_FETCH_TIMEOUT_MS, 1,
                1.0f));
        networkManager.getRequestQueue().add(getDeviceEventRequest);
    }

    /************************************************************
     *     Delete events of a device.
     ************************************************************/
    public void deleteDeviceEventRequest(DeleteEvent deleteEventRequest,
                                         Response.Listener<DeleteEventDetails> listener,
                                         Response.ErrorListener errorListener) {
        // Deletes events of a device with an HTTP DELETE. The value from getEventCode is sent as
        // event_ids, so that field carries the IDs of the events to delete rather than an event
        // code.
        String url = Config.getApiServerUrl() + "/v2/devices/%s/events";
        if (deleteEventRequest != null) {
            url = String.format(url, deleteEventRequest.getRegistrationID())
                    + String.format("?api_key=%s", deleteEventRequest.getAuthToken());
            if (deleteEventRequest.getEventCode() != null) {
                url += String.format(Locale.US, "&event_ids=%s", deleteEventRequest.getEventCode());
            }
            // The flag is appended only when true, so the formatted value is always the text true;
            // false leaves the parameter out.
            if (deleteEventRequest.isDeleteChildEvents()) {
                url += String.format(Locale.US, "&delete_child_events=%s", deleteEventRequest.isDeleteChildEvents());
            }
        }

        headers.remove("Content-Length");

        // A DELETE with a null body. Content-Length was removed from the shared map just above.
        GsonRequest<DeleteEventDetails> deleteDeviceEventRequest = new GsonRequest<>(Request.Method.DELETE,
                url, null, DeleteEventDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(deleteDeviceEventRequest);
    }

    /************************************************************
     *     Get the details of a device.
     *     The device is identified by registration id.
     ************************************************************/
    public void getDeviceDetailsRequest(DeviceID deviceDetailsRequest,
                                        Response.Listener<DeviceDetail> listener,
                                        Response.ErrorListener errorListener) {
        // The path carries the registration ID. For example, an ID of abc gives
        // /v1/devices/abc.json?api_key=<token>, and a null request leaves the %s unformatted.
        String url = Config.getApiServerUrl() + "/v1/devices/%s.json";
        if (deviceDetailsRequest != null) {
            url = String.format(url, deviceDetailsRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", deviceDetailsRequest
                    .getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceDetail> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceDetail.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    /**
     * Reads free-trial details with a GET on the same free_trial path that enableFreeTrialRequest
     * POSTs to. Only the HTTP method and the absence of a body differ.
     */
    public void getFreeTrailDetailsRequest(DeviceID getFreeTrailDetailsRequest,
                                           Response.Listener<DeviceFreeTrialDetails> listener,
                                           Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/free_trial.json";
        if (getFreeTrailDetailsRequest != null) {
            url = String.format(url, getFreeTrailDetailsRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", getFreeTrailDetailsRequest
                    .getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceFreeTrialDetails> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceFreeTrialDetails.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);

    }

    /**
     * Turns on the free trial by POSTing the serialized DeviceID to the free_trial path, with the
     * registration ID in the path and the token in the query.
     */
    public void enableFreeTrialRequest(DeviceID enableFreeTrialRequest,
                                       Response.Listener<DeviceFreeTrialDetails> listener,
                                       Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/free_trial.json";
        if (enableFreeTrialRequest != null) {
            url = String.format(url, enableFreeTrialRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", enableFreeTrialRequest
                    .getAuthToken());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(enableFreeTrialRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header
        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<DeviceFreeTrialDetails> enableFreeTrialRequestBuilder = new GsonRequest<>(Request.Method.POST,
                url, requestBody, DeviceFreeTrialDetails.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(enableFreeTrialRequestBuilder);
    }

    /**
     * Cloud-only overload. It passes false, so the local device branch is never taken.
     */
    public void sendCommandRequest(SendCommand sendcommandRequest,
                                   Response.Listener<SendCommandDetails> listener,
                                   Response.ErrorListener errorListener) {
        sendCommandRequest(sendcommandRequest, listener, errorListener, false);
    }

    /**
     * Chooses the transport. The device is called directly over plain HTTP only when
     * enableLocalCall is true and the request has a device IP. In every other case, a null request
     * included, the command goes through the cloud send_command endpoint.
     */
    public void sendCommandRequest(final SendCommand sendcommandRequest,
                                   final Response.Listener<SendCommandDetails> listener,
                                   Response.ErrorListener errorListener,
                                   boolean enableLocalCall) {
        if (sendcommandRequest != null && sendcommandRequest.getDeviceIP() != null
                && enableLocalCall) {
            // Send Command locally

            headers.remove("Content-Length");

            // The local call works on a copy of the headers, so the Authorization header added
            // below never enters the shared map that cloud requests use.
            Map<String, String> localHeaders = new HashMap<>();
            localHeaders.putAll(headers);
            // Basic-auth credentials have the form user:password, and a null user or password
            // becomes the text null.
            String authUserAndPassword = String.format("%s:%s", sendcommandRequest
                    .getDeviceAuthUser(), sendcommandRequest.getDevicePassword());

            try {

                // Base64.NO_WRAP keeps the encoded credentials on a single line with no trailing
                // newline, which a header value needs.
                localHeaders.put(
                        "Authorization",
                        String.format(Locale.US, "Basic %s",
                                Base64.encodeToString(authUserAndPassword.getBytes("UTF-8"),
                                        Base64.NO_WRAP)));
            } catch (Exception e) {
                // If encoding throws, the error is logged and the request is still sent, without
                // an Authorization header.
                HubbleLog.e(e.getMessage());
            }
            String deviceAddressPort =
                    sendcommandRequest.getDeviceIP() + ":" + DEFAULT_HTTP_PORT;
            // The positional %1$s to %4$s join the scheme, the address with its port, the fixed
            // query and the command. The command text goes in without URL encoding.
            String deviceURL = String.format("%1$s%2$s%3$s%4$s", "http://", deviceAddressPort,
                    "/?action=command&command=", sendcommandRequest.getCommand());

            // The device replies with plain text. This listener wraps that text in the same
            // SendCommandDetails shape the cloud path returns, so callers can handle both paths
            // the same way.
            HttpLocalRequest deviceLocalRequest = new HttpLocalRequest(deviceURL, localHeaders, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DeviceSendCommandResponse senddevicecmdresp = new DeviceSendCommandResponse();
                    senddevicecmdresp.setBody(response);
                    // Both 200 values are set here because this listener runs only on success; the
                    // device's real HTTP status is never read.
                    senddevicecmdresp.setCommandResponseCode(200);
                    senddevicecmdresp.setSentCommand(sendcommandRequest.getCommand());
                    SendCommandDetails sendCommandDetails = new SendCommandDetails();
                    sendCommandDetails.setStatus(200);
                    // SendCommandResponse is an inner class, so it has to be created through the
                    // SendCommandDetails instance that will hold it.
                    SendCommandDetails.SendCommandResponse sendCommandResponse = sendCommandDetails.new SendCommandResponse();
                    sendCommandResponse.setDeviceCommandResponse(senddevicecmdresp);
                    sendCommandDetails.setSendCommandResponse(sendCommandResponse);
                    HubbleLog.d(sendCommandDetails.toString());
                    listener.onResponse(sendCommandDetails);
                }
            }, errorListener);

            // Local commands get 5000 ms for the first attempt and 10000 ms for the single retry.
            deviceLocalRequest.setRetryPolicy(new DefaultRetryPolicy(SEND_COMMAND_TIMEOUT_MS, 1,
                    1.0f));
            networkManager.getRequestQueue().add(deviceLocalRequest);

        } else {

            // Send Command for a Cloud Device
            String url = Config.getApiServerUrl()
                    + "/v1/devices/%s/send_command.json";
            // The URL is formatted only when an auth token exists. With a null token, or a null
            // request, the %s placeholder is sent unformatted.
            if (sendcommandRequest != null
                    && sendcommandRequest.getAuthToken() != null) {
                url = String.format(url, sendcommandRequest
                        .getRegistrationID())
                        + String.format("?api_key=%s", sendcommandRequest
                        .getAuthToken());
            }

            String requestBody = null;
            try {
                // The whole SendCommand object becomes the JSON body, so the server receives every
                // field Gson serializes, not only the command.
                requestBody = gson.toJson(sendcommandRequest);
            } catch (Exception e) {
                HubbleLog.e(e.getMessage());
            }

            // Add CONTENT LENGTH to the Header

            headers.remove("Content-Length");

            if (requestBody != null) {
                headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
            }

            GsonRequest<SendCommandDetails> sendcommandRequestBuilder = new GsonRequest<>(Request.Method.POST,
                    url, requestBody, SendCommandDetails.class, headers, listener,
                    errorListener);

            // Same timeout and retry as the local path: 5000 ms, then one retry at 10000 ms.
            sendcommandRequestBuilder.setRetryPolicy(new DefaultRetryPolicy(SEND_COMMAND_TIMEOUT_MS, 1,
                    1.0f));
            networkManager.getRequestQueue().add(sendcommandRequestBuilder);
        }

    }

    /*
     * =============================================================================
     * This API publishes a command to a device and polls the resulting job
     * until it completes, fails or times out.
     *
     * /v1/devices/{registration_id}/publish_command.json
     * =============================================================================
     */
    public void publishCommandRequest(PublishCommand publishCommand,
                                      Response.Listener<JobStatusResponse> listener,
                                      Response.ErrorListener errorListener) {
        publishCommandRequest(publishCommand, listener, errorListener, false);
    }

    /**
     * Uses the same dispatch rule as sendCommandRequest: a local HTTP call when enableLocalCall is
     * true and a device IP is set, otherwise the cloud publish_command endpoint followed by
     * polling the job it creates.
     */
    public void publishCommandRequest(final PublishCommand publishCommand,
                                      final Response.Listener<JobStatusResponse> listener,
                                      final Response.ErrorListener errorListener,
                                      boolean enableLocalCall) {
        if (publishCommand != null && publishCommand.getDeviceIP() != null
                && enableLocalCall) {
            // Send Command locally

            headers.remove("Content-Length");

            Map<String, String> localHeaders = new HashMap<>();
            localHeaders.putAll(headers);
            String authUserAndPassword = String.format("%s:%s", publishCommand
                    .getDeviceAuthUser(), publishCommand.getDevicePassword());

            try {

                localHeaders.put(
                        "Authorization",
                        String.format(Locale.US, "Basic %s",
                                Base64.encodeToString(authUserAndPassword.getBytes("UTF-8"),
                                        Base64.NO_WRAP)));
            } catch (Exception e) {
                HubbleLog.e(e.getMessage());
            }
            String deviceAddressPort =
                    publishCommand.getDeviceIP() + ":" + DEFAULT_HTTP_PORT;
            // The command text comes from getCommandString and goes into the device URL without
            // encoding.
            String deviceURL = String.format("%1$s%2$s%3$s%4$s", "http://", deviceAddressPort,
                    "/?action=command&command=", publishCommand.getCommandString());

            // Builds a JobStatusResponse by hand, so a local call reports in the same type the
            // cloud polling path delivers. The status is the text "200" and the device's reply
            // becomes the response message.
            HttpLocalRequest deviceLocalRequest = new HttpLocalRequest(deviceURL, localHeaders, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JobStatusResponse jobStatus = new JobStatusResponse();

                    // Data and Output are inner classes, so they are created through the jobStatus
                    // instance that will hold them.
                    JobStatusResponse.Data jobStatusData = jobStatus.new Data();
                    jobStatusData.setStatus(String.valueOf(200));
                    JobStatusResponse.Output jobStatusOutput = jobStatus.new Output();
                    jobStatusOutput.setResponseMessage(response);
                    jobStatusData.setOutput(jobStatusOutput);

                    jobStatus.setData(jobStatusData);

                    HubbleLog.d(response);
                    listener.onResponse(jobStatus);
                }
            }, errorListener);

            // Local publishes share the command timeout: 5000 ms, then one retry at 10000 ms.
            deviceLocalRequest.setRetryPolicy(new DefaultRetryPolicy(SEND_COMMAND_TIMEOUT_MS, 1,
                    1.0f));
            networkManager.getRequestQueue().add(deviceLocalRequest);
        } else {
            // Send Command for a Cloud Device

            String url = Config.getApiServerUrl()
                    + "/v1/devices/%s/publish_command.json";
            // Unlike sendCommandRequest, this formats the URL whenever the request is non-null,
            // even if its auth token is null, which then becomes the text null.
            if (publishCommand != null) {
                url = String.format(url, publishCommand
                        .getRegistrationID())
                        + String.format("?api_key=%s", publishCommand
                        .getAuthToken());
            }

            String requestBody = null;
            try {
                requestBody = gson.toJson(publishCommand);
            } catch (Exception e) {
                HubbleLog.e(e.getMessage());
            }

            // Add CONTENT LENGTH to the Header

            headers.remove("Content-Length");

            if (requestBody != null) {
                headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
            }

            // This listener never forwards the publish response itself. It chooses between
            // polling, immediate failure and timeout, and the caller's success listener only ever
            // receives a JobStatusResponse that came from getJobStatus.
            HeaderGsonRequest<PublishCommandResponse> sendcommandRequestBuilder = new HeaderGsonRequest<>(Request.Method.POST,
                    url, requestBody, PublishCommandResponse.class, headers,
                    new Response.Listener<PublishCommandResponse>() {
                        @Override
                        public void onResponse(final PublishCommandResponse response) {
                            // The polling window ends 20000 ms after the publish response arrives,
                            // not after the publish was sent.
                            final long publishCommandEndTime = System
                                    .currentTimeMillis() + 20000L;
                            // Set by whichever outcome comes first. compareAndSet lets exactly one
                            // of success, failure, error or timeout reach the caller, even when
                            // answers to several polls arrive late or at once.
                            final AtomicBoolean done = new AtomicBoolean(false);
                            // Pause of 3000 ms between polls. Within the 20000 ms window, polls go
                            // out at about 0, 3, 6, 9, 12, 15 and 18 seconds, 7 in all, and the
                            // loop stops after the sleep that ends near 21 seconds.
                            final int retryTime = 3 * 1000;
                            // A 202 means the job was accepted and is still running, so polling
                            // starts. Any other status fails at once with a generic publish error.
                            // The polling loop runs on its own thread because it blocks in
                            // Thread.sleep; on the response thread it would hold that thread for
                            // up to 20 seconds.
                            if (response.getResponse().getStatus() == 202) {
                                // Poll the job status until it completes, fails or times out
                                Thread backgroundThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The caller's listeners are posted to the main looper, so
                                        // they run on the UI thread rather than on this thread or
                                        // on the thread getJobStatus reports on.
                                        Handler uiHandler = new Handler(Looper.getMainLooper());

                                        while (System.currentTimeMillis() < publishCommandEndTime
                                                && !done.get()) {
                                            // getJobStatus only enqueues a request and returns, so
                                            // the loop does not wait for an answer; a slow answer
                                            // can still be in flight when the next poll goes out.
                                            getJobStatus(response.getJobId()
                                                    , publishCommand.getAuthToken()
                                                    , new Response.Listener<JobStatusResponse>() {
                                                        @Override
                                                        public void onResponse(
                                                                final JobStatusResponse response) {
                                                            // Status 200 means the job finished. This inner
                                                            // response parameter shadows the publish response of
                                                            // the enclosing listener.
                                                            if (response.getStatus() == 200) {
                                                                if (done.compareAndSet(false, true)) {
                                                                    HubbleLog.d("Job status 200 received");
                                                                    uiHandler.post(
                                                                            new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    listener.onResponse(
                                                                                            response);
                                                                                }
                                                                            });
                                                                }
                                                            } else {
                                                                // A 202 is ignored so the loop polls again. Any
                                                                // other status ends the wait with a "get job status
                                                                // failed" error.
                                                                if (response
                                                                        .getStatus() != 202) {
                                                                    if (done.compareAndSet(false, true)) {
                                                                        uiHandler
                                                                                .post(
                                                                                        new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                errorListener
                                                                                                        .onErrorResponse(
                                                                                                                new VolleyError(
                                                                                                                        "get job status failed"));
                                                                                            }
                                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(
                                                                final VolleyError error) {
                                                            // A network or parse error on any single poll ends
                                                            // the whole wait at once, even if time remains in
                                                            // the window.
                                                            if (done.compareAndSet(false, true)) {
                                                                HubbleLog.d("Job status onError");
                                                                uiHandler
                                                                        .post(
                                                                                new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        errorListener
                                                                                                .onErrorResponse(
                                                                                                        error);
                                                                                    }
                                                                                });
                                                            }
                                                        }
                                                    });

                                            try {
                                                // If the sleep is interrupted, the exception is
                                                // logged and the loop carries on, so interrupting
                                                // this thread does not stop the polling.
                                                Thread.sleep(retryTime);
                                            } catch (Exception e1) {
                                                HubbleLog
                                                        .e("Exception in thread sleep in publish command");
                                            }
                                        }

                                        // Reached when the deadline passes or an outcome has
                                        // already been delivered. In the second case the
                                        // compareAndSet fails, so the timeout is reported only
                                        // when nothing else was. A poll answer arriving after this
                                        // point is dropped, because done is already true.
                                        if (done.compareAndSet(false, true)) {
                                            HubbleLog.d("Timeout in publish command");
                                            uiHandler.post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            errorListener
                                                                    .onErrorResponse(
                                                                            new VolleyError(
                                                                                    "publish command job timeout"));
                                                        }
                                                    });
                                        }
                                    }
                                });
                                // The thread is not kept or joined; it ends on its own once the
                                // loop exits and the timeout check has run.
                                backgroundThread.start();
                            } else {
                                HubbleLog.d("publish command failed..response:"
                                        + response.getResponse().getStatus());
                                // This failure and the one in the error listener below are
                                // delivered directly on the current thread, not through a
                                // main-looper Handler.
                                errorListener.onErrorResponse(new VolleyError("publish command failed"));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            HubbleLog.d("publish command error");
                            // The original VolleyError is replaced with a generic one, so the
                            // status code and network details of the failed publish do not reach
                            // the caller.
                            errorListener.onErrorResponse(new VolleyError("publish command failed"));
                        }
                    });

            // The publish POST itself uses the command timeout: 5000 ms, then one retry at 10000
            // ms. The 20000 ms polling window starts only after it succeeds.
            sendcommandRequestBuilder
                    .setRetryPolicy(new DefaultRetryPolicy(SEND_COMMAND_TIMEOUT_MS, 1,
                            1.0f));
            networkManager.getRequestQueue().add(sendcommandRequestBuilder);
        }
    }

    /**
     * Creates a session for the device through the v5 create_session endpoint, POSTing the
     * serialized request. It is parsed with HeaderGsonRequest rather than GsonRequest.
     */
    public void createSessionRequest(CreateSession createSessionRequest,
                                     Response.Listener<CreateSessionDetail> listener,
                                     Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v5/devices/%s/create_session";
        // A null request leaves the %s placeholder in the path and serializes to the text null as
        // the body.
        if (createSessionRequest != null) {
            url = String.format(url, createSessionRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", createSessionRequest
                    .getAuthToken());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(createSessionRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header
        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        HeaderGsonRequest<CreateSessionDetail> createSessionRequestBuilder = new HeaderGsonRequest<>(Request.Method.POST,
                url, requestBody, CreateSessionDetail.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(createSessionRequestBuilder);
    }

    /************************************************************
     *     Deletes the device.
     *     The device is identified by registration id.
     ************************************************************/
    public void deleteDeviceRequest(DeviceID deviceDeleteRequest,
                                    Response.Listener<DeviceDeleteStatus> listener,
                                    Response.ErrorListener errorListener) {
        // Deletes a device with an HTTP DELETE on /v1/devices/<registration id>.json, with the
        // token in the query.
        String url = Config.getApiServerUrl() + "/v1/devices/%s.json";
        if (deviceDeleteRequest != null) {
            url = String.format(url, deviceDeleteRequest.getRegistrationID())
                    + String.format("?api_key=%s", deviceDeleteRequest.getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceDeleteStatus> deleteDeviceRequest = new GsonRequest<>(Request.Method.DELETE,
                url, null, DeviceDeleteStatus.class, headers, listener, errorListener);

        // Deletion gets a 60000 ms first attempt and one retry at 120000 ms, the longest wait in
        // this class.
        deleteDeviceRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60L), 1,
                1.0f));

        networkManager.getRequestQueue().add(deleteDeviceRequest);
    }

    /************************************************************
     *     Update the device details.
     *     The device is identified by registration id.
     ************************************************************/
    public void updateDeviceRequest(UpdateDevice updateDeviceRequest,
                                    Response.Listener<DeviceDetail> listener,
                                    Response.ErrorListener errorListener) {
        // Only the path carries the registration ID; no api_key is added to this URL.
        String url = Config.getApiServerUrl() + "/v1/devices/%s/basic.json";
        if (updateDeviceRequest != null) {
            url = String.format(url, updateDeviceRequest
                    .getRegistrationID());
        }
        // Clearing the ID keeps it out of the JSON body, since Gson skips null fields by default.
        // This changes the caller's object, so its registration ID is null after the call. The
        // call runs even when the request is null, so the request must not be null.
        updateDeviceRequest.setRegistrationID(null);
        String requestBody = null;
        try {
            requestBody = gson.toJson(updateDeviceRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header
        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        // Updates go out as a POST to the basic path, and the listener receives the updated
        // DeviceDetail.
        GsonRequest<DeviceDetail> updateDeviceRequestBuilder = new GsonRequest<>(Request.Method.POST,
                url, requestBody, DeviceDetail.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(updateDeviceRequestBuilder);
    }

    /************************************************************
     *     Check whether the device is available.
     *     The device is identified by registration id.
     ************************************************************/
    public void checkDeviceAvailableRequest(DeviceID ownDeviceDetailsRequest,
                                            Response.Listener<AvailableDetails> listener,
                                            Response.ErrorListener errorListener) {
        // Checks whether the device is available with a POST that sends the serialized DeviceID as
        // its body, on top of the ID and token in the URL.
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/is_available.json";
        if (ownDeviceDetailsRequest != null) {
            url = String.format(url, ownDeviceDetailsRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", ownDeviceDetailsRequest
                    .getAuthToken());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(ownDeviceDetailsRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        GsonRequest<AvailableDetails> updateDeviceRequestBuilder = new GsonRequest<>(Request.Method.POST, url, requestBody, AvailableDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(updateDeviceRequestBuilder);
    }

    public void getSecureKeyRequest(DeviceID secureKeyRequest,
                                    Response.Listener<SecureKeyDetails> listener,
                                    Response.ErrorListener errorListener) {
        // Requests the device's secure key with a POST. Only the registration ID goes into the
        // URL; everything else the server gets comes from the serialized DeviceID body.
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/secure_key.json";
        if (secureKeyRequest != null) {
            url = String.format(url, secureKeyRequest
                    .getRegistrationID());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(secureKeyRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }
        GsonRequest<SecureKeyDetails> updateDeviceRequestBuilder = new GsonRequest<>(Request.Method.POST, url, requestBody, SecureKeyDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(updateDeviceRequestBuilder);

    }

    /**
     * Asks whether the device exists, using a body-less GET with the ID in the path and the token
     * in the query.
     */
    public void checkDeviceExistRequest(DeviceID checkDeviceExistRequest,
                                        Response.Listener<DeviceExistDetails> listener,
                                        Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/check_exist.json";
        if (checkDeviceExistRequest != null) {
            url = String.format(url, checkDeviceExistRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", checkDeviceExistRequest
                    .getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceExistDetails> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceExistDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    /**
     * Asks for the device's status with a GET on check_status, built the same way as
     * checkDeviceExistRequest apart from the path.
     */
    public void checkDeviceStatusRequest(DeviceID checkDeviceExistRequest,
                                         Response.Listener<DeviceStatusDetails> listener,
                                         Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/check_status.json";
        if (checkDeviceExistRequest != null) {
            url = String.format(url, checkDeviceExistRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", checkDeviceExistRequest
                    .getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceStatusDetails> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceStatusDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    public void createTalkbackSessionRequest(DeviceID deviceDetailsRequest,
                                             Response.Listener<CreateTalkBackSessionDetails> listener,
                                             Response.ErrorListener errorListener) {
        // Opens a talkback session with a POST. The URL holds only the registration ID, with no
        // api_key, so the serialized DeviceID body carries the rest.
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/create_talkback_session.json";
        if (deviceDetailsRequest != null) {
            url = String.format(url, deviceDetailsRequest
                    .getRegistrationID());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceDetailsRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<CreateTalkBackSessionDetails> createSessionRequest = new GsonRequest<>(Request.Method.POST,
                url, requestBody, CreateTalkBackSessionDetails.class, headers,
                listener, errorListener);

        networkManager.getRequestQueue().add(createSessionRequest);
    }

    public void startAudioSessionRequest(StartAudioSession deviceDetailsRequest,
                                         Response.Listener<SendCommandDetails> listener,
                                         Response.ErrorListener errorListener) {
        // Starts an audio session with a POST to a fixed URL that contains no device ID; whatever
        // identifies the device comes only from the serialized StartAudioSession body.
        String url = Config.getApiServerUrl()
                + "/v1/devices/start_audio_session.json";

        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceDetailsRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<SendCommandDetails> startAudioSessionRequest = new GsonRequest<>(Request.Method.POST,
                url, requestBody, SendCommandDetails.class, headers,
                listener, errorListener);

        networkManager.getRequestQueue().add(startAudioSessionRequest);
    }

    public void stopAudioSessionRequest(StopAudioSession deviceDetailsRequest,
                                        Response.Listener<SendCommandDetails> listener,
                                        Response.ErrorListener errorListener) {
        // Stops an audio session with a POST to a fixed URL. The device is identified only through
        // the serialized StopAudioSession body, as in startAudioSessionRequest.
        String url = Config.getApiServerUrl()
                + "/v1/devices/stop_audio_session.json";

        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceDetailsRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<SendCommandDetails> stopAudioSessionRequest = new GsonRequest<>(Request.Method.POST,
                url, requestBody, SendCommandDetails.class, headers,
                listener, errorListener);

        networkManager.getRequestQueue().add(stopAudioSessionRequest);
    }

    public void createFileSessionRequest(CreateFileSession deviceDetailsRequest,
                                         Response.Listener<FileSessionDetails> listener,
                                         Response.ErrorListener errorListener) {
        // Creates a file session with a POST. Only the registration ID goes into the path, and the
        // serialized CreateFileSession body carries the rest.
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/create_file_session.json";
        if (deviceDetailsRequest != null) {
            url = String.format(url, deviceDetailsRequest
                    .getRegistrationID());
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceDetailsRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<FileSessionDetails> creteFileSessionRequest = new GsonRequest<>(Request.Method.POST,
                url, requestBody, FileSessionDetails.class, headers,
                listener, errorListener);

        networkManager.getRequestQueue().add(creteFileSessionRequest);
    }

    /*
     * =============================================================================
     * This api is used to set schedule. /v1/devices/schedule.json
     * =============================================================================
     */
    public void setDeviceSchedule(Schedule scheduleRequest,
                                  Response.Listener<DeviceReqStatusDetails> listener,
                                  Response.ErrorListener errorListener) {
        // Sets a schedule by POSTing the serialized Schedule to a fixed URL. Neither device ID nor
        // api_key goes into the URL, so both must be in the body.
        String url = Config.getApiServerUrl()
                + "/v1/devices/schedule.json";

        String requestBody = null;
        try {
            requestBody = gson.toJson(scheduleRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header
        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<DeviceReqStatusDetails> creteFileSessionRequest = new GsonRequest<>(Request.Method.POST, url, requestBody, DeviceReqStatusDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(creteFileSessionRequest);
    }

    /*
     * =============================================================================
     * This api is used to get schedule. /v1/devices/{registration_id}/schedule
     * .json
     * =============================================================================
     */
    public void getDeviceSchedule(DeviceID getScheduleRequest,
                                  Response.Listener<DeviceReqStatusDetails> listener,
                                  Response.ErrorListener errorListener) {
        // Reads a device's schedule with a GET, answered with the same DeviceReqStatusDetails type
        // that setDeviceSchedule returns.
        String url = Config.getApiServerUrl()
                + "/v1/devices/%s/schedule.json";

        if (getScheduleRequest != null) {
            url = String.format(url, getScheduleRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", getScheduleRequest
                    .getAuthToken());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceReqStatusDetails> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceReqStatusDetails.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    public void getDeviceCertificate(DeviceID serialNumber,
                                     Response.Listener<DeviceCertificateResponse> listener,
                                     Response.ErrorListener errorListener) {
        // Both placeholders sit in one template and are filled together. A null request leaves
        // both %s unformatted in the query.
        String url = Config.getApiServerUrl()
                + "/v1/devices/certificates.json?api_key=%s&registration_id=%s";

        if (serialNumber != null) {
            url = String.format(url, serialNumber.getAuthToken(),
                    serialNumber.getRegistrationID());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceCertificateResponse> getVerifyDeviceRequest = new GsonRequest<>(
                url, DeviceCertificateResponse.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(getVerifyDeviceRequest);
    }

    public void wakeupDevice(DeviceID wakeupDeviceRequest,
                             Response.Listener<DeviceWakeupResponse> listener,
                             Response.ErrorListener errorListener) {
        // Wakes a device with a multipart form POST rather than a JSON body or a query string.
        String wakeupUrl = Config.getApiServerUrl() + "/v1/devices/wakeup";

        Map<String, String> parameters = new HashMap<>();
        // The registration ID and API key are sent as form fields. The request object is used here
        // without a null check, so a null request throws before anything is enqueued.
        parameters.put("registration_id", wakeupDeviceRequest.getRegistrationID());
        parameters.put("api_key", wakeupDeviceRequest.getAuthToken());

        // The shared headers are not passed to this multipart request, so its headers come only
        // from MultiPartFormPostRequest.
        MultiPartFormPostRequest<DeviceWakeupResponse> wakeupDeviceRequest1 = new MultiPartFormPostRequest<>(wakeupUrl, parameters,
                DeviceWakeupResponse.class, listener,
                errorListener);

        // Since the headers map is not used by this request, removing Content-Length here only
        // affects the calls that come after it.
        headers.remove("Content-Length");

        networkManager.getRequestQueue().add(wakeupDeviceRequest1);
    }

    /**
     * Uploads an event from the device side, authenticated by a device token in the query rather
     * than by an API key.
     */
    public void uploadDeviceEvent(String deviceToken,UploadDeviceEvent deviceEvent,
                                  Response.Listener<UploadDeviceEventStatus> listener,
                                  Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() ;
        // With a null token nothing is appended, and the event body is POSTed to the bare server
        // URL.
        if (deviceToken != null) {
            url += String.format("/v2/devices/events?device_token=%s", deviceToken);
        }
        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceEvent);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header

        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<UploadDeviceEventStatus> creteFileSessionRequest = new GsonRequest<>(Request.Method.POST,
                url, requestBody, UploadDeviceEventStatus.class, headers,
                listener, errorListener);

        networkManager.getRequestQueue().add(creteFileSessionRequest);
    }

    /**
     * Gets a device token for a registration ID with a GET, using the API key for authentication.
     * A null request sends a GET to the bare server URL.
     */
    public void getDeviceAuthToken(DeviceID deviceIdRequest,
                                   Response.Listener<DeviceTokenResponse> listener,
                                   Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() ;
        if (deviceIdRequest != null) {
            url += String.format("/v1/devices/get_device_token?api_key=%s&registration_id=%s", deviceIdRequest.getAuthToken(), deviceIdRequest.getRegistrationID());
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceTokenResponse> getDeviceAuthTokenRequest = new GsonRequest<>(url, DeviceTokenResponse.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(getDeviceAuthTokenRequest);
    }

    /**
     * Changes camera settings with a plain GET that carries every setting in the query string. The
     * response is handed to the listener as a raw string, and the shared headers are not used.
     */
    public void updateDeviceSettings(String deviceToken, HashMap<String, String> settings, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() ;
        if (deviceToken != null) {
            // With a null token nothing is appended here, but the loop below still adds &key=value
            // pairs to the bare server URL.
            url += String.format("/BMS/cameraservice?action=command&command=set_camera_setting&auth_token=%s", deviceToken);
        }

        // settings must not be null. Each entry is appended as &key=value, unencoded, in HashMap
        // iteration order, which need not match insertion order. For example, token t and
        // {"mode":"2"} give
        // .../BMS/cameraservice?action=command&command=set_camera_setting&auth_token=t&mode=2.
        Iterator<Map.Entry<String, String>> itr = settings.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            String key = entry.getKey();
            String value = entry.getValue();
            url += String.format("&%s=%s", key, value);
        }

        StringRequest updateDeviceSettingsRequest = new StringRequest(StringRequest.Method.GET, url, listener, errorListener);
        networkManager.getRequestQueue().add(updateDeviceSettingsRequest);
    }

    /**
     * Reads camera settings with a plain GET on the same cameraservice path, using
     * get_camera_setting in place of set_camera_setting. The reply is returned as a raw string.
     */
    public void getDeviceSettings(String deviceToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl() ;
        if (deviceToken != null) {
            url += String.format("/BMS/cameraservice?action=command&command=get_camera_setting&auth_token=%s", deviceToken);
        }

        StringRequest updateDeviceSettingsRequest = new StringRequest(StringRequest.Method.GET, url, listener, errorListener);
        networkManager.getRequestQueue().add(updateDeviceSettingsRequest);
    }

    public void deviceStatus(DeviceStatus deviceStatusRequest,
                                 Response.Listener<StatusDetails> listener,
                                 Response.ErrorListener errorListener) {
        // Fetches device status, with the API key and registration ID both in the query; a null
        // request sends the bare /v1/devices/status path.
        String wakeupUrl = Config.getApiServerUrl() + "/v1/devices/status";
        if (deviceStatusRequest != null) {
            wakeupUrl += String.format(Locale.US, "?api_key=%s&registration_id=%s",
                    deviceStatusRequest.getAuthToken(),
                    deviceStatusRequest.getRegistrationID());
        }

        headers.remove("Content-Length");

        GsonRequest<StatusDetails> wakeupDeviceRequest1 = new GsonRequest<>(
                wakeupUrl, StatusDetails.class, headers, listener,
                errorListener);

        networkManager.getRequestQueue().add(wakeupDeviceRequest1);
    }

    /**
     * Fetches a device model's details. A null request sends nothing, and neither listener is ever
     * called.
     */
    public void getDeviceModelDetail(DeviceModel deviceModelRequest,
                                     Response.Listener<DeviceModelDetails> listener,
                                     Response.ErrorListener errorListener) {
        if (deviceModelRequest != null) {
            String url = Config.getApiServerUrl()
                    + String.format("/v1/device_models/%s", deviceModelRequest.getDeviceModelID())
                    + String.format("?api_key=%s", deviceModelRequest.getAuthToken());
            // This passes the shared headers without first removing Content-Length, so the map
            // goes to the request exactly as the previous call left it.
            GsonRequest<DeviceModelDetails> wakeupDeviceRequest = new GsonRequest<>(
                    url, DeviceModelDetails.class, headers, listener,
                    errorListener);
            networkManager.getRequestQueue().add(wakeupDeviceRequest);
        }
    }

    /**
     * Fetches the status of a job by ID. publishCommandRequest calls it in its polling loop, and
     * it can also be called on its own.
     */
    public void getJobStatus(String jobId, String authToken,Response.Listener<JobStatusResponse> listener,
                             Response.ErrorListener errorListener) {

        String url = Config.getApiServerUrl() + "/v1/jobs/%s";
        if (jobId != null) {
            // With a null jobId the %s placeholder and the missing api_key are sent unformatted.
            url = String.format(url, jobId) + String.format("?api_key=%s", authToken);
        }

        headers.remove("Content-Length");

        // This constructor takes no headers argument, so neither the app headers nor the JSON
        // Content-Type from the shared map are passed to this request.
        GsonRequest<JobStatusResponse> getJobStatusRequest = new GsonRequest<>(url, JobStatusResponse.class, listener, errorListener);
        networkManager.getRequestQueue().add(getJobStatusRequest);
    }

    /**
     * Writes a device attribute with a POST of the serialized DeviceAttribute, with the ID in the
     * path and the key in the query.
     */
    public void updateDeviceAttribute(DeviceAttribute deviceAttributeRequest,
                                      Response.Listener<DeviceAttributeDetails> listener,
                                      Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl();
        if (deviceAttributeRequest != null) {
            url += String.format("/v1/devices/%s/attribute", deviceAttributeRequest.getRegistrationID()) + String.format("?api_key=%s", deviceAttributeRequest.getAuthToken());
        }

        String requestBody = null;
        try {
            requestBody = gson.toJson(deviceAttributeRequest);
        } catch (Exception e) {
            HubbleLog.e(e.getMessage());
        }

        // Add CONTENT LENGTH to the Header
        headers.remove("Content-Length");

        if (requestBody != null) {
            headers.put("Content-Length", "" + requestBody.getBytes(Charset.forName("UTF-8")).length);
        }

        GsonRequest<DeviceAttributeDetails> updateAttributeRequest = new GsonRequest<>(Request.Method.POST, url, requestBody, DeviceAttributeDetails.class, headers, listener, errorListener);
        networkManager.getRequestQueue().add(updateAttributeRequest);
    }

    /**
     * Reads device attributes with a GET on the same attribute path that updateDeviceAttribute
     * POSTs to.
     */
    public void getDeviceAttribute(DeviceID deviceAttributeRequest,
                                   Response.Listener<GetDeviceAttributeDetails> listener,
                                   Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl();

        if (deviceAttributeRequest != null) {
            url += String.format("/v1/devices/%s/attribute", deviceAttributeRequest.getRegistrationID()) + String.format("?api_key=%s", deviceAttributeRequest.getAuthToken());
        }

        headers.remove("Content-Length");
        GsonRequest<GetDeviceAttributeDetails> updateAttributeRequest = new GsonRequest<>(url, GetDeviceAttributeDetails.class, headers, listener, errorListener);
        networkManager.getRequestQueue().add(updateAttributeRequest);
    }

    // Get the event summary of a device.
    public void getDeviceEventSummaryRequest(DeviceEventSummary deviceEventSummaryRequest,
                                         Response.Listener<DeviceEventSummaryResponse> listener,
                                         Response.ErrorListener errorListener) {
        // Fetches an event summary for one device. Which date parameter is sent depends on the
        // time window.
        String url = Config.getApiServerUrl() + "/v2/devices/%s/events_summary";
        if (deviceEventSummaryRequest != null) {
            url = String.format(url, deviceEventSummaryRequest
                    .getRegistrationID())
                    + String.format("?api_key=%s", deviceEventSummaryRequest.getAuthToken());

            // The window is always sent when set. For example, a weekly window with week 12 adds
            // &time_window=weekly&week=12, and any day or month on the request is ignored.
            if (deviceEventSummaryRequest.getWindow() != null) {
                url += String.format("&time_window=%s", deviceEventSummaryRequest.getWindow());
                // The comparison is exact and case-sensitive. A window other than daily, weekly or
                // monthly is sent alone, with no day, week or month parameter.
                if (deviceEventSummaryRequest.getWindow().equals("daily")) {
                    if (deviceEventSummaryRequest.getDay() != null) {
                        url += String.format("&day=%s", deviceEventSummaryRequest.getDay());
                    }
                } else if (deviceEventSummaryRequest.getWindow().equals("weekly")) {
                    if (deviceEventSummaryRequest.getWeek() != null) {
                        url += String.format("&week=%s", deviceEventSummaryRequest.getWeek());
                    }

                } else if (deviceEventSummaryRequest.getWindow().equals("monthly")) {
                    if (deviceEventSummaryRequest.getMonth() != null) {
                        url += String.format("&month=%s", deviceEventSummaryRequest.getMonth());
                    }
                }

            }
        }

        headers.remove("Content-Length");

        GsonRequest<DeviceEventSummaryResponse> getDeviceEventSummaryRequest = new GsonRequest<>(
                url, DeviceEventSummaryResponse.class, headers, listener, errorListener);
        networkManager.getRequestQueue().add(getDeviceEventSummaryRequest);
    }

    /************************************************************
     *     Delete events summary of a device.
     ************************************************************/
    public void deleteDeviceEventSummaryRequest(DeleteEventSummary deleteEventSummaryRequest,
                                         Response.Listener<DeleteEventSummaryDetails> listener,
                                         Response.ErrorListener errorListener) {
        // Deletes the event summary of a device with an HTTP DELETE and no body.
        String url = Config.getApiServerUrl() + "/v2/devices/%s/events_summary";
        if (deleteEventSummaryRequest != null) {
            url = String.format(url, deleteEventSummaryRequest.getRegistrationID())    + String.format("?api_key=%s", deleteEventSummaryRequest.getAuthToken());
            // The day is sent only when set. Without it the DELETE carries only the API key, so
            // its scope is left to the server.
            if (deleteEventSummaryRequest.getEventSummaryDay() != null) {
                url += String.format("&day=%s", deleteEventSummaryRequest.getEventSummaryDay());
            }
        }

        headers.remove("Content-Length");

        GsonRequest<DeleteEventSummaryDetails> deleteDeviceEventSummaryRequest = new GsonRequest<>(Request.Method.DELETE,
                url, null, DeleteEventSummaryDetails.class, headers, listener, errorListener);

        networkManager.getRequestQueue().add(deleteDeviceEventSummaryRequest);
    }


}
