/*
 * Sends named commands to one device, either straight to its local HTTP address or through the
 * remote REST service, and turns the replies into simple results. sendCommand returns a parsed
 * (name, value) pair and sendCommandGetStatus an int status, while the boolean overload reduces
 * the pair to success or failure. Failures come back as the pair ("error", -1) or the status -1
 * instead of as exceptions, so callers test the result rather than catching. parseResponseBody is
 * the one parser for local bodies and for the device body relayed by the server.
 */
package com.jalbebex.devcomm.impl.cvision;

import android.util.Log;
import android.util.Pair;

import base.hubble.Api;
import base.hubble.HubbleLog;
import base.hubble.IHubbleRestApi;
import base.hubble.Models;
import base.hubble.ServerDeviceCommand;
import base.hubble.database.DeviceLocation;
import base.hubble.database.DeviceProfile;

import com.jalbebex.devcomm.impl.hubble.P2pCommunicationManager;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;

@SuppressWarnings("unchecked")
public class DeviceDirectApi {

    private static final String TAG = "DeviceDirectApi";
    DeviceProfile profile;
    String apiKey;

    /**
     * Bound to the local IP present when the constructor ran; it is never rebuilt afterward.
     */
    private IHubbleRestApi localService;
    IHubbleRestApi remoteService;

    /**
     * Leaves profile and both services null; the two-argument constructor must be used before
     * sending.
     */
    public DeviceDirectApi() {

    }

    public DeviceDirectApi(DeviceProfile deviceProfile, String apiKey) {
        this.profile = deviceProfile;
        this.apiKey = apiKey;
        localService = createLocalService();
        // The remote service is taken from the Api singleton once, at construction.
        remoteService = Api.getInstance().getService();
    }

    private IHubbleRestApi createLocalService(){

        DeviceLocation deviceLocation = this.profile.getDeviceLocation();
        int localPort = 80;
        String localIP = "0.0.0.0";
        if(deviceLocation != null) {
            localIP = deviceLocation.getLocalIp();
        }

        OkHttpClient clientLocal = new OkHttpClient();
        // With 5-second connect and read timeouts, a local request to an unreachable device gives
        // up instead of hanging.
        clientLocal.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        clientLocal.setConnectTimeout(5000,TimeUnit.MILLISECONDS);

        RestAdapter localAdapter = new RestAdapter.Builder()
                .setLog(new HubbleLog("Retrofit"))
                .setEndpoint("http://"+localIP+":" + localPort)
                .setClient(new OkClient(clientLocal)).build();
        return localAdapter.create(IHubbleRestApi.class);
    }

