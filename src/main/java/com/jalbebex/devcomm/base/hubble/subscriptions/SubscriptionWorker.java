/*
 * Runs the server calls and device commands behind the subscription flow, one message at a time,
 * and returns a plain value as the reply. Query messages return API data or null when any
 * exception occurs. Recording messages drive SubscriptionCommandExecutor and turn its callback
 * into a SettableFuture, so the handler can block and reply with a Boolean. Applying a free trial
 * and enabling SD-card recording reply null on success and an error text otherwise. The only
 * shared state is the apiKey, device and context given at construction.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import base.hubble.Api;
import base.hubble.Models;
import base.hubble.SubscriptionWrapper;
import base.hubble.subscriptions.DeviceSubscription;
import base.hubble.subscriptions.FreeTrial;

import com.google.common.util.concurrent.SettableFuture;
import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.ApplyFreeTrialToDevice;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.CheckFreeTrialStatus;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.CheckSubscriptionStatus;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.DisableMotionVideoRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.EnableMotionVideoRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.EnableMotionVideoRecordingOnSDCard;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.GetSerializableDeviceProfile;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.GetUserSubscription;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Actor to perform subscription APIs call.
 * Depending on the message, it will call appropriate api and return  api response.
 */
public class SubscriptionWorker extends Actor {

    private final String TAG = "SubscriptionWorker";
    Device device;
    String apiKey;
    Context mContext;

    /**
     * Leaves apiKey, device and mContext null; only the three-argument constructor sets them.
     */
    public SubscriptionWorker() {

    }

    public SubscriptionWorker(String apiKey, Device device, Context context) {
        this.device = device;
        this.apiKey = apiKey;
        this.mContext = context;
    }

