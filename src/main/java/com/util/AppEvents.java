/*
 * Holds nothing but public static final String fields: it declares no methods and no instance
 * fields, so it serves only as a shared table of fixed names for events, actions, labels and
 * parameter values. Each field is a compile-time constant set from a string literal, so the Java
 * compiler copies its value into every class that reads it, and a changed value here reaches those
 * callers only after they are recompiled. Some constants share one value, so any code that
 * compares by value cannot tell them apart. The blank lines and section comments are the only
 * grouping; the compiler does not check it.
 */
package com.util;

// Class holding all the events and their properties
public class AppEvents {

    // Categories and events

    public static final String CATEGORY_UNO_CORE_EVENTS = "HubbleHomeCoreEvents";
    /**
     * Most event names in this block and the next start with the HubbleHome_ prefix. The action
     * and label constants further down have no prefix, so the prefix alone tells the two kinds of
     * value apart.
     */
    public static final String SINGLE_EVENT = "HubbleHome_Single_Event";
    /**
     * Has exactly the same value as CAMERA_DETAIL below, so a receiver holding the string cannot
     * tell which of the two constants produced it. Editing one literal does not change the other,
     * and the two would then stop matching.
     */
    public static final String UNO_CAMERA_DETAILS = "HubbleHome_Camera_Details";

    // Events and their properties
    public static final String APP_LOGIN = "Login";
    /**
     * A different string from APP_LOGIN just above, whose value has no prefix, and from
     * LOGIN_SUCCESS and LOGIN_TIME further down; equals between any two of them is false.
     */
    public static final String USER_LOGIN = "HubbleHome_User_Login";
    public static final String APP_SETTINGS = "HubbleHome_Application_Settings";
    public static final String ACCOUNT_MANAGEMENT = "HubbleHome_account_management";
    /**
     * The space after Dashboard is part of the value, which is 21 characters long. A comparison
     * with the 20-character text HubbleHome_Dashboard, without the space, returns false.
     */
    public static final String DASHBOARD = "HubbleHome_Dashboard ";
    /**
     * Unlike its neighbours, this value has no HubbleHome_ prefix, so text searches by prefix skip
     * it.
     */
    public static final String CAMERA_LIST = "Camera_List";
    public static final String GALLERY_TAB = "HubbleHome_Gallery_Tab";
    public static final String PLAN_TAB = "HubbleHome_Plan_Tab";
    public static final String EVENT_TAB = "HubbleHome_Event_Tab";
    public static final String SETTINGS = "HubbleHome_Settings";
    /**
     * Its value is not the same as any of the firmware constants near the end of the class, such
     * as camera_firmware_upgrade_ok. Each is an independent literal.
     */
    public static final String CAMERA_FW_UPGRADE = "HubbleHome_camera_fw_upgrade";
    public static final String CAMERA_STREAM_SCREEN = "HubbleHome_Camera_Stream_screen";
    public static final String GENERAL_SETTING = "HubbleHome_General_Settings";
    public static final String CAMERA_SETTING = "HubbleHome_Camera_Settings";
    /**
     * Shares its value with UNO_CAMERA_DETAILS. CAMERA_DETAILS further down differs by one letter
     * in its name, but its value, cameraDetails, is an entirely different string.
     */
    public static final String CAMERA_DETAIL = "HubbleHome_Camera_Details";
    public static final String EVENT_HISTORY = "HubbleHome_Event_History";
    /**
     * From here to TIMEZONE the values are bare words with mixed case styles: LOGOUT_TIME uses
     * lower snake case and the others use capitalised words. String equality is case-sensitive, so
     * the exact form matters.
     */
    public static final String DEVICE_LIST_LOADING_TIME = "DeviceListLoadingtime";
    public static final String REG_TIME = "RegTime";
    public static final String LOGIN_TIME = "LoginTime";
    public static final String LOGOUT_TIME = "logout_time";
    public static final String SETTINGS_LOAD_TIME = "SettingsLoadTime";
    public static final String TIME_SPENT_ON_CAMERA_TAB = "TimeSpentOnCameraTab";
    public static final String TIME_SPENT_ON_SETTINGS_SCREEN = "TimeSpentOnSettingsScreen";
    /**
     * Not equal to TIME_ZONE further down, whose value is time_zone. The two names differ only by
     * an underscore but give unrelated strings.
     */
    public static final String TIMEZONE = "TimeZone";

    /**
     * Differs from EVENT_ACTION_UNO_CE_APP_VERSION, whose value AppVersion has no prefix and no
     * underscore.
     */
    public static final String APP_VERSION = "HubbleHome_AppVersion";
    public static final String DEVICE_NOTIFICATION = "Device_notification";
    /**
     * Separate from REG_TIME above. RegTime and RegistrationTime are two distinct strings even
     * though the names overlap.
     */
    public static final String REGISTRATION_TIME = "RegistrationTime";

    //event Actions
    //Single Event Actions
    public static final String EVENT_ACTION_UNO_CE_ADD = "Add Camera";
    /**
     * The action values in this group are capitalised words, some with spaces, while the labels
     * below are camel or lower-snake words. By name suffix, ADD, FIRMWARE, STREAMING and PLAN each
     * have both an action and a label; APP_VERSION and DASHBOARD have only an action, and
     * NO_CAMERA and NO_NEST have only a label.
     */
    public static final String EVENT_ACTION_UNO_CE_FIRMWARE  = "Firmware Update";
    public static final String EVENT_ACTION_UNO_CE_STREAMING  = "Streaming";
    public static final String EVENT_ACTION_UNO_CE_PLAN  = "Subscription Plan";
    public static final String EVENT_ACTION_UNO_CE_APP_VERSION = "AppVersion";
    /**
     * Its value Dashboard is unrelated to the DASHBOARD event constant above, which carries the
     * prefix and the trailing space.
     */
    public static final String EVENT_ACTION_UNO_CE_DASHBOARD = "Dashboard";