    public Pair<String, Object> sendCommand (String command, String value, String setup, boolean isLocal) {
        if (isLocal) {
            Response response = null;
            try {
                // Any exception leaves response null, which returns the error pair below; the
                // local path never falls back to the remote one.
                response = localService.sendCommand("command", command, value, setup);
            } catch (Exception e) {
                Log.d(TAG, "Exception while sending command");
            }
            if (response == null) {
                return new Pair<>("error", -1);
            }
            Log.i(TAG, response.toString());
            BufferedReader reader;
            InputStreamReader is;
            String responseString = "";
            try {
                is = new InputStreamReader(response.getBody().in());
                // Lines are joined with no separator, so a body of several lines reaches the
                // parser as one line.
                reader = new BufferedReader(is);
                String line = "";
                while((line = reader.readLine()) != null) {
                    responseString += line;
                }
                return parseResponseBody(responseString);
            } catch (IOException e) {
                Log.d(TAG, "Exception while sending command", e);
                return new Pair<>("error", -1);
            }
        }
        try {
            // A remote reply counts only when the device response code relayed by the server is
            // 200; the device body is then parsed like a local one, and a missing part throws into
            // the catch.
            Models.ApiResponse<Models.CommandResponse<Models.DeviceCommandResponse>> deviceResponseModelApiResponse = remoteService.sendCommand(profile.getRegistrationId(), apiKey, new ServerDeviceCommand(command, value, setup));
            if( deviceResponseModelApiResponse == null){
                return new Pair<String, Object>("error", -1);
            }else{
                if(deviceResponseModelApiResponse.getData().getDeviceResponse().getDeviceResponseCode() == 200) {
                    return parseResponseBody(deviceResponseModelApiResponse.getData().getDeviceResponse().getBody());
                }else{
                    return new Pair<String, Object>("error", -1);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while sending command", e);
            return new Pair<>("error", -1);
        }

    }

    /**
     * Returns the HTTP status of the local reply, the server's status string read as an int, or
     * 200 for any P2P reply; -1 when nothing came back.
     */
    public int sendCommandGetStatus (String command, String value, String setup, boolean isLocal) {
        int status = -1;
        if (isLocal) {
            Response response = null;
            try {
                response = localService.sendCommand("command", command, value, setup);
            } catch (Exception e) {
                Log.d(TAG, "Exception while sending command");
            }
            if (response != null) {
                // Any HTTP status is returned, error codes included, because the body is never
                // read.
                status = response.getStatus();
            }
        } else {
            // Without P2P the server REST path is used; otherwise the P2P manager sends the
            // command, and any non-null reply counts as 200.
            if (!P2pCommunicationManager.getInstance().isP2pCommunicationAvailable()) {
                try {
                Models.ApiResponse<Models.CommandResponse<Models.DeviceCommandResponse>> deviceResponseModelApiResponse = remoteService.sendCommand(profile.getRegistrationId(), apiKey, new ServerDeviceCommand(command, value, setup));
                if (deviceResponseModelApiResponse != null) {
                    // A status string that isn't an integer throws NumberFormatException, which is
                    // caught below and leaves -1.
                    status = Integer.parseInt(deviceResponseModelApiResponse.getStatus());
                }
                } catch (Exception e) {
                    Log.d(TAG, "Exception while sending command", e);
                }
            }else{
                String response = P2pCommunicationManager.getInstance().sendCommand(new ServerDeviceCommand(command, value, setup));
                if(response != null){
                    status = 200;
                }
            }
        }
        return status;
    }

    /**
     * True only for an Integer value other than -1. Example: "volume: 40" gives true, while "mode:
     * auto" parses to a String and gives false, as does any error pair.
     */
    public boolean sendCommand (String command, boolean isLocal) {
        Pair<String, Object> stringObjectPair = sendCommand(command, null, null, isLocal);
        return stringObjectPair != null
                && stringObjectPair.second instanceof Integer
                && (Integer) stringObjectPair.second != -1;
    }
    private boolean processResponse(Response res) {
        InputStreamReader is;
        BufferedReader reader;
        String responseString;
        try {
            is = new InputStreamReader((InputStream) res.getBody());
            reader = new BufferedReader(is);
            String line = "";
            responseString = "";
            while((line = reader.readLine()) != null) {
                responseString += line;
            }
            Pair<String, Object> responsePair = parseResponseBody(responseString);
            return  !((int) responsePair.second == -1);
        } catch (Exception e) {

        }
        return false;
    }

    public static Pair<String, Object> parseResponseBody(String body) {
        // The body must not be null: a null body passes this check and then throws at the contains
        // call.
        if ("NA".equals(body)) {
            return new Pair<String, Object>("error", -1);
        }else if (body.contains("error_in_control_command")) {
            return new Pair<String, Object>("error", -1);
        } else if ("{\"value\": \"-6\"}".equals(body)) {
            return new Pair<String, Object>("error", -1);
        }
        // Splits on colon-space; the first piece is the name and the last is the value. Example:
        // "get_volume: 40" gives (get_volume, 40), and a body with no colon-space such as "ok"
        // gives (ok, ok).
        String[] responses = body.split(": ");
        // The last field is the value: an integer if it parses, otherwise kept as a string.
        int endPointValue = -1;
        String endPointStringValue = null;
        try {
            endPointValue = Integer.parseInt(responses[responses.length - 1]);
        } catch (NumberFormatException e) {
            endPointStringValue = responses[responses.length - 1];
        }
        // A parsed -1 is handled like a non-number, so "x: -1" gives (x, null), because
        // endPointStringValue was never set.
        if (endPointValue == -1) {
            return new Pair<String, Object>(responses[0], endPointStringValue);
        }
        return new Pair<String, Object>(responses[0], endPointValue);
    }
}