    @Override
    public @Nullable
    Object receive(final Object message) {
        // Stays null for an unrecognised message and for every query whose call throws.
        Object response = null;
        if (message instanceof CheckFreeTrialStatus) {

            try {
                // Uses the device carried in the message, not this worker's device. Any exception
                // leaves null, so null covers both a failed call and a reply without data.
                Models.ApiResponse<FreeTrial> apiResponse = Api.getInstance().getService().getFreeTrialInfo(apiKey, ((CheckFreeTrialStatus) message).device.getRegistrationId());

                response = apiResponse.getData();

            } catch (Exception ex) {
            }
        } else if (message instanceof CheckSubscriptionStatus) {
            try {
                Models.ApiResponse<Models.DeviceSubscriptionData> apiResponse = Api.getInstance().getService().getDeviceSubscriptions(apiKey);

                List<DeviceSubscription> deviceSubscriptions = apiResponse.getData().getDevices();

                if (apiResponse.getData() != null) {
                    for (DeviceSubscription subscription : deviceSubscriptions) {
                        // Compares against this worker's own device, ignoring case; the first
                        // match wins, and the result is null when nothing matches.
                        if (subscription.getRegistrationId().equalsIgnoreCase(device.getProfile().getRegistrationId())) {
                            response = subscription;
                            break;
                        }
                    }
                }

            } catch (Exception ex) {
            }
        } else if (message instanceof GetUserSubscription) {

            try {

                Models.ApiResponse<SubscriptionWrapper> subscriptionData = Api.getInstance().getService().getUserSubscriptions(apiKey);
                // Replies with the plan list, or null when the response or its data is missing.
                response = (subscriptionData != null && subscriptionData.getData() != null) ? subscriptionData.getData().getPlans() : null;

            } catch (Exception ex) {
            }
        } else if (message instanceof EnableMotionVideoRecording) {

            // Completed by the command listener below; the handler blocks on it before replying.
            final SettableFuture promise = promise();

            try {
                //Current sd card storage mode
                SharedPreferences sharedPref = mContext.getSharedPreferences("settings_shared_pref", Context.MODE_PRIVATE);
                // The key is per device, e.g. registration id "ABC" gives
                // "ABC-video_storage_mode"; when nothing is stored the value defaults to 0.
                String key = device.getProfile().getRegistrationId() + "-video_storage_mode";

                // Read before anything is changed so a failed command can restore it; it is final
                // because the anonymous listener reads it.
                final int previousStorageMode = sharedPref.getInt(key, 0);
                boolean isServerUpdateSuccess = false;

                // Only SD-card-capable devices change the server storage_mode (to "0") first, and
                // only status "200" counts as success; other devices go straight to the command.
                if (device.getProfile().doesSupportSDCardAccess()) {
                    Models.ApiResponse<Models.DeviceSettingData> httpResponse = Api.getInstance().getService().setDeviceSettings(apiKey, ((EnableMotionVideoRecording) message).device.getRegistrationId(), "storage_mode", "0", "device", "1");

                    if (httpResponse.getStatus().equals("200")) {
                        isServerUpdateSuccess = true;
                    } else {
                        isServerUpdateSuccess = false;
                    }
                } else {
                    isServerUpdateSuccess = true;
                }

                if (isServerUpdateSuccess) {
                    SubscriptionCommandExecutor sce = new SubscriptionCommandExecutor();

                    // The listener sets the promise with the command's outcome, which becomes this
                    // message's Boolean reply.
                    sce.executeCommand(mContext, apiKey, device, device.getProfile().getRegistrationId(), "set_recording_parameter", "11", new SubscriptionCommandExecutor.MVRListener() {
                        @Override
                        public void onMVRResponse(boolean success) {
                            promise.set(success);
                            Log.d(TAG, "Motion Recording enable command executed " + success);

                            // On failure, an SD-card device whose stored mode was 1 has
                            // storage_mode set back to "1" on an AsyncTask. The promise is already
                            // set, so the reply neither waits for nor reflects the restore, and a
                            // failed restore is only logged.
                            if (!success) {

                                if (device.getProfile().doesSupportSDCardAccess()) {

                                    if (previousStorageMode == 1) {

                                        // Restore the previous SD card storage mode on the server
                                        new AsyncTask<Void, Void, Void>() {


                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                try {
                                                    Api.getInstance().getService().setDeviceSettings(apiKey, ((EnableMotionVideoRecording) message).device.getRegistrationId(), "storage_mode", "1", "device", "1");
                                                } catch (RetrofitError restoreError) {
                                                    Log.d(TAG, "Restore storage mode failed " + restoreError.getMessage());
                                                }

                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid) {
                                                super.onPostExecute(aVoid);
                                            }
                                        }.execute();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // The server update failed, so no command is sent and the reply is false.
                    promise.set(false);
                }

                try {

                    // Blocks until the listener runs; an interrupt or a failed future turns the
                    // reply into false.
                    response = promise.get();
                } catch (InterruptedException | ExecutionException ignored) {
                    response = false;
                }

            } catch (Exception ex) {
                // Any other exception on this path, such as one from the server call, also replies
                // false.
                response = false;
            }

        } else if (message instanceof DisableMotionVideoRecording) {

            final SettableFuture promise = promise();
            try {
                SubscriptionCommandExecutor sce = new SubscriptionCommandExecutor();

                // Same blocking bridge as enabling, with "01" and no server storage change or
                // rollback.
                sce.executeCommand(mContext, apiKey, device, device.getProfile().getRegistrationId(), "set_recording_parameter", "01", new SubscriptionCommandExecutor.MVRListener() {
                    @Override
                    public void onMVRResponse(boolean success) {
                        promise.set(success);
                        Log.d(TAG, "Motion Recording disable command executed " + success);
                    }
                });

                try {

                    response = promise.get();
                } catch (InterruptedException | ExecutionException ignored) {
                    response = false;
                }

            } catch (Exception ex) {
                response = false;
            }

        } else if (message instanceof EnableMotionVideoRecordingOnSDCard) {
            try {
                // The server storage_mode is set to "1" first; the recording command is sent only
                // when the status is "200".
                Models.ApiResponse<Models.DeviceSettingData> httpResponse = Api.getInstance().getService().setDeviceSettings(apiKey, ((EnableMotionVideoRecordingOnSDCard) message).device.getRegistrationId(), "storage_mode", "1", "device", "1");

                if (httpResponse.getStatus().equals("200")) {
                    Log.i("mbp", "Call set device settings ok");

                    SubscriptionCommandExecutor sce = new SubscriptionCommandExecutor();
                    // The command's outcome is only logged; the reply is null as soon as the
                    // command is issued, without waiting for it.
                    sce.executeCommand(mContext, apiKey, device, device.getProfile().getRegistrationId(), "set_recording_parameter", "11", new SubscriptionCommandExecutor.MVRListener() {
                        @Override
                        public void onMVRResponse(boolean success) {
                            Log.d(TAG, "Motion Recording disable command executed " + success);
                        }
                    });
                    response = null;
                } else {
                    Log.i("mbp", "Call set device SETTINGS failed." + httpResponse.getMessage());
                    // A status other than "200" replies with the server's message as the error
                    // text.
                    response = httpResponse.getMessage();
                }
            } catch (RetrofitError exception) {
                // The raw error body becomes the reply, or "" when there is no response or body.
                // If it parses as JSON with a "message" field, that value replaces it:
                // {"message":"Device offline"} gives "Device offline", while a plain "Bad gateway"
                // body fails to parse and stays as it is.
                response = exception.getResponse() == null ? "" : exception.getResponse().getBody() == null ? "" : new String(((TypedByteArray) exception.getResponse().getBody()).getBytes());
                try {
                    response = new JSONObject((String) response).get("message");
                } catch (JSONException parseException) {

                }
            }
        } else if (message instanceof ApplyFreeTrialToDevice) {
            try {

                Response httpResponse = Api.getInstance().getService().applyFreeTrial(apiKey, ((ApplyFreeTrialToDevice) message).device.getRegistrationId());

                // Any 2xx status, e.g. 204, replies null for success; others such as 403 reply
                // with the HTTP reason phrase.
                if (httpResponse.getStatus() >= 200 && httpResponse.getStatus() <= 299) {
                    //success case
                    response = null;
                } else {
                    response = httpResponse.getReason();
                }
            } catch (RetrofitError httpException) {
                //error case
                response = httpException.getResponse() == null ? "" : httpException.getResponse().getBody() == null ? "" : new String(((TypedByteArray) httpException.getResponse().getBody()).getBytes());
                try {
                    // Same extraction as for the SD-card error: the "message" field if present,
                    // otherwise the raw body text or "".
                    response = new JSONObject((String) response).get("message");
                } catch (JSONException parseException) {

                }
            }
        } else if (message instanceof GetSerializableDeviceProfile) {
            try {
                // Replies with the profile data, or null if the call throws.
                response = Api.getInstance().getService().getDeviceProfile(apiKey, ((GetSerializableDeviceProfile) message).device.getRegistrationId()).getData();

            } catch (Exception ex) {
                response = null;
            }
        }
        return response;
    }
}