    //Event labels
    //Single Event Labels
    public static final String EVENT_LABEL_UNO_CE_ADD = "addCamera";
    /**
     * This label and the one after it have no action constant with a matching suffix in the block
     * above.
     */
    public static final String EVENT_LABEL_UNO_CE_NO_CAMERA = "number_of_cameras";
    public static final String EVENT_LABEL_UNO_CE_NO_NEST = "number_of_nestDevices";
    public static final String EVENT_LABEL_UNO_CE_FIRMWARE = "fwupdate";
    public static final String EVENT_LABEL_UNO_CE_STREAMING = "streaming";
    public static final String EVENT_LABEL_UNO_CE_PLAN = "plan";


    /**
     * From here on, constants mostly hold short camelCase or snake_case words with no prefix, and
     * several ideas appear more than once in different spellings. Before adding a value, search
     * for an existing constant with the same meaning.
     */
    public static final String EVENT_HISTORY_CLICKED = "eventHistoryClicked";
    public static final String CAMERA_DETAILS = "cameraDetails";
    public static final String CALENDER_CLICKED = "calenderClicked";
    public static final String CAMERA_SETTINGS = "cameraSettings";
    public static final String GENERAL_SETTINGS = "generalSettings";
    /**
     * These two values start with vfMode, while VF_MODE on the next lines and most later VF_
     * constants start with videoView_. The shared VF_ name prefix therefore does not fix the start
     * of the value.
     */
    public static final String VF_MODE_PORTRAIT = "vfModeportrait";
    public static final String VF_MODE_LANDSCAPE = "vfModeLandscape";
    /**
     * The only VF_MODE constant whose value uses the videoView_ form.
     */
    public static final String VF_MODE = "videoView_mode";
    /**
     * Plain orientation words with no prefix. They do not equal the vfMode values above.
     */
    public static final String PORTRAIT = "portrait";
    public static final String LANDSCAPE = "landscape";
    public static final String STREAM_SUCCESS = "streamSuccess";
    public static final String STREAMING_FAILED = "streamingFailed";
    public static final String INTERRUPTED = "interrupted";
    public static final String UPGRADE_CANCEL = "upgradeCancel";
    public static final String NEW_FIRMWARE_AVAILABLE = "newFirmwareAvailable";
    public static final String STANDBY = "standby";
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    public static final String CAMERANAME_CHANGE_SUCCESS = "cameraNameChangedSuccess";
    public static final String CAMERANAME_CHANGE_FAILURE = "cameraNameChangedFailure";
    public static final String LULLABY_STARTED = "lullabyStarted";
    public static final String LULLABY_FAILED = "lullabyFailed";
    /**
     * These three values embed a space, a colon and another space between a feature name and its
     * state. Night vision is also spelled as nightVisionON style and as night_vision_on style
     * further down, giving three separate families that never compare equal.
     */
    public static final String NIGHTVISION_ON = "NightVision : On";
    public static final String NIGHTVISION_OFF = "NightVision : Off";
    public static final String NIGHTVISION_AUTO = "NightVision : Auto";
    /**
     * Capitalised like MIN_TEMP below. Neither equals the lowTemparature or highTemparature
     * values.
     */
    public static final String MAX_TEMP ="MaxTemp";
    public static final String MOTIONSENSITIVITY = "motionSensitivity";
    /**
     * Same colon-and-space layout as the NightVision values, here holding a whole state text.
     */
    public static final String MOTIONDETECTION_ENABLED = "MotionDetection : enabled";
    public static final String MOTIONDETECTION_DISABLED = "MotionDetection : disabled";
    /**
     * Ends with a space after the colon. Appending a value such as 5 gives motion_sensitivity : 5,
     * with the space already in place.
     */
    public static final String MOTION_SENSITIVITY = "motion_sensitivity : ";
    /**
     * Ends with an underscore, so appending 3 gives motion_sensitivity_3 with no further
     * separator.
     */
    public static final String MOTION_SENSITIVITY_VALUE = "motion_sensitivity_";
    public static final String LOW_TEMPARATURE = "lowTemparature";
    public static final String HIGH_TEMPARATURE = "highTemparature";
    public static final String MIN_TEMP = "MinTemp";
    /**
     * Differs from TIME_FORMAT_12 further down only by the underscore in timeFormat_12. The two
     * strings are not equal.
     */
    public static final String TIMEFORMAT12 = "timeFormat12";
    public static final String TIMEFORMAT24 = "timeFormat24";
    /**
     * Together with the two lines after it, uses the colon layout. The overlay_date_on and
     * overlay_date_off constants in the overlay section are separate spellings of the same two
     * states.
     */
    public static final String OVERLAY_DATE = "overlay_date";
    public static final String OVERLAY_DATE_ENABLED = "overlay_date : enabled";
    public static final String OVERLAY_DATE_DISABLED = "overlay_date : disabled";
    public static final String VOLUME_LEVEL = "volumeLevel";
    public static final String MOTION_DETECTION = "motionDetection";
    public static final String SWITCH_CAMERA = "switchCamera";

