package base.hubble;

import base.hubble.command.PublishCommandRequestBody;
import base.hubble.devices.SerializableDeviceProfile;
import base.hubble.subscriptions.FreeTrial;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The server's REST API as Retrofit calls it (Api.getService()), plus the camera's own command
 * API (DeviceDirectApi builds an adapter on the camera's LAN address). Every call blocks.
 */
public interface IHubbleRestApi {

    @GET("/v1/devices/own.json")
    Models.ApiResponse<List<SerializableDeviceProfile>> getDeviceProfiles2(@Query("api_key") String token);

    @GET("/v1/devices/{registration_id}.json")
    Models.ApiResponse<SerializableDeviceProfile> getDeviceProfile(@Query("api_key") String apiKey,
            @Path("registration_id") String registrationId);

    /**
     * The raw response: the caller reads the status and the Location and Retry-After headers.
     */
    @POST("/v1/devices/{registration_id}/publish_command.json")
    Response publishCommand(@Query("api_key") String apiKey, @Path("registration_id") String registrationId,
            @Body PublishCommandRequestBody body);

    /**
     * jobId is the part of the Location header after "/v1/jobs/".
     */
    @GET("/v1/jobs/{job_id}.json")
    Response getJobStatus(@Query("api_key") String apiKey, @Path("job_id") String jobId);

    @POST("/v1/devices/{registration_id}/send_command.json")
    Models.ApiResponse<Models.CommandResponse<Models.DeviceCommandResponse>> sendCommand(
            @Path("registration_id") String registrationId, @Query("api_key") String apiKey,
            @Body ServerDeviceCommand command);

    /**
     * On the camera itself: GET /?action=command&command=...; null value or setup is left out. The
     * setup arrives URL-encoded already and goes as it is.
     */
    @GET("/")
    Response sendCommand(@Query("action") String action, @Query("command") String command,
            @Query("value") String value, @Query(value = "setup", encodeValue = false) String setup);

    @GET("/v1/devices/{registration_id}/p2p_credential.json")
    Models.P2PCredentialResponse getP2PCredential(@Path("registration_id") String registrationId,
            @Query("api_key") String apiKey);

    @GET("/v1/devices/{registration_id}/free_trial.json")
    Models.ApiResponse<FreeTrial> getFreeTrialInfo(@Query("api_key") String apiKey,
            @Path("registration_id") String registrationId);

    @FormUrlEncoded
    @POST("/v1/devices/{registration_id}/free_trial.json")
    Response applyFreeTrial(@Field("api_key") String apiKey, @Path("registration_id") String registrationId);

    @GET("/v1/devices/subscriptions.json")
    Models.ApiResponse<Models.DeviceSubscriptionData> getDeviceSubscriptions(@Query("api_key") String apiKey);

    @GET("/v1/users/subscriptions.json")
    Models.ApiResponse<SubscriptionWrapper> getUserSubscriptions(@Query("api_key") String apiKey);

    @FormUrlEncoded
    @POST("/v1/devices/{registration_id}/settings.json")
    Models.ApiResponse<Models.DeviceSettingData> setDeviceSettings(@Field("api_key") String apiKey,
            @Path("registration_id") String registrationId, @Field("key") String key,
            @Field("value") String value, @Field("entity_type") String entityType,
            @Field("entity_id") String entityId);
}
