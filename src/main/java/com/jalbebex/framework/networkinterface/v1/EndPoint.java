/*
 * Holds the cloud API's relative paths and query fragments as constants, grouped by area in nested
 * classes. Callers put Config's server address in front and fill the %s and %d placeholders with
 * String.format, as the profile and subscription managers do. Fragments that start with "?" open a
 * query string. Those that start with "&" only extend one, so they must follow a template that
 * already has a "?"; some are bare name=value pairs that leave the separator to the caller.
 * Several paths are the same string and differ only in the HTTP method the caller uses.
 */
package com.jalbebex.framework.networkinterface.v1;

/**
 * Contains the list of api endpoint uris.
 */
public class EndPoint {

    /**
     * Appended to paths that have no query yet; after the plan path it gives
     * "/v1/subscription_plans.json?api_key=<token>".
     */
    public static final String GET_API_KEY = "?api_key=%s";
    /**
     * This class contains list of all APIs related to user
     */
    public class User {
        public static final String ME_URI = "/v1/users/me.json";
        /**
         * Joined at compile time, so the constant already ends in "?api_key=%s" and needs one
         * argument.
         */
        public static final String CHANGE_PASSWORD_URI = "/v1/users/me/change_password.json"
                + GET_API_KEY;
        public static final String RESET_UPLOAD_URI = "/v1/users/reset_upload_token.json";
        public static final String UPLOAD_TOKEN_URI = "/v1/users/upload_token.json";
        public static final String FORGOT_PASSWORD_URI = "/v1/users/forgot_password.json";
        public static final String AUTHENTICATION_URI = "/v1/users/authentication_token.json";
        public static final String REGISTER_URI = "/v1/users/register.json";
        public static final String USER_SUBSCRIPTION = "/v1/users/subscriptions.json";
        public static final String USER_CERTIFICATES_URI = "/v1/users/certificates.json"
                + GET_API_KEY;

        /**
         * One %s fills the path segment; the cancel and reactivate forms take the same segment
         * followed by an action.
         */
        public static final String UPDATE_SUBSCRIPTION_PLAN = "/v1/users/subscriptions/%s.json";
        public static final String CANCEL_SUBSCRIPTION_PLAN = "/v1/users/subscriptions/%s/cancel.json";
        public static final String REACTIVE_SUBSCRIPTION_PLAN = "/v1/users/subscriptions/%s/reactivate.json";
        public static final String BILLING_INFO = "/v1/users/subscriptions/billing_info";
        public static final String USER_CERTIFICATE = "/v1/users/certificates";

    }

    /**
     * This class contains list of all APIs related to app
     */
    public class App {
        public static final String GET_APP_URI = "/v1/apps.json";
        /**
         * %d needs an integer argument; a String passed to String.format here throws
         * IllegalFormatConversionException.
         */
        public static final String UPDATE_APP_URI = "/v1/apps/%d.json";
        public static final String REGISTER_URI = "/v1/apps/register.json";
        public static final String DELETE_APP_URI = "/v1/apps/%d/unregister.json";
        public static final String REGISTER_NOTIFICATION_URI = "/v1/apps/%d/register_notifications.json";
        public static final String UNREGISTER_NOTIFICATION_URI = "/v1/apps/%d/unregister_notifications.json";
        /**
         * These four have no leading "?" or "&", so the caller adds the separator when joining
         * them.
         */
        public static final String REGISTRATION_ID = "registration_id=%s";
        public static final String NOTIFICATION_TYPE = "notification_type=%s";
        public static final String APP_UNIQUE_ID = "app_unique_id=%s";
        public static final String CERT_TYPE = "cert_type=%s";
        /**
         * Takes two arguments in order: the path, then the api key.
         */
        public static final String FORCE_UPGRADE_APP_VERSION_URI = "/v1/apps/forced_upgrade_version?path=%s&api_key=%s";
    }

