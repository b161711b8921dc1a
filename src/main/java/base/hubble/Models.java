/*
 * Defines plain data types that Gson maps to and from JSON, where a SerializedName annotation sets
 * a field's JSON key and an unannotated field uses its own name as the key. Most types only hold
 * fields and getters. DeviceSubscriptionData picks a plan's slot count, ApiResponse judges success
 * from its status text, and AnalyticData parses a timestamp. The schedule types convert between a
 * map from lowercase day names to string lists and the nested DeviceSchedule, DeviceScheduleSub
 * and DeviceScheduleDay structure that gets serialized; parse() and inverse() carry the data each
 * way.
 */
package base.hubble;

import android.text.TextUtils;

import base.hubble.database.AverageData;
import base.hubble.database.TimelineEvent;
import base.hubble.meapi.device.SendCommandResponse;
import base.hubble.subscriptions.DeviceSubscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds only nested types. Static ones can be created on their own, while non-static inner ones
 * such as FreeTrial or Device need an enclosing Models instance when built with new.
 */
public class Models {
    /**
     * Request body for updating a device. The annotations rename fields on output, so fwVersion is
     * sent as firmware_version and hostSsid as host_ssid. With Gson's default settings a field
     * left null is left out of the JSON, so setting only the fields that change keeps the others
     * out of the body.
     */
    public static class UpdateDeviceInfoRequest {
        @SerializedName("api_key")
        public String apiKey;

        @SerializedName("name")
        public String name;

        @SerializedName("time_zone")
        public String timeZone;

        @SerializedName("firmware_version")
        public String fwVersion;

        @SerializedName("host_ssid")
        public String hostSsid;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getFwVersion() {
            return fwVersion;
        }

        public void setFwVersion(final String fwVersion) {
            this.fwVersion = fwVersion;
        }

        public String getHostSsid() {
            return hostSsid;
        }

        public void setHostSsid(final String hostSsid) {
            this.hostSsid = hostSsid;
        }
    }

    /**
     * The field name already matches the JSON key registration_id, so no annotation is needed; the
     * constructor is the only way to set it besides direct field access.
     */
    public static class CameraIconInitialUploadBodyRequest {
        public String registration_id;

        public CameraIconInitialUploadBodyRequest(String registrationID) {
            this.registration_id = registrationID;
        }
    }

    public static class CameraIconInitialUploadResponse {
        public String url;
    }

    public static class ChangePasswordResponse {
        public String email;
        public String name;
        public int id;
    }

    public static class ChangePasswordRequest {
        public String new_password;

        public ChangePasswordRequest(String new_password) {
            this.new_password = new_password;
        }
    }

    /**
     * Without annotations, each JSON key is the camelCase field name as written. Both expiry
     * values stay strings and are not parsed into dates here.
     */
    public static class LoginV6Response {
        public String authToken;
        public String authTokenExpiresAt;
        public String refreshToken;
        public String refreshTokenExpiresAt;
        public int status;
        public String id;
    }

    /**
     * Fields are package-private and have no accessors, so only code in base.hubble or reflection
     * such as Gson can read them.
     */
    public static class UserSession {
        String sessionId;
        String lastLoggedIn;
        String lastSessionIp;
        String userAgent;
    }

    public static class P2PCredentialResponse {
        public String p2pId;
        public String p2pKey;
    }

    /**
     * Endpoints and record metadata for one tenancy, keyed by the camelCase field names. Every
     * value, timestamps included, stays an unparsed string.
     */
    public static class Tenancy {
        public String identityUrl;
        public String bootstrapUrl;
        public String ntpUrl;
        public String mqttUrl;
        public String uploadUrl;
        public String pingUrl;
        public String apiUrl;
        public String name;
        public String createdAt;
        public String createdBy;
        public String updatedAt;
        public String updatedBy;
        public String id;
        public String discriminator;
        public String wowzaUrl;
        public String stunUrl;
        public String talkbackUrl;
        public String csUrl;
        public String email;
    }

    /**
     * The short JSON keys bin, sig and md5 are mapped to descriptive field names. The three values
     * are read only through the getters, since the fields are package-private.
     */
    public static class DeviceFirmwareFiles {
        @SerializedName("bin")
        String binaryUrl;

        @SerializedName("sig")
        String sigUrl;