    /**
     * In this block the tag setup outcomes below have the values setupFailure and setupSuccess,
     * with no tag in the text. Only the constant names link them to tags.
     */
    public static final String TAG_CLICKED = "tagClicked";
    public static final String TAG_SETUP = "tag_setup";
    public static final String TAG_REMOVE_SUCCESS = "tagRemoveSuccess";
    public static final String TAG_REMOVE_FAILURE = "tagRemoveFailure";
    public static final String TAG_SETUP_FAILURE = "setupFailure";
    public static final String TAG_SETUP_SUCCESS = "setupSuccess";
    public static final String SOUND_DETECTION_SUCCESS = "soundDetectionSuccess";
    public static final String SOUND_DETECTION_FAILURE = "soundDetectionFailure";
    /**
     * Generic state words that are also embedded, as substrings, in many longer values such as
     * overlay_date : enabled. A substring search for enabled therefore matches far more than this
     * constant.
     */
    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";
    /**
     * Camel-case detection flags. The motion_detection_on and motion_detection_off values further
     * down are different strings for the same idea.
     */
    public static final String TEMPARATURE_DETECTION_ENABLED = "temparatureDetectionEnabled";
    public static final String TEMPARATURE_DETECTION_DISABLED = "temparatureDetectionDisabled";
    public static final String MOTION_DETECTION_ENABLED = "motionDetectionEnabled";
    public static final String MOTION_DETECTION_DISABLED = "motionDetectionDisabled";
    public static final String SOUND_DETECTION_ENABLED = "soundDetectionEnabled";
    public static final String SOUND_DETECTION_DISABLED = "soundDetectionDisabled";
    /**
     * Camel-case temperature change outcomes. The snake_case CHANGE_TEMP_* constants further down
     * have different values, so the two sets do not compare equal.
     */
    public static final String CHANGETEMPMAXSUCCESS = "changeTempMaxSuccess";
    public static final String CHANGETEMP_MAXFAILURE = "changeTempMaxFailure";
    public static final String CHANGETEMPMINSUCCESS = "changeTempMinSuccess";
    public static final String CHANGETEMPMINFAILURE = "changeTempMinFailure";
    public static final String MOTION_SENSITIVITY_SUCCESS = "motionSensitivitySuccess";
    public static final String MOTION_SENSITIVITY_FAILURE = "motionSensitivityFailure";
    public static final String SOUND_SENSITIVITY_SUCCESS = "soundSensitivitySuccess";
    public static final String SOUND_SENSITIVITY_FAILURE = "soundSensitivityFailure";
    /**
     * Uses the colon layout with a lowercase outcome word after it.
     */
    public static final String SDCARD_SUCCESS = "Sdcard : success";
    public static final String SDCARD_FAILURE = "Sdcard : failure";
    public static final String SD_CARD_FULL = "sdCardFull";
    public static final String ON_MIC_DISABLE = "onMic_disable";
    public static final String ON_MIC_ENABLE = "onMic_enable";
    public static final String REMOVECAMERA_FAILURE = "removeCamerafailure";
    public static final String REMOVE_CAMERA_SUCCESS = "removeCameraSuccess";
    /**
     * Differs from the next line only in the case of the word entered and in the trailing word in.
     * Exact comparisons treat them as unrelated.
     */
    public static final String VERFICATIONCODE_ENTERED = "VerificationCode Entered";
    public static final String VERIFICATION_ENTERED_IN = "VerificationCode entered in";
    public static final String VIEW_FINDER = "viewfinder";
    public static final String VIEW_FINDER_HD = "viewfinderHD";
    public static final String VIEW_FINDER_MUTE = "viewfinderMute";
    public static final String VIEW_FINDER_ON_MIC = "viewfinderOnMic";
    /**
     * Ceiling mount appears in four spellings: these colon values, ceilingEnabled and
     * ceilingdisabled, the bare ceilingMount, and ceiling_mount_on, ceiling_mount_off and
     * ceiling_mount_status.
     */
    public static final String CEILINGMOUNT_ENABLED = "ceilingMount : enabled";
    public static final String CEILINGMOUNT_DISABLED = "ceilingMount : disabled";
    public static final String OFF_SUCCESS = "Off : success";
    public static final String OFF_FAILURE = "Off : failure";
    public static final String ADD_CAMERA_SUCCESS = "addCameraSuccess";
    public static final String ADD_CAMERA_FAILED = "addCameraFailed";
    public static final String UPGRADE_OK = "upgradeOk";
    public static final String OVERLAY_DISABLED = "overlaydisabled";
    public static final String OVERLAY_ENABLED = "overlayEanbled";
    public static final String CEILING_ENABLED = "ceilingEnabled";
    public static final String CEILING_DISABLED = "ceilingdisabled";
    public static final String CEILING_MOUNT = "ceilingMount";
    public static final String CEILING_MOUNT_ON = "ceiling_mount_on";
    public static final String CEILING_MOUNT_OFF = "ceiling_mount_off";
    public static final String CEILING_MOUNT_STATUS = "ceiling_mount_status";
    public static final String NO_PLAN = "noPlan";