    /**
     * This class contains list of all APIs related to device
     */
    public class Device {
        /**
         * String.format puts arguments in without escaping, so a value with "/" or "?" in it
         * changes the shape of the URL.
         */
        public static final String DEVICE_URI = "/v1/devices/%s.json";
        public static final String REGISTER_URI = "/v1/devices/register.json";
        /**
         * Same string as DELETE_PROFILE_URI; ProfileManager sends it with PUT to update and with
         * DELETE to delete, the profile ID first and the token second as api_key.
         */
        public static final String UPDATE_PROFILE_URI = "/v1/profile/%s?api_key=%s";
        public static final String DELETE_PROFILE_URI = "/v1/profile/%s?api_key=%s";
        public static final String DELETE_ALL_PROFILE_URI = "/v1/profiles?api_key=%s";
        public static final String GET_PROFILE_URI = "/v1/profile?api_key=%s";
        /**
         * Same string as GET_PROFILE_URI; registerProfile sends POST to it, while
         * getProfileDataRequest formats GET_PROFILE_URI.
         */
        public static final String REGISTER_PROFILE_URI = "/v1/profile?api_key=%s";
        /**
         * Same string as DELETE_PROFILE_IMAGE_URI; the upload goes as a multipart request and the
         * delete as DELETE.
         */
        public static final String UPLOAD_PROFILE_IMAGE_URI = "/v1/profile/%s/picture?api_key=%s";
        public static final String DELETE_PROFILE_IMAGE_URI = "/v1/profile/%s/picture?api_key=%s";
        /**
         * Same string as DEVICE_URI.
         */
        public static final String DELETE_DEVICE_URI = "/v1/devices/%s.json";
        public static final String CHECK_EXIST_URI = "/v1/devices/%s/check_exist.json";
        public static final String WAKE_UP_DEVICE_URI = "/v1/devices/wakeup";
        public static final String SEND_COMMAND_DEVICE_URI = "/v1/devices/%s/send_command.json";
        public static final String PUBLISH_COMMAND_DEVICE_URI = "/v1/devices/%s/publish_command.json";
        public static final String IS_AVAILABLE_URI = "/v1/devices/%s/is_available.json";
        public static final String DEVICE_STATUS_URI = "/v1/devices/status";
        /**
         * Starts with "?", so it goes after DEVICE_STATUS_URI, which has no query; the arguments
         * are the api key and then the registration ID.
         */
        public static final String DEVICE_STATUS_PARAMS = "?api_key=%s&registration_id=%s";
        public static final String GET_DEVICE_TOKEN_URI = "/v1/devices/get_device_token?api_key=%s&registration_id=%s";
        public static final String CHECK_STATUS_URI = "/v1/devices/%s/check_status.json";
        public static final String VERIFY_DEVICE_URI = "/v1/devices/verify_devices.json";
        public static final String SCHEDULE_URI = "/v1/devices/schedule.json";
        public static final String GET_SCHEDULE_URI = "/v1/devices/%s/schedule.json";
        /**
         * Begins with "&", so it must follow a URL that already has a query, such as one ending in
         * GET_API_KEY.
         */
        public static final String VERIFY_DEVICE_URI_PARAMS = "&registration_ids=%s";
        public static final String CREATE_SESSION_URI = "/v1/devices/%s/create_session.json";
        public static final String CREATE_FILE_SESSION_URI = "/v1/devices/%s/create_file_session.json";
        public static final String START_TALKBACK_SESSION_URI = "/v1/devices/%s/create_talkback_session.json";
        public static final String FREE_TRIAL_DEVICE_URI = "/v1/devices/%s/free_trial.json";
        public static final String OWN_DEVICE_URI = "/v1/devices/own.json";
        public static final String DEVICE_BASIC_URI = "/v1/devices/%s/basic.json";
        public static final String DEVICE_EVENT_URI = "/v1/devices/%s/events.json";
        public static final String START_AUDIO_SESSION_URI = "/v1/devices/start_audio_session.json";
        public static final String STOP_AUDIO_SESSION_URI = "/v1/devices/stop_audio_session.json";
        public static final String GET_ALL_DEVICE_EVENT_URI = "/v1/devices/events.json";
        public static final String GET_ALL_DEVICE_EVENT_URI_REG_ID_PARAM = "&reg_ids=%s";
        /**
         * Passes auth_token rather than api_key; DEVICE_SETTINGS_PARAM adds more name=value pairs,
         * so formatting it with "x" and "1" gives "&x=1".
         */
        public static final String GET_DEVICE_SETTINGS_URI = "/BMS/cameraservice?action=command&command=get_camera_setting&auth_token=%s";
        public static final String DEVICE_SETTINGS_PARAM = "&%s=%s";
        public static final String STORE_DEVICE_SETTINGS_URI = "/BMS/cameraservice?action=command&command=set_camera_setting&auth_token=%s";
        public static final String DEVICE_EVENT_AFTER_DAY = "&after_start_time=%s";
        /**
         * Same string as DEVICE_EVENT_URI_BEFORE_START_TIME_PARAM.
         */
        public static final String DEVICE_EVENT_BEFORE_DAY = "&before_start_time=%s";
        public static final String DEVICE_ATTRIBUTE = "/v1/devices/%s/attribute";
        public static final String SECURE_KEY_URI = "/v1/devices/%s/secure_key.json";
        public static final String GET_DEVICE_CERTIFICATE_URI = "/v1/devices/certificates.json?api_key=%s&registration_id=%s";
        public static final String DEVICE_REGISTRATION_URI = "/v1/devices/registration_detail.json";
        public static final String DEVICE_REGISTRATION_URI_PARAMS = "&device_address=%s";