        @SerializedName("md5")
        String md5Url;

        public String getBinaryUrl() {
            return binaryUrl;
        }

        public String getMd5Url() {
            return md5Url;
        }

        public String getSigUrl() {
            return sigUrl;
        }
    }

    /**
     * The files key holds a nested object parsed into DeviceFirmwareFiles. getFilesLocation
     * returns null when that key is absent, so callers check it before reading URLs.
     */
    public static class DeviceFirmwareResponse {
        @SerializedName("device_firmware_id")
        String deviceFirmwareId;

        @SerializedName("files")
        DeviceFirmwareFiles filesLocation;

        public String getDeviceFirmwareId() {
            return deviceFirmwareId;
        }

        public DeviceFirmwareFiles getFilesLocation() {
            return filesLocation;
        }
    }

    /**
     * Stores the given list by reference, so changes the caller makes to it before serialization
     * show up in the body under devices_registration_id.
     */
    public static class PutSubscriptionModel {
        @SerializedName("devices_registration_id")
        List<String> devices;

        @SerializedName("plan_id")
        String plan;

        public PutSubscriptionModel(List<String> devices, String plan) {
            this.devices = devices;
            this.plan = plan;
        }
    }

    /**
     * Without annotations the JSON keys are devices_registration_id and plan_id. The list is kept
     * by reference, not copied.
     */
    public static class ListDevice {
        private List<String> devices_registration_id;
        /**
         * The null initializer is always overwritten by the only constructor.
         */
        private String plan_id = null;

        public ListDevice(List<String> devices, String planId) {
            devices_registration_id = devices;
            plan_id = planId;
        }

        /**
         * Appends to the very list passed to the constructor, so the caller's list grows too. That
         * list must be non-null and modifiable, or add throws.
         */
        public void addRegistrationId(String regId) {
            devices_registration_id.add(regId);
        }
    }

    /**
     * Has no accessors. created_at and updated_at are Date fields, so the Gson instance in use
     * must be able to parse the date text the JSON carries.
     */
    public class FreeTrial implements Serializable {
        int trial_period_days;
        String plain_id;
        Date created_at;
        String device_registration_id;
        Date updated_at;
        String status;
        int id;
    }

    public class Device implements Serializable {
        String id;
        String name;
        String registration_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRegistration_id() {
            return registration_id;
        }
    }

    /**
     * Getters return the raw values. A missing events key leaves getEvents returning null, not an
     * empty list, and missing counts read as 0.
     */
    public class TimelineEventList implements Serializable {
        int total_events;
        int total_pages;
        List<TimelineEvent> events;

        public int getTotalEvents() {
            return total_events;
        }

        public int getTotalPages() {
            return total_pages;
        }

        public List<TimelineEvent> getEvents() {
            return events;
        }
    }

    /**
     * is_enabled is a primitive boolean, so an absent key reads as false, and the int fields read
     * as 0.
     */
    public class NotificationSettings implements Serializable {
        int id;
        int device_id;
        int app_id;
        int alert;
        boolean is_enabled;
        String created_at;
        String updated_at;

        public int getAlert() {
            return alert;
        }

        public int getAppId() {
            return app_id;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public int getDeviceId() {
            return device_id;
        }

        public int getId() {
            return id;
        }

        public boolean isIsEnabled() {
            return is_enabled;
        }

        public String getUpdatedAt() {
            return updated_at;
        }
    }

    /**
     * The device_app_notification_settings key holds an array, each element parsed into a
     * NotificationSettings. It is null when the key is absent.
     */
    public class NotificationInfo implements Serializable {
        int id;
        String name;
        String notification_type;
        String registration_id;
        int user_id;
        String device_code;
        Date created_at;
        Date updated_at;
        List<NotificationSettings> device_app_notification_settings;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNotificationType() {
            return notification_type;
        }

        public String getRegistrationId() {
            return registration_id;
        }

        public int getUserId() {
            return user_id;
        }

        public String getDeviceCode() {
            return device_code;
        }

        public Date getCreatedAt() {
            return created_at;
        }

        public Date getUpdatedAt() {
            return updated_at;
        }

        public List<NotificationSettings> getDeviceAppNotificationSettings() {
            return device_app_notification_settings;
        }
    }