    /**
     * Snake-case storage mode changes. VIDEO_STORAGE_ONSDCARD and VIDEO_STORAGE_OFF below use
     * camel case instead, and VIDEO_STORAGE_MODE_CHANGE_TO is a shorter form without a target.
     */
    public static final String  VIDEO_STORAGE_MODE_CHANGETOCLOUD="video_storage_mode_changeToCloud";
    public static final String  VIDEO_STORAGE_MODE_CHANGETO_OFF="video_storage_mode_changeToOff";
    public static final String  VIDEO_STORAGE_MODE_CHANGE_TO_SDCARD="video_storage_mode_changeToSdcard";
    public static final String  VIDEO_STORAGE_MODE_SDCARD_FULL="video_storage_mode_sdcardFull";
    public static final String  VIDEO_STORAGE_ONSDCARD="videoStorageOnSdcard";
    public static final String  VIDEO_STORAGE_OFF="videoStorageOff";
    public static final String SWITCH_TO_CLOUD = "switch_to_cloud";
    public static final String VIDEO_STORAGE_MODE = "videoStorageMode";
    /**
     * Holds the common part of the three change-to values above minus their destination word, so
     * adding a suffix to it does not rebuild them exactly.
     */
    public static final String VIDEO_STORAGE_MODE_CHANGE_TO = "video_storage_mode_change_to";

    // Param values
    public static final String ENABLE_PAID_PLAN = "enable_paid_plan";
    /**
     * Each constant in this group pairs a base value with a second value that adds _clicked, for
     * example enable_paid_plan and enable_paid_plan_clicked. CANCEL_CLICKED has no base partner
     * here.
     */
    public static final String ENABLE_PAID_PLAN_CLICKED  = "enable_paid_plan_clicked";
    public static final String PLAN_REACTIVATE = "plan_reactivate";
    public static final String PLAN_REACTIVATE_CLICKED = "plan_reactivate_clicked";
    public static final String PLAN_UNSUBSCRIBE = "plan_unsubscribe";
    public static final String PLAN_UNSUBSCRIBE_CLICKED = "plan_unsubscribe_clicked";
    public static final String CANCEL_CLICKED = "cancel_clicked";

    public static final String LICENSE="accountManagement_license";
    /**
     * Every DM_ constant in the class has a value starting with accountManagement_, but not only
     * DM_ ones do: LICENSE on the previous line has the same start without the DM_ name prefix.
     */
    public static final String DM_LICENSE_CLICKED="accountManagement_license_clicked";
    public static final String STATUS = "status";

    /**
     * The two swipe values end in _clicked and the delete-all values below do not. This follows
     * the same base-plus-_clicked pattern seen in the plan constants only for some entries.
     */
    public static final String SWIPE_TO_DELETE_OK = "swipe_to_delete_ok_clicked";
    public static final String SWIPE_TO_DELETE_CANCEL = "swipe_to_delete_cancel_clicked";
    public static final String DELETE_ALL_EVENTS = "delete_all_events";
    public static final String DELETE_ALL_EVENTS_CANCEL = "delete_all_events_cancel";
    public static final String DELETE_ALL_EVENTS_OK = "delete_all_events_ok";
    public static final String REMOVE_OLDEST_10CLIPS = "Remove_oldest_10clips";
    /**
     * Its value, changePassword, is camel case. CHANGEPASSWORD further down holds change_password
     * and CHANGE_PASSWORD_CLICKED holds change_password_clicked, so all three are distinct.
     */
    public static final String CHANGE_PASSWORD="changePassword";
    public static final String SIGNUP_SUCCESS="signup_success";
    public static final String APPLOGOUT="appLogout";
    public static final String DM_PASSWORD_CHANGED="accountManagement_password_changed";
    public static final String DM_USER_IMAGE_CHANGED="accountManagement_user_image_changed";
    public static final String IMAGE_CHANGED="imageChanged";
    public static final String CHANGE_PROFILE_PIC="change_profilepic";
    /**
     * Not equal to LOGOUT on the next line, to APPLOGOUT, or to logout_time. Each logout spelling
     * is its own string.
     */
    public static final String DM_LOGOUT="accountManagement_logout";
    public static final String LOGOUT="logout";

    public static final String CANCELLED = "cancelled";
    public static final String FAILED = "failed";
    public static final String OK_CLICKED = "ok_clicked";
    public static final String SETTINGS_CLICKED = "settings_clicked";
    public static final String DELETE_CLICKED = "delete_clicked";

    /**
     * Tab names appear in three forms: camel case here, tab_*_clicked further down, and prefixed
     * names like HubbleHome_Plan_Tab near the top.
     */
    public static final String EVENTSTAB = "eventsTab";
    public static final String PLANSTAB = "plansTab";
    public static final String CAMERATAB="cameraTab";
    public static final String GALLERYTAB="galleryTab";
    public static final String EVENT_TAB_ITEM = "eventTabItem";
    public static final String EVENT_ITEM_CLICKED = "eventItemClicked";
    /**
     * Bare outcome words, also found as substrings inside values such as login_success.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public static final String APP_SIGNUP="signup";
    public static final String SIGNUP_FAILURE="signup_failure";
    /**
     * Snake case. LOGIN_TIME near the top is LoginTime and APP_LOGIN is Login; none of them equal
     * each other.
     */
    public static final String LOGIN_SUCCESS="login_success";
    public static final String LOGIN_FAILURE="login_failure";
    public static final String TERMS_CONDITIONS_ACCEPTED="termsAndConditionAccepted";