        public static final String DEVICE_EVENT_URI_PROFILE_ID_PARAM = "&profile_id=%s";
        /**
         * Page and size use %d, so integers are required.
         */
        public static final String DEVICE_EVENT_URI_PAGE_PARAM = "&page=%d";
        public static final String DEVICE_EVENT_URI_SIZE_PARAM = "&size=%d";
        public static final String DEVICE_EVENT_URI_ALERT_PARAM = "&alerts=%s";
        public static final String DEVICE_EVENT_URI_EVENT_CODE_PARAM = "&event_code=%s";
        public static final String DEVICE_EVENT_URI_BEFORE_START_TIME_PARAM = "&before_start_time=%s";

        /** To delete Event APIs based on specified event ids */
        public static final String DELETE_DEVICE_EVENT_URI = "/v1/devices/%s/events.json" ;
        /**
         * DELETE_DEVICE_EVENT_URI has no query of its own, so these "&" fragments need a "?"
         * fragment such as GET_API_KEY in front of them.
         */
        public static final String DELETE_DEVICE_EVENT_URI_EVENT_ID = "&event_ids=%s";
        public static final String DELETE_DEVICE_EVENT_URI_CHILD_ID_EVENTS = "&delete_child_events=%s";

    }

    /**
     * This class contains list of all APIs related to job
     */
    public class Job {
        public static final String GET_JOB_STATUS_URI = "/v1/jobs/%s";
    }

    /**
     * This class contains list of all APIs related to device model
     */
    public class DeviceModel {
        public static final String GET_DEVICE_MODEL_URI = "/v1/device_models/%s";
    }

    /**
     * This class contains list of all APIs related to Subscription
     */
    public class Subscription {
        public static final String GET_SUBSCRIPTION_PLAN_URI= "/v1/subscription_plans.json";

    }

    /**
     * This class defines all the params that are used for every APIs.
     */
    public class Params {
        /**
         * Bare query parameter names without "=" or a separator, unlike the format fragments
         * above.
         */
        public static final String REGISTRATION_ID = "registration_id";
        public static final String API_KEY = "api_key";
    }
}