    /**
     * All four values are kept as strings, so any numeric or boolean meaning is left to the
     * caller.
     */
    public class Capability implements Serializable {
        String param;
        String type;
        String control;
        String value;

        public String getParam() {
            return param;
        }

        public String getType() {
            return type;
        }

        public String getControl() {
            return control;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The JSON key capability is singular but holds an array of Capability objects.
     */
    public class CapabilityList implements Serializable {
        String id;
        String firmware_prefix;
        List<Capability> capability;

        public String getId() {
            return id;
        }

        public String getFirmwarePrefix() {
            return firmware_prefix;
        }

        public List<Capability> getCapability() {
            return capability;
        }
    }

    /**
     * Annotations map the snake_case JSON keys to camelCase fields. Both timestamps stay strings,
     * and id and userId read 0 when absent.
     */
    public class Registration implements Serializable {
        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("software_version")
        String softwareVersion;

        @SerializedName("notification_type")
        String notificationType;

        @SerializedName("registration_id")
        String registrationId;

        @SerializedName("sns_endpoint")
        String snsEndpoint;

        @SerializedName("user_id")
        int userId;

        @SerializedName("device_code")
        String deviceCode;

        @SerializedName("created_at")
        String createdAt;

        @SerializedName("updated_at")
        String updatedAt;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSoftwareVersion() {
            return softwareVersion;
        }

        public String getNotificationType() {
            return notificationType;
        }

        public String getRegistrationId() {
            return registrationId;
        }

        public String getSnsEndpoint() {
            return snsEndpoint;
        }

        public int getUserId() {
            return userId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }

    /**
     * One device's reply to a command. deviceResponseCode is a primitive int, so it reads 0 when
     * the key is missing.
     */
    public class DeviceCommandResponse {
        @SerializedName("device_id")
        int deviceId;

        @SerializedName("registration_id")
        String registrationId;

        @SerializedName("command")
        String command;

        @SerializedName("body")
        String body;

        @SerializedName("device_response_code")
        int deviceResponseCode;

        public int getDeviceId() {
            return deviceId;
        }

        public String getRegistrationId() {
            return registrationId;
        }

        public String getCommand() {
            return command;
        }

        public String getBody() {
            return body;
        }

        public int getDeviceResponseCode() {
            return deviceResponseCode;
        }
    }

    /**
     * Wraps the device_response object, which parses into DeviceCommandResponse.
     */
    public class CommandResponse<T> {
        @SerializedName("device_response")
        DeviceCommandResponse deviceResponse;

        public DeviceCommandResponse getDeviceResponse() {
            return deviceResponse;
        }
    }

    /**
     * roles arrives as a JSON array of strings. getRoles returns that same array, not a copy, and
     * signInCount reads 0 when absent.
     */
    public class UserInformation {
        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("email")
        String email;

        @SerializedName("roles")
        String[] roles;

        @SerializedName("created_at")
        String createdAt;

        @SerializedName("updated_at")
        String updatedAt;

        @SerializedName("last_sign_in_at")
        String lastSignInAt;

        @SerializedName("last_sign_in_ip")
        String lastSignInIp;

        @SerializedName("sign_in_count")
        int signInCount;

        public int getSignInCount() {
            return signInCount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String[] getRoles() {
            return roles;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getLastSignInAt() {
            return lastSignInAt;
        }

        public String getLastSignInIp() {
            return lastSignInIp;
        }
    }

    /**
     * The server's authentication_token key is exposed as apiKey, the same mapping
     * AuthenticationToken uses.
     */
    public class UserRegistration {
        @SerializedName("id")
        int id;

        @SerializedName("name")
        String name;

        @SerializedName("email")
        String email;

        @SerializedName("authentication_token")
        String apiKey;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getApiKey() {
            return apiKey;
        }
    }

    public class AuthenticationToken {
        @SerializedName("authentication_token")
        String apiKey;

        public String getApiKey() {
            return apiKey;
        }
    }

    /**
     * Only getters exist, with no constructor or setters, so values arrive only through
     * deserialization or reflection.
     */
    public class RegisterUser {
        @SerializedName("name")
        String name;

        @SerializedName("email")
        String email;

        @SerializedName("password")
        String password;

        @SerializedName("password_confirmation")
        String passwordConfirmation;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getPasswordConfirmation() {
            return passwordConfirmation;
        }
    }

    /**
     * rtmp_url is the only field here with a setter; reason and deviceStatus are read-only after
     * parsing.
     */
    public class JobStatusResponseOutput {
        @SerializedName("reason")
        private String reason;
        @SerializedName("deviceStatus")
        private String deviceStatus;
        @SerializedName("rtmp_url")
        private String rtmp_url;

        public void setRtmp_url(String rtmp_url) {
            this.rtmp_url = rtmp_url;
        }

        public String getRtmp_url() {
            return rtmp_url;
        }

        public String getReason() {
            return reason;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }
    }

    /**
     * Here status is a String, while CreateFileStreamJobBasedData parses status as an int. The two
     * are separate shapes and can't be swapped.
     */
    public class JobStatusResponseData {
        @SerializedName("job_type")
        private String job_type;
        @SerializedName("state")
        private String state;
        @SerializedName("status")
        private String status;
        @SerializedName("priority")
        private String priority;
        @SerializedName("id")
        private String id;
        @SerializedName("created_at")
        private String created_at;
        @SerializedName("updated_at")
        private String updated_at;
        @SerializedName("last_executed_time")
        private String last_executed_time;
        @SerializedName("output")
        private JobStatusResponseOutput output;

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getLast_executed_time() {
            return last_executed_time;
        }

        public String getPriority() {
            return priority;
        }

        public String getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public JobStatusResponseOutput getOutput() {
            return output;
        }
    }

    /**
     * Same keys as JobStatusResponseOutput but read-only, with no setter for rtmp_url.
     */
    public class CreateFileStreamJobBasedOutput {
        @SerializedName("reason")
        private String reason;
        @SerializedName("deviceStatus")
        private String deviceStatus;
        @SerializedName("rtmp_url")
        private String rtmp_url;

        public String getRtmp_url() {
            return rtmp_url;
        }

        public String getReason() {
            return reason;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }
    }

    /**
     * status is a primitive int, so it reads 0 when the key is missing.
     */
    public class CreateFileStreamJobBasedData {
        @SerializedName("state")
        private String state;
        @SerializedName("status")
        private int status;
        @SerializedName("message")
        private String message;
        @SerializedName("output")
        private CreateFileStreamJobBasedOutput output;

        public CreateFileStreamJobBasedOutput getOutput() {
            return output;
        }

        public int getStatus() {
            return status;
        }

        public String getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns the nested rtmp_url, or null when output is absent, so callers need not check
         * output first. An output that has no rtmp_url also gives null.
         */
        public String getUrl() {
            return output != null ? output.getRtmp_url() : null;
        }
    }

    /**
     * All four values are set once through the constructor, and the annotations turn them into
     * snake_case keys for the request body.
     */
    public static class CreateFileSessionRequest {
        @SerializedName("client_type")
        String clientType;
        @SerializedName("clip_name")
        String clipName;
        @SerializedName("md5_sum")
        String md5Sum;
        @SerializedName("client_nat_ip")
        String clientNatIp;

        public CreateFileSessionRequest(String clientType, String clipName, String md5Sum, String clientNatIp) {
            this.clientType = clientType;
            this.clipName = clipName;
            this.md5Sum = md5Sum;
            this.clientNatIp = clientNatIp;
        }

    }

    /**
     * With no annotations the keys are device_response and url. The device_response object parses
     * into SendCommandResponse.DeviceCmdResponse.
     */
    public class CreateFileStreamResponse {
        private SendCommandResponse.DeviceCmdResponse device_response;
        private String url;

        public SendCommandResponse.DeviceCmdResponse getDeviceResponse() {
            return device_response;
        }

        public String getURL() {
            return url;
        }
    }

    /**
     * The fields are sent or read as login and password. Only getters exist.
     */
    public class GetAuthenticationToken {
        @SerializedName("login")
        String login;

        @SerializedName("password")
        String password;

        public String getLogin() {
            return login;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * These JSON keys contain hyphens, which Java identifiers can't, so each field is mapped by
     * SerializedName. Each int is what getSlotRemain returns for the plan id with the same text,
     * and reads 0 when its key is absent.
     */
    public class SlotRemain {
        @SerializedName("hubble-tier1")
        int tier1;

        @SerializedName("hubble-tier2")
        int tier2;

        @SerializedName("hubble-tier3")
        int tier3;

        @SerializedName("hubble-tier1-yearly")
        int tier1_yearly;

        @SerializedName("hubble-tier2-yearly")
        int tier2_yearly;

        @SerializedName("hubble-tier3-yearly")
        int tier3_yearly;
    }

    public class DeviceSubscriptionData {
        @SerializedName("devices")
        List<DeviceSubscription> devices;

        @SerializedName("plan_device_availability")
        SlotRemain availability;

        public List<DeviceSubscription> getDevices() {
            return devices;
        }

        /**
         * Matches planId exactly, and with case, against the six plan ids and returns the matching
         * SlotRemain count. For example, "hubble-tier2-yearly" returns tier2_yearly and
         * "hubble-tier2" returns tier2. A null or unknown planId, or a missing
         * plan_device_availability object, leaves slot at 0, so a result of 0 does not show
         * whether a plan matched.
         */
        public int getSlotRemain(String planId) {
            int slot = 0;

            if (availability != null) {
                // Calling equals on the literal keeps a null planId from throwing. The order of
                // the branches doesn't matter, because each literal must match the whole string.
                if ("hubble-tier3-yearly".equals(planId)) {
                    slot = availability.tier3_yearly;
                } else if ("hubble-tier3".equals(planId)) {
                    slot = availability.tier3;
                } else if ("hubble-tier2-yearly".equals(planId)) {
                    slot = availability.tier2_yearly;
                } else if ("hubble-tier2".equals(planId)) {
                    slot = availability.tier2;
                } else if ("hubble-tier1-yearly".equals(planId)) {
                    slot = availability.tier1_yearly;
                } else if ("hubble-tier1".equals(planId)) {
                    slot = availability.tier1;
                }
            }

            return slot;
        }
    }

    /**
     * is_valid is a boxed Boolean, so isValid returns null when the key is absent, and unboxing
     * that result in a condition would throw.
     */
    public class VerifyDeviceData {
        @SerializedName("registration_id")
        String registration_id;
        @SerializedName("is_valid")
        Boolean is_valid;

        @SerializedName("messages")
        List<String> messages;

        public String getRegistrationId() {
            return registration_id;
        }

        public Boolean isValid() {
            return is_valid;
        }

        public List<String> getMessages() {
            return messages;
        }

    }

    /**
     * Four lists of AverageData for one registration id. Each is null when its key is missing from
     * the JSON.
     */
    public static class Average implements Serializable {
        List<AverageData> average;
        List<AverageData> min;
        List<AverageData> max;
        List<AverageData> count;
        String registration_id;

        public String getRegistrationId() {
            return registration_id;
        }

        public List<AverageData> getAverageData() {
            return average;
        }

        public List<AverageData> getMinData() {
            return min;
        }

        public List<AverageData> getMaxData() {
            return max;
        }

        public List<AverageData> getCountData() {
            return count;
        }
    }

    /**
     * Request for aggregated readings, serialized under the snake_case field names.
     */
    public static class AggregateRequest {
        String registration_id;
        String from_date;
        String to_date;
        String time_zone;
        String aggregate_function;
        int aggregate_period;
        int alert;

        /**
         * Leaves every string null and both ints 0. Meant to be filled with the chained setters
         * below.
         */
        public AggregateRequest() {

        }

        /**
         * The last parameter, al, fills the alert field.
         */
        public AggregateRequest(String registrationId, String fromDate, String toDate, String timeZone,
                                String aggregateFunction, int aggregatePeriod, int al) {
            registration_id = registrationId;
            from_date = fromDate;
            to_date = toDate;
            time_zone = timeZone;
            aggregate_function = aggregateFunction;
            aggregate_period = aggregatePeriod;
            alert = al;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        /**
         * Each setter returns this so calls chain, for example new
         * AggregateRequest().setRegistration_id(id).setAggregate_period(p).
         */
        public AggregateRequest setRegistration_id(final String registration_id) {
            this.registration_id = registration_id;
            return this;
        }

        public String getFrom_date() {
            return from_date;
        }

        public AggregateRequest setFrom_date(final String from_date) {
            this.from_date = from_date;
            return this;
        }

        public String getTo_date() {
            return to_date;
        }

        public AggregateRequest setTo_date(final String to_date) {
            this.to_date = to_date;
            return this;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public AggregateRequest setTime_zone(final String time_zone) {
            this.time_zone = time_zone;
            return this;
        }

        public String getAggregate_function() {
            return aggregate_function;
        }

        public AggregateRequest setAggregate_function(final String aggregate_function) {
            this.aggregate_function = aggregate_function;
            return this;
        }

        public int getAggregate_period() {
            return aggregate_period;
        }

        public AggregateRequest setAggregate_period(final int aggregate_period) {
            this.aggregate_period = aggregate_period;
            return this;
        }

        public int getAlert() {
            return alert;
        }

        public AggregateRequest setAlert(final int alert) {
            this.alert = alert;
            return this;
        }
    }

    /**
     * Readings are primitive floats, so any missing value reads as 0. captured_at stays text until
     * getCapturedAt parses it.
     */
    public static class AnalyticData implements Serializable {
        float temperature;
        float humidity;
        float sound_level;
        String captured_at;

        public float getTemperature() {
            return temperature;
        }

        public float getHumidity() {
            return humidity;
        }

        public float getSoundLevel() {
            return sound_level;
        }

        /**
         * Parses captured_at on each call with the pattern yyyy-MM-dd HH:mm:ss, using the device's
         * default locale and time zone. A null or empty string gives null. Text that doesn't parse
         * also gives null, after its stack trace is printed.
         */
        public Date getCapturedAt() {
            if (TextUtils.isEmpty(captured_at)) {
                return null;
            } else {
                // A new formatter is made on each call, since SimpleDateFormat keeps parse state
                // and can't be shared across threads.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    return sdf.parse(captured_at);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only when parsing threw.
            return null;
        }
    }

    /**
     * Inside Models the simple name TimeZone refers to this class, so any use of
     * java.util.TimeZone here needs the full name.
     */
    public static class TimeZone implements Serializable {
        String time_zone;

        public String getTimeZone() {
            return time_zone;
        }

        public void setTimeZone(final String zone) {
            time_zone = zone;
        }
    }

    /**
     * Only policy_version has a getter; agreed_to and name are read only by code in base.hubble or
     * reflection.
     */
    public static class PolicyAcceptance implements Serializable {
        String agreed_to;
        String name;
        String policy_version;

        public String getPolicyVersion() {
            return policy_version;
        }
    }

    /**
     * The getters drop the policy_ prefix from the field names. is_active reads false when the key
     * is absent.
     */
    public static class Policies implements Serializable {
        String policy_version;
        boolean is_active;
        String policy_path;

        public String getVersion() {
            return policy_version;
        }

        public boolean isActive() {
            return is_active;
        }

        public String getPath() {
            return policy_path;
        }
    }

    /**
     * Pairs a registration id with a schedule under the key data. Gson writes only the schedule's
     * schedule field, since its other fields are transient.
     */
    public static class DeviceScheduleSubmit {
        String registration_id;
        DeviceSchedule data;

        public void setRegistrationId(String registrationId) {
            registration_id = registrationId;
        }

        public void setDeviceSchedule(DeviceSchedule deviceSchedule) {
            data = deviceSchedule;
        }
    }

    /**
     * One day's entries as a string array, starting as a zero-length array so callers don't see
     * null.
     */
    public static class DeviceScheduleDay implements Serializable {
        String[] elements = new String[0];

        /**
         * Package-private, so only code in base.hubble, or reflection, creates days.
         */
        DeviceScheduleDay() {

        }

        /**
         * Returns a new list each call, so editing it leaves the day unchanged. A null array gives
         * an empty list.
         */
        ArrayList<String> getElements() {
            return elements == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
        }

        /**
         * Copies the list into a new array, so later changes to the list don't reach the day. For
         * example, a two-entry list gives a length-2 array and returns true. A null or empty list
         * gives a zero-length array and returns false.
         */
        boolean setElements(final ArrayList<String> elements) {
            if (elements == null || elements.size() == 0) {

                this.elements = new String[0];

            } else {

                this.elements = new String[elements.size()];

                for (int i = 0; i < elements.size(); i++) {
                    this.elements[i] = elements.get(i);
                }
            }

            // Computed from the argument, not the field: true only when at least one entry was
            // given.
            return elements != null && elements.size() > 0;
        }
    }

    /**
     * Serialized weekly form, with seven day objects plus the enable flag. Every day starts as an
     * empty DeviceScheduleDay.
     */
    public static class DeviceScheduleSub implements Serializable {
        DeviceScheduleDay sunday = new DeviceScheduleDay();
        DeviceScheduleDay monday = new DeviceScheduleDay();
        DeviceScheduleDay tuesday = new DeviceScheduleDay();
        DeviceScheduleDay wednesday = new DeviceScheduleDay();
        DeviceScheduleDay thursday = new DeviceScheduleDay();
        DeviceScheduleDay friday = new DeviceScheduleDay();
        DeviceScheduleDay saturday = new DeviceScheduleDay();
        boolean enable;

        public DeviceScheduleSub() {

        }

        /**
         * Days start empty from their field initializers, then parseFromDrawData copies the map
         * in. enable becomes true only if some day received entries.
         */
        public DeviceScheduleSub(HashMap<String, ArrayList<String>> drawData) {
            this();

            parseFromDrawData(drawData);
        }

        /**
         * Always returns all seven lowercase day keys, each mapped to a fresh copy of that day's
         * entries. A null day field gives an empty list, so the map never holds null values.
         */
        public HashMap<String, ArrayList<String>> getDrawData() {
            HashMap<String, ArrayList<String>> map = new HashMap<>(7);
            map.put("sunday", sunday == null ? new ArrayList<>() : sunday.getElements());
            map.put("monday", monday == null ? new ArrayList<>() : monday.getElements());
            map.put("tuesday", tuesday == null ? new ArrayList<>() : tuesday.getElements());
            map.put("wednesday", wednesday == null ? new ArrayList<>() : wednesday.getElements());
            map.put("thursday", thursday == null ? new ArrayList<>() : thursday.getElements());
            map.put("friday", friday == null ? new ArrayList<>() : friday.getElements());
            map.put("saturday", saturday == null ? new ArrayList<>() : saturday.getElements());
            return map;
        }

        /**
         * Keys must be the lowercase English day names. In a non-empty map, a missing day key
         * clears that day, because map.get returns null and setElements empties it. enable is only
         * raised to true here, never reset, so a map with every day empty keeps the earlier value.
         * A null or empty map returns early and leaves every day as it was.
         */
        public void parseFromDrawData(HashMap<String, ArrayList<String>> map) {

            if (map == null || map.size() == 0) {

                return;
            }

            // Each day has its own if, so all seven copies run no matter which ones return true.
            // Joining the calls with || would skip the later days.
            if (sunday.setElements(map.get("sunday"))) {
                enable = true;
            }

            if (monday.setElements(map.get("monday"))) {
                enable = true;
            }

            if (tuesday.setElements(map.get("tuesday"))) {
                enable = true;
            }

            if (wednesday.setElements(map.get("wednesday"))) {
                enable = true;
            }

            if (thursday.setElements(map.get("thursday"))) {
                enable = true;
            }

            if (friday.setElements(map.get("friday"))) {
                enable = true;
            }

            if (saturday.setElements(map.get("saturday"))) {
                enable = true;
            }
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Holds two views of one weekly schedule. schedule is the serialized form, while enable and
     * schedules are transient copies that Gson skips. parse() fills the transient view from
     * schedule, and inverse() rebuilds schedule from a map. After one view changes, the other is
     * stale until the matching call runs.
     */
    public static class DeviceSchedule implements Serializable {
        transient boolean enable;
        transient HashMap<String, ArrayList<String>> schedules;
        DeviceScheduleSub schedule;

        /**
         * Ends with schedules holding seven empty lists and enable false. Gson skips transient
         * fields, so after it fills schedule these still hold the empty values until parse() is
         * called.
         */
        public DeviceSchedule() {
            schedule = new DeviceScheduleSub();

            parse();
        }

        /**
         * Does not call parse(), so schedules stays null and enable false until parse() or a
         * setter runs.
         */
        public DeviceSchedule(DeviceScheduleSub deviceScheduleSub) {
            this.schedule = deviceScheduleSub;
        }

        /**
         * Copies enable and builds a fresh day map from schedule. A null schedule leaves both
         * transient fields unchanged.
         */
        public void parse() {
            if (schedule != null) {
                enable = this.schedule.enable;
                schedules = this.schedule.getDrawData();
            }
        }

        /**
         * Keeps drawData by reference, then builds a new DeviceScheduleSub with one day per
         * lowercase name. drawData must be non-null and hold no null lists, because
         * getDeviceScheduleDay reads them. enable is raised to true if any day has entries but
         * never lowered here, so an all-empty map keeps its earlier value.
         */
        public void inverse(HashMap<String, ArrayList<String>> drawData) {
            // Must come before the day lookups, which read schedules.
            this.schedules = drawData;

            this.schedule = new DeviceScheduleSub();
            this.schedule.sunday = getDeviceScheduleDay("sunday");
            this.schedule.monday = getDeviceScheduleDay("monday");
            this.schedule.tuesday = getDeviceScheduleDay("tuesday");
            this.schedule.wednesday = getDeviceScheduleDay("wednesday");
            this.schedule.thursday = getDeviceScheduleDay("thursday");
            this.schedule.friday = getDeviceScheduleDay("friday");
            this.schedule.saturday = getDeviceScheduleDay("saturday");
            // Copied last, after all seven lookups have had the chance to raise enable.
            this.schedule.enable = this.enable;
        }

        /**
         * Copies the day's list into a new array, or gives a zero-length array when the key is
         * missing or the list is empty. For example, a monday list of two entries gives a length-2
         * array and sets enable true, while an absent sunday gives a length-0 array and leaves
         * enable alone.
         */
        private DeviceScheduleDay getDeviceScheduleDay(String day) {
            DeviceScheduleDay temp = new DeviceScheduleDay();

            if (schedules.containsKey(day) && schedules.get(day).size() > 0) {
                ArrayList<String> arrTemp = schedules.get(day);

                temp.elements = new String[arrTemp.size()];
                for (int i = 0; i < arrTemp.size(); i++) {
                    temp.elements[i] = arrTemp.get(i);
                }
            } else {
                temp.elements = new String[0];
            }

            if (temp.elements.length > 0) {
                this.enable = true;
            }

            return temp;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * Updates both views so the serialized schedule carries the same flag. With a null
         * schedule only the transient field changes.
         */
        public void setEnable(boolean enableValue) {
            this.enable = enableValue;

            if (schedule != null) {
                schedule.setEnable(enableValue);
            }
        }

        public HashMap<String, ArrayList<String>> getScheduleData() {
            return schedules;
        }

        /**
         * Replaces only the transient map; schedule is not rebuilt until inverse() runs.
         */
        public void setScheduleData(HashMap<String, ArrayList<String>> scheduleData) {
            this.schedules = scheduleData;
        }

        public DeviceScheduleSub getSchedule() {
            return schedule;
        }

        /**
         * Does not refresh enable or schedules; parse() must follow for them to match.
         */
        public void setSchedule(DeviceScheduleSub schedule) {
            this.schedule = schedule;
        }
    }

    /**
     * Common response envelope whose data is typed by T. Gson fills data with T only when given
     * the full parameterized type; otherwise data holds generic maps and lists.
     */
    public static class ApiResponse<T> implements Serializable {
        String status;
        String message;
        T data;
        String more_info;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public T getData() {
            return data;
        }

        public String getMoreInfo() {
            return more_info;
        }

        /**
         * True only when the status text is "200" or "201". Ignoring case changes nothing for
         * digits. A null status gives false, as do "204" and " 200" with a space.
         */
        public boolean isSucceeded() {
            return status != null
                    && (status.equalsIgnoreCase("200") || status.equalsIgnoreCase("201"));
        }
    }

    /**
     * One key and value setting for an entity. value stays a string, so callers convert it, and
     * updated_at needs a date format the Gson instance can parse.
     */
    public static class DeviceSettingData {
        private int id;
        private int entity_id;
        private String entity_type;
        private String key;
        private String value;
        private Date updated_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEntity_id() {
            return entity_id;
        }

        public void setEntity_id(int entity_id) {
            this.entity_id = entity_id;
        }

        public String getEntity_type() {
            return entity_type;
        }

        public void setEntity_type(String entity_type) {
            this.entity_type = entity_type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Date getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(Date updated_at) {
            this.updated_at = updated_at;
        }

    }
}