    public static final String SENSITIVITY_VALUE="sensitivityValue";
    /**
     * From here, constants alternate between base values and their _clicked forms, with the base
     * value for each one normally on the line just below it.
     */
    public static final String DRAWER_MENU="drawerMenu";
    public static final String DAILY_EVENTS="daily_events";
    public static final String CHANGE_PASSWORD_CLICKED="change_password_clicked";
    public static final String DM_MANAGE_PLAN_CLICKED="accountManagement_manage_plan_clicked";
    public static final String DM_MANAGE_PLAN="accountManagement_manage_plan";
    public static final String DM_OPENED="accountManagement_launch";
    public static final String MANAGE_PLAN="managePlan";
    public static final String DM_SEND_APP_LOGS="accountManagement_send_app_logs";
    public static final String DM_SEND_APP_LOGS_CLICKED="accountManagement_send_app_logs_clicked";
    /**
     * Every AS_ constant has a value starting with as_, and the BG in two of the names appears as
     * background in the values.
     */
    public static final String AS_SEND_APP_LOGS="as_send_app_logs";
    public static final String AS_SEND_APP_LOGS_CLICKED="as_send_app_logs_clicked";
    public static final String AS_NOTIFICATION_SETTINGS="as_notification_settings";
    public static final String AS_BG_MONITORING="as_background_monitoring";
    public static final String AS_BG_MONITORING_ENABLED="as_background_monitoring_enabled";
    public static final String AS_BG_MONITORING_DISABLED="as_background_monitoring_disabled";
    public static final String AS_NOTIFICATION_SOUND_ENABLED="as_notification_sound_enabled";
    public static final String AS_NOTIFICATION_SOUND_DISABLED="as_notification_sound_disabled";
    public static final String AS_NOTIFICATION_VIBRATE_ENABLED="as_notification_vibrate_enabled";
    public static final String AS_NOTIFICATION_VIBRATE_DISABLED="as_notification_vibrate_disabled";
    /**
     * The only value in this area that starts with a capital letter. Case-sensitive matching
     * against notifications fails.
     */
    public static final String NOTIFICATIONS="Notifications";
    public static final String  DM_PRIVACY="accountManagement_privacy";
    public static final String  DM_PRIVACY_CLICKED="accountManagement_privacy_clicked";
    public static final String  DM_SUPPORT="accountManagement_support";
    public static final String  DM_SUPPORT_CLICKED="accountManagement_support_clicked";
    public static final String  PRIVACY="privacy";
    public static final String  PRIVACY_LINK="privacyLink";
    public static final String  PRIVACY_POLICY_CLICKED="privacy_policy_clicked";
    public static final String SUPPORT="support";
    public static final String SUPPORT_LINK="supportLink";
    public static final String SUPPORT_CLICKED="support_clicked";
    /**
     * Contains a space and capitals, unlike the snake_case values around it.
     */
    public static final String CAMERA_DISCONNECTED="Camera disconnected";
    /**
     * Differs from EVENT_TAB_ITEM and EVENT_ITEM_CLICKED higher up. All three are separate
     * strings.
     */
    public static final String EVENTTAB_ITEM_CLICKED="eventTab_item_clicked";

    public static final String REMOVE_TAG="remove_tag";
    /**
     * The base value for this one is DASHBOARD_SETTINGS at the very end of the class, not next to
     * it.
     */
    public static final String  DASHBOARD_SETTINGS_CLICKED="dashboard_settings_clicked";
    public static final String  GENERAL_SETTINGS_CLICKED="general_settings_clicked";
    public static final String CAMERA_SETTINGS_CLICKED="camera_settings_clicked";

    /**
     * Generic verbs with no prefix. The firmware section near the end uses longer
     * camera_firmware_* values for its steps.
     */
    public static final String DOWNLOAD="download";
    public static final String CANCEL="cancel";
    public static final String UPGRADE="upgrade";
    public static final String UPLOAD="upload";


    /**
     * These two VF_ constants have values without the videoView_ prefix, which shows that a VF_
     * name does not guarantee a videoView_ value. VF_PRIVACY_MODE_ERROR and VF_PRIVACY_MODE
     * further down do use videoView_.
     */
    public static final String VF_PRIVACY_MODE_ENABLED="privacy_mode_enabled";
    public static final String VF_PRIVACY_MODE_DISABLED="privacy_mode_disabled";
    public static final String CAMERA_PRIVACY="camera_privacy";
    public static final String CAMERA_PRIVACY_ENABLED="camera_privacy_enabled";
    public static final String CAMERA_PRIVACY_DISABLED="camera_privacy_disabled";
    public static final String TIME_ZONE="time_zone";
    /**
     * Differs from TIMEFORMAT12 above only by the underscore.
     */
    public static final String TIME_FORMAT_12="timeFormat_12";
    public static final String TIME_FORMAT_24="timeFormat_24";
    public static final String TAG_ADD_BUTTON="tag_add_button";
    public static final String TAG_BUTTON_CLICKED="tag_button_clicked";

    /**
     * The constant names and their values are spelled differently, so a text search for the value
     * will not find the name, and the reverse.
     */
    public static final String PLAN_ACTIVATE_FREE_TRAIL ="plan_activate_free_trial";
    public static final String PLAN_ACTIVATE_FREE_TRAIL_CLICKED="plan_activate_free_trial_clicked";

    public static final String CHANGE_PLAN="change_plan";
    public static final String CHANGE_PLAN_CLICKED="change_plan_clicked";
    public static final String ADD_CAMERA="add_camera";
    /**
     * Snake and camel spellings of the same idea. They are not equal to each other.
     */
    public static final String BRIGHTNESS_VALUE="brightness_value";
    public static final String BRIGHTNESSVALUE="brightnessValue";
    public static final String CHANGEPASSWORD="change_password";

    public static final String EDIT_CAMERA_NAME="editCameraName";
    /**
     * Holds exactly the same value as EDIT_CAMERANAME_CLICKED on the next line, so the two
     * constants are interchangeable to any receiver and cannot be told apart.
     */
    public static final String EDIT_CAMERA_NAME_CLICKED="edit_cameraName_clicked";
    public static final String EDIT_CAMERANAME_CLICKED="edit_cameraName_clicked";
    public static final String CHANGE_CAMERA_NAME="change_camera_name";
    public static final String EVENT_CLICKED="eventClicked";
    public static final String CAMERA_DELETE_ALL_EVENTS="camera_delete_all_events";
    public static final String CAMERA_DELETE_ALL_EVENTS_CLICKED="camera_delete_all_events_clicked";
    public static final String CAMERA_DETAILS_CLICKED="camera_details_clicked";
    public static final String CAMERA_STREAMING_CLICKED="camera_streaming_clicked";
    public static final String CAMERA_LOGS_CLICKED="camera_logs_clicked";
    public static final String CAMERA_FW_CLICKED="camera_firmware_clicked";
    public static final String VF_GALLERY_LAUNCHED = "videoView_gallery_launched";
    public static final String KNOW_MORE_CLICKED="know_more_clicked";
    /**
     * Its value, knowMoreClicked, differs from KNOW_MORE_CLICKED above, which is
     * know_more_clicked. KNOW_MORE further down is the base value for the snake form.
     */
    public static final String KNOW_MORECLICKED="knowMoreClicked";

    public static final String CAMERA_ADD_FAILURE="camera_add_failure";
    public static final String EMAIL_VERIFICATION="email_verification";
    public static final String EMAIL_VERIFICATION_FAILURE="email_verification_failure";
    public static final String EMAIL_VERIFICATION_SUCCESS="email_verification_success";
    /**
     * The sound sensitivity outcomes here are snake case. SOUND_SENSITIVITY_SUCCESS and
     * SOUND_SENSITIVITY_FAILURE above hold camel-case values, so the two pairs never match.
     */
    public static final String SOUND_SENSITIVITY="sound_sensitivity";
    public static final String SOUND_SENSITIVITY_CHANGE_SUCCESS="sound_sensitivity_change_success";
    public static final String SOUND_SENSITIVITY_CHANGE_FAILURE="sound_sensitivity_change_failure";
    public static final String DEVICE_NOTIFICATION_ON="device_notification_on";
    public static final String DEVICE_NOTIFICATION_OFF="device_notification_off";

    public static final String MOTION_SENSITIVITY_CHANGE="motion_sensitivity_change";
    /**
     * Base value for removal. The removal outcomes are spread over REMOVE_CAMERA_SUCCESS,
     * REMOVECAMERA_FAILURE, SETTINGS_CAMERA_REMOVE_SUCCESS and REMOVE_CAMERA_FAILURE, all with
     * different values.
     */
    public static final String REMOVE_CAMERA="remove_camera";

    public static final String CAMERA_BUTTON_CLICKED = "camera_button_clicked";

    /**
     * The mode name is snake case, while the state values on the next lines come in two spellings:
     * capitalised ON and OFF, and lower snake case.
     */
    public static final String NIGHT_VISION_MODE = "night_vision_mode";

    public static final String NIGHT_VISION_OFF = "nightVisionOFF";
    public static final String NIGHT_VISION_ON = "nightVisionON";

    public static final String NIGHT_VISION_AUTO = "nightVisionAuto";
    public static final String NIGHTVISION = "nightVision";
    /**
     * Lower-snake states that pair with NIGHT_VISION_MODE above by style.
     */
    public static final String NIGHT_VISIONOFF ="night_vision_off";
    public static final String NIGHT_VISIONON ="night_vision_on";
    public static final String NIGHT_VISIONAUTO ="night_vision_auto";
    /**
     * Snake-case temperature outcomes, separate from the camel-case CHANGETEMP constants above.
     */
    public static final String CHANGE_TEMP_MIN_SUCCESS = "change_temp_min_success";
    public static final String CHANGE_TEMP_MIN_FAILURE = "change_temp_min_failure";
    public static final String CHANGE_TEMP_MAX_SUCCESS = "change_temp_max_success";
    public static final String CHANGE_TEMP_MAX_FAILURE = "change_temp_max_failure";
    /**
     * Uses the same spelling of temparature as the other temperature constants, so searches need
     * that exact text.
     */
    public static final String TEMPARATURE_HIGH = "temparature_high";
    public static final String TEMPARATURE_LOW = "temparature_low";
    public static final String CHANGE_TEMP_STATUS_SUCCESS = "change_temp_status_success";
    public static final String CHANGE_TEMP_STATUS_FAILURE = "change_temp_status_failure";

    /**
     * The _clicked forms of the tab names; their bases are the camel-case EVENTSTAB group.
     */
    public static final String TAB_PLANS_CLICKED = "tab_plans_clicked";
    public static final String TAB_GALLERY_CLICKED = "tab_gallery_clicked";
    public static final String TAB_CAMERA_CLICKED = "tab_camera_clicked";
    public static final String TAB_EVENTS_CLICKED = "tab_events_clicked";

    /**
     * videoView_-prefixed lullaby outcomes. The unprefixed lullabyStarted and lullabyFailed above
     * are separate strings.
     */
    public static final String  VF_LULLABY_FAILED="videoView_lullaby_failed";
    public static final String  VF_LULLABY_STARTED="videoView_lullaby_started";
    public static final String  EVENT_HISTORY_SETTINGS="eventHistory_settings";
    public static final String  EVENT_HISTORY_CALENDER="eventHistory_calender";
    /**
     * Holds exactly the same value as EH_DELETE further down.
     */
    public static final String  EVENT_HISTORY_DELETE="eventHistory_delete";
    public static final String  CAMERA_MODEL_ID="cameraModelID";
    /**
     * Temperature unit values. The camera_temp_format_f and camera_temp_format_c constants near
     * the end are different strings for the units.
     */
    public static final String  TEMP_FORENHEIT = "temp_forenheit";
    public static final String  TEMP_CELSIUS = "temp_Celsius";
    public static final String  VOLUME_VALUE = "volume_value";
    public static final String  EVENT_HISTORY_SHARE="eventHistory_share";

    public static final String PUSH_TO_TALK="pushToTalk";
    /**
     * Streaming appears both as CameraStreaming-style values with capitals and as
     * camera_streaming. The VIA value ends in a plain word with no trailing separator.
     */
    public static final String  CAMERA_STEAMING_RTSP="CameraStreamingRtsp";
    public static final String  CAMERA_STREAMING_RTMP="CameraStreamingRtmp";
    public static final String  CAMERA_STREAMING_VIA="CameraStreaming via";
    /**
     * Not equal to CAMERASTREAMING on the next line, and also not to CAMERA_STREAMING_CLICKED
     * above.
     */
    public static final String  CAMERA_STREAMING="CameraStreaming";
    public static final String  CAMERASTREAMING="camera_streaming";
    public static final String  CAMERA_STREAMING_LOCALLY="CameraStreamingLocally";
    public static final String  CAMERA_STREAMING_REMOTELY="CameraStreamingRemotely";
    public static final String  CAMERA_STREAMING_P2PLOCAL="CameraStreamingP2PLocal";
    public static final String  CAMERA_STREAMING_P2PREMOTE="CameraStreamingP2PRemote";
    /**
     * Snake-case sound outcomes. SOUND_DETECTION_SUCCESS and SOUND_DETECTION_FAILURE above are
     * camel case and do not match them.
     */
    public static final String CHANGE_SOUND_STATUS_SUCCESS="change_sound_status_success";
    public static final String CHANGE_SOUND_STATUS_FAILURE="change_sound_status_failure";
    public static final String  MISC="Misc";
    public static final String  UNEXPECTED_STREAM_END="UnexpectedStreamEnd";
    /**
     * Snake-case forms of the camera name outcomes. The camel-case CAMERANAME_CHANGE_* values
     * above are different strings.
     */
    public static final String CAMERA_NAME_CHANGE_SUCCESS="camera_name_change_success";
    public static final String CAMERA_NAME_CHANGE_FAILURE="camera_name_change_failure";
    public static final String MOTION_DETECTION_ON="motion_detection_on";
    public static final String MOTION_DETECTION_OFF="motion_detection_off";
    public static final String  TEMP_DETECTION_SUCCESS="tempDetectionSuccess";
    public static final String  TEMP_DETECTION_FAILURE="tempDetectionFailure";
    public static final String  SOUND_DETECTION="sound_detection";
    public static final String  TEMPARATURE_DETECTION="temparature_detection";
    /**
     * Every constant from here to VF_STREAM has a value starting with videoView_, and most come as
     * a base value plus its _clicked form.
     */
    public static final String  VF_PRIVACY_MODE_ERROR="videoView_privacy_mode_error";
    public static final String  VF_GALLERY_CLICKED="videoView_gallery_clicked";
    public static final String  VF_VIDEO="videoView_video";
    /**
     * One of the few videoView_ values with no _clicked partner, along with
     * VF_TIME_TAKEN_TO_STREAM and VF_STREAM_SUCCESSFULL.
     */
    public static final String  VF_SCREEN_TIME="videoView_screen_time";
    public static final String  VF_VIDEO_CLICKED="videoView_video_clicked";
    public static final String  VF_PICTURE="videoView_picture";
    public static final String  VF_PICTURE_CLICKED="videoView_picture_clicked";
    public static final String  VF_LULLABY="videoView_lullaby";
    public static final String  VF_DAILY_EVENTS_CLICKED="videoView_daily_events_clicked";
    public static final String  VF_EVENT_HISTORY_CLICKED="videoView_event_history_clicked";
    public static final String  VF_EVENT_HISTORY="videoView_event_history";
    public static final String  VF_SWITCH_CAMERA_CLICKED="videoView_switch_camera_clicked";
    public static final String  VF_SWITCH_CAMERA="videoView_switch_camera";
    public static final String  VF_PRIVACY_MODE="videoView_privacy_mode";
    public static final String  VF_ZOOM_CLICKED="videoView_zoom_clicked";
    public static final String  VF_ZOOM="videoView_zoom";
    public static final String  VF_PUSH_TO_TALK_CLICKED="videoView_pushtotalk_clicked";
    public static final String  VF_SETTINGS="videoView_settings";
    public static final String  VF_STREAM_SUCCESSFULL="videoView_stream_successful";
    public static final String  VF_TIME_TAKEN_TO_STREAM="videoView_time_taken_to_stream";
    public static final String  VF_STREAM="videoView_stream";
    /**
     * Every EH_ constant has a value starting with eventHistory_. EH_DELETE repeats
     * EVENT_HISTORY_DELETE exactly, and EH_SETTINGS_CLICKED and EH_CALENDER_CLICKED are the
     * _clicked forms of EVENT_HISTORY_SETTINGS and EVENT_HISTORY_CALENDER.
     */
    public static final String  EH_EVENT_CLICKED="eventHistory_event_clicked";
    public static final String  EH_DOWNLOAD="eventHistory_download";
    public static final String  EH_DOWNLOAD_CLICKED="eventHistory_download_clicked";
    public static final String  EH_SHARE_CLICKED="eventHistory_share_clicked";
    public static final String  EH_EVENT_SHARE="eventHistory_event_share";
    public static final String  EH_DELETE="eventHistory_delete";
    public static final String  EH_DELETE_CLICKED="eventHistory_delete_clicked";
    public static final String  EH_SWIPE_DELETE="eventHistory_swipe_delete";
    public static final String  EH_CALENDER_CLICKED="eventHistory_calender_clicked";
    public static final String  EH_SETTINGS_CLICKED="eventHistory_settings_clicked";
    public static final String  EH_LOAD_SUCCESSFUL="eventHistory_load_successful";
    public static final String  EH_LOAD_FAILURE="eventHistory_load_failure";
    /**
     * Unlike the other EH_ values, it names a duration rather than an action or outcome, in the
     * same way as the time names near the top.
     */
    public static final String  EH_LOAD_TIME="eventHistory_load_time";
    public static final String  KNOW_MORE="know_more";
    /**
     * Not equal to REMOVECAMERA_FAILURE above. The two failure constants hold different literals.
     */
    public static final String REMOVE_CAMERA_FAILURE="reomove_camera_failure";
    public static final String  EVENT_SUMMARY="event_summary";
    /**
     * The base value is camel case and the two unit values are snake case with a one-letter unit
     * suffix.
     */
    public static final String CAMERA_TEMP_FORMAT = "cameraTempFormat";
    public static final String CAMERA_TEMP_FORMAT_F = "camera_temp_format_f";
    public static final String CAMERA_TEMP_FORMAT_C = "camera_temp_format_c";

    //overlay
    public static final String OVERLAY_DATE_ON="overlay_date_on";
    /**
     * Snake-case on and off states. They differ from OVERLAY_DATE_ENABLED and
     * OVERLAY_DATE_DISABLED above, which use the colon layout.
     */
    public static final String OVERLAY_DATE_OFF="overlay_date_off";

    //ViewFinder
    public static final String VIEW_FINDER_HD_ON="viewFinderHD_ON";
    /**
     * Values keep the capital F and end in uppercase ON or OFF, unlike the lowercase viewfinderHD
     * above.
     */
    public static final String VIEW_FINDER_HD_OFF="viewFinderHD_OFF";
    public static final String VIEW_FINDER_MUTE_ON="viewFinderMute_ON";
    public static final String VIEW_FINDER_MUTE_OFF="viewFinderMute_OFF";
    /**
     * A camel-case form, while SENSITIVITY_VALUE higher up has no sound prefix. The two are
     * distinct.
     */
    public static final String SOUND_SENSITIVITY_VALUE="soundSensitivityValue";

    //Firmware upgrade
    public static final String CAMERA_FIRMWARE = "camera_firmware";
    /**
     * Its value has no camera_ prefix, unlike the neighbouring firmware constants, and it differs
     * from UPGRADE_CANCEL above.
     */
    public static final String FW_VERSION = "fw_version";
    public static final String FW_UPGRADE_CANCEL = "fw_upgrade_cancel";
    public static final String CAMERA_FW_UPGRADE_OK = "camera_firmware_upgrade_ok";
    /**
     * All three firmware cancel constants, FW_UPGRADE_CANCEL, UPGRADE_CANCEL and this one, hold
     * different values.
     */
    public static final String CAMERA_FW_UPGRADE_CANCEL = "cameara_firmware_upgrade_cancel";
    public static final String CAMERA_FW_DOWNLOAD = "camera_firmware_download";
    public static final String CAMERA_FW_DOWNLOAD_FAILED = "camera_firmware_download_failed";
    /**
     * Upload has a failure and a success value, while download has only a failed value. The two
     * use different outcome words, failure and failed.
     */
    public static final String CAMERA_FW_UPLOAD = "camera_firmware_upload";
    public static final String CAMERA_FW_UPLOAD_FAILURE = "camera_firmware_upload_failure";
    public static final String CAMERA_FW_UPLOAD_SUCCESS = "camera_firmware_upload_success";

    /**
     * These dashboard values are lower snake case with the dashboard_ prefix, unlike the DASHBOARD
     * event near the top.
     */
    public static final String DASHBOARD_CAMERA_LOADING="dashboard_camera_loading";
    public static final String DASHBOARD_CAMERA_ADD="dashboard_camera_add";
    public static final String SETTINGS_CAMERA_REMOVE_SUCCESS="settings_camera_remove_success";
    /**
     * Differs from NEW_FIRMWARE_AVAILABLE above, which holds the camel-case newFirmwareAvailable.
     */
    public static final String CAMERA_NEW_FW_AVAILABLE="camera_new_firmware_available";

    //Dashboard

    public static final String DASHBOARD_SETTINGS="dashboard_settings";
}
