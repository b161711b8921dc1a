package com.selrotia.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The main interface to the Selrotia SDK.
 *
 * This singleton holds the configuration and methods to interact with the Selrotia API. Before it can
 * do that, it must be initialized (setup) by calling the static {@link #start(Context, String,
 * String, SelrotiaConfig)} function.
 *
 * e.g. Starting Selrotia
 * <pre>
 * {@code
 * new Thread(new Runnable() {
 *     public void run() {
 *         SelrotiaConfig config = new SelrotiaConfig(true, 30, true);
 *
 *         try {
 *             Selrotia.start(BaseApplication.this, "trackerId", "applicationId", config);
 *         } catch (SelrotiaException e) {
 *             e.printStackTrace();
 *         }
 *     }
 * }).start();
 * }
 * </pre>
 *
 *
 * e.g. getting the singleton and sending events
 * <pre>
 * {@code
 *
 * Selrotia selrotia = null;
 *
 * try {
 *     selrotia = Selrotia.getInstance();
 * } catch (SelrotiaException e) {
 *     e.printStackTrace();
 * }
 *
 * if (selrotia != null) {
 *     selrotia.sendDetail("xyz");
 *     selrotia.sendAddToCart("xyz", 1);
 *
 *     selrotia.anonymize();
 * }
 * }
 * </pre>
 */
public class Selrotia {
    /**
     * Appended with no separator to the environment's API endpoint by getFullEndpoint.
     */
    @VisibleForTesting static final String ENDPOINT_SUFFIX = "events";

    /**
     * Only start assigns this, after every check has passed; stop and setSelrotiaInstance also change
     * it. The static methods guard it with the class lock.
     */
    private static Selrotia INSTANCE;

    @Nullable private String customerId;
    @Nullable private String advertisingId;
    @NonNull private final String trackerId;
    @Nullable private String vuid;
    @NonNull private final String applicationId;
    @NonNull private final SelrotiaConfig config;
    @NonNull private final UserSettings preferences;
    @NonNull private final HttpRequestFlusher httpRequestFlusher;
    @NonNull private final RequestStore requestStore;

    private Selrotia(
            @NonNull final Context context,
            @NonNull final String trackerId,
            @NonNull final String applicationId,
            @NonNull final SelrotiaConfig config,
            @NonNull final UserSettings preferences
    ) {
        this.trackerId = trackerId;
        this.applicationId = applicationId;
        // Copied so that later edits to the caller's config object don't change this instance.
        // start clamps flushIntervalSeconds before this copy is made.
        this.config = new SelrotiaConfig(config);
        this.preferences = preferences;
        this.requestStore = new RequestStore(new RequestStoreSQLiteHelper(context));
        this.customerId = preferences.getCustomerId();
        this.advertisingId = preferences.getAdvertisingId();
        this.vuid = preferences.getVuid();

        // On first run, or after preferences are cleared, a new vuid is made and persisted before
        // any event can be built.
        if (vuid == null) {
            regenerateVuid();
        }

        httpRequestFlusher = new HttpRequestFlusher(
                requestStore,
                new HttpHelper(Volley.newRequestQueue(context.getApplicationContext()), this),
                this
        );
    }

    @VisibleForTesting
    Selrotia(
            @NonNull final String trackerId,
            @NonNull final String applicationId,
            @Nullable final String customerId,
            @Nullable final String advertisingId,
            @NonNull final UserSettings preferences,
            @NonNull final RequestStore requestStore,
            @NonNull final HttpRequestFlusher httpRequestFlusher,
            @Nullable final String vuid
    ) {
        this.trackerId = trackerId;
        this.applicationId = applicationId;
        // The TEST environment makes scheduleTimer run tasks at once on the calling thread.
        this.config = new SelrotiaConfig(SelrotiaEnvironment.TEST);
        this.preferences = preferences;
        this.customerId = customerId;
        this.advertisingId = advertisingId;
        this.requestStore = requestStore;
        this.httpRequestFlusher = httpRequestFlusher;
        this.vuid = vuid;
    }

    @NonNull
    public static synchronized Selrotia getInstance() throws SelrotiaException {
        // start must have been called first; there is no lazy creation here.
        if (INSTANCE == null) {
            throw new SelrotiaException("Selrotia not started");
        }

        return INSTANCE;
    }

    /**
     * Starts a new instance of {@link Selrotia} to interact with the Selrotia API.
     *
     * @param context    The context to start the instance within.
     * @param trackerId  The tracker ID to provide to the Selrotia API.
     * @param appId      The app id to provide to the Selrotia API.
     * @param config     Preferences to apply to the instance. These may be edited by the
     *                   implementation if the config doesn't make sense.
     * @return           A reference to the singleton. This doesn't have to be used, it can be
     *                   retrieved statically with {@link #getInstance}.
     * @throws SelrotiaException  If Selrotia is already started, an argument is missing, the
     *                         installation ID can't be read or written, or Google Play Services
     *                         are unavailable.
     */
    @NonNull
    public static synchronized Selrotia start(
            @NonNull final Context context,
            @NonNull final String trackerId,
            @NonNull final String appId,
            @NonNull final SelrotiaConfig config
    ) throws SelrotiaException {
        // The debug tree is planted only when no instance exists, since a second start fails below
        // anyway.
        if (INSTANCE == null && config.enableLogging) {
            Timber.plant(new Timber.DebugTree());
        }

        return start(
                context,
                trackerId,
                appId,
                config,
                SharedPreferencesManager.getInstance(context),
                new GoogleApiCheckerImpl()
        );
    }

    @NonNull
    @VisibleForTesting
    static synchronized Selrotia start(
            @Nullable final Context context,
            @Nullable final String trackerId,
            @Nullable final String appId,
            @Nullable final SelrotiaConfig config,
            @NonNull final UserSettings preferences
    ) throws SelrotiaException {
        return start(
                context,
                trackerId,
                appId,
                config,
                preferences,
                new GoogleApiCheckerImpl()
        );
    }

    @NonNull
    @VisibleForTesting
    static synchronized Selrotia start(
            @Nullable final Context context,
            @Nullable final String trackerId,
            @Nullable final String appId,
            @Nullable final SelrotiaConfig config,
            @NonNull final UserSettings preferences,
            @NonNull final GoogleApiChecker googleApiChecker
    ) throws SelrotiaException {
        // Only one instance may exist at a time; call stop before starting again.
        if (INSTANCE != null) {
            //TODO: better exception messaging
            throw new SelrotiaException("Selrotia has already been started");
        }

        Timber.i("starting Selrotia");

        if (context == null) {
            //TODO: better exception messaging
            throw new SelrotiaException("empty context provided");
        }

        if (trackerId == null || trackerId.isEmpty()) {
            //TODO: better exception messaging
            throw new SelrotiaException("empty tracker ID provided");
        }

        if (appId == null || appId.isEmpty()) {
            //TODO: better exception messaging
            throw new SelrotiaException("empty application ID provided");
        }

        if (config == null) {
            //TODO: better exception messaging
            throw new SelrotiaException("missing configuration");
        }

        // Clamps the caller's object in place. For example, 0 becomes 1 and 100000 becomes 86400.
        if (config.flushIntervalSeconds < 1) {
            Timber.w("flush interval must be at least 1 second");
            config.flushIntervalSeconds = 1;
        } else if (config.flushIntervalSeconds > SelrotiaConfig.MAX_FLUSH_INTERVAL_SECONDS) {
            Timber.w("flush interval must be no greater than 1 day");
            config.flushIntervalSeconds = SelrotiaConfig.MAX_FLUSH_INTERVAL_SECONDS;
        }

        if (!checkPlayServices(context, googleApiChecker)) {
            throw new SelrotiaException("Google Play Services Unavailable");
        }

        // Built after the Play Services check and before the installation ID check. If either
        // check fails, INSTANCE stays null and start can be called again.
        Selrotia localInstance = new Selrotia(
                context,
                trackerId,
                appId,
                config,
                preferences
        );

        /* Creates the installation ID, or loads the preexisting file from disk if it exists. */
        try {
            // The returned ID is discarded; this call only makes sure the file exists. An
            // IOException becomes a SelrotiaException.
            InstallationId.id(context);
        } catch (final IOException exception) {
            //TODO: better exception messaging
            throw new SelrotiaException("failed to get installation id");
        }

        localInstance.updateCustomerAfterStartup();

        Timber.d("starting registration intent service to register with FCM");
        Intent intent = new Intent(context, SelrotiaRegistrationIntentService.class);
        context.startService(intent);

        // A single-thread scheduler drives the flusher. It starts only after all checks pass.
        localInstance.httpRequestFlusher.start(Executors.newScheduledThreadPool(1));

        // Assigned last, so getInstance never returns an instance whose startup failed.
        INSTANCE = localInstance;

        return INSTANCE;
    }

    @VisibleForTesting
    static synchronized void setSelrotiaInstance(Selrotia selrotia) {
        INSTANCE = selrotia;
    }

    private static boolean checkPlayServices(
            @NonNull final Context context,
            GoogleApiChecker googleApiChecker
    ) {
        return googleApiChecker.arePlayServicesAvailable(context);
    }

    @VisibleForTesting
    synchronized void stop(@NonNull Context context) {
        // Stops flushing and the registration service, then clears INSTANCE so start can run
        // again.
        httpRequestFlusher.stop();

        Intent intent = new Intent(context, SelrotiaRegistrationIntentService.class);
        context.stopService(intent);

        INSTANCE = null;
    }

    @VisibleForTesting
    void regenerateVuid() {
        Timber.d("Regenerating vuid, was %s", vuid);

        // Persisted at once so the same vuid survives a restart.
        vuid = UUID.randomUUID().toString();

        Timber.d("New vuid is %s", vuid);

        preferences.setVuid(vuid);
    }

    /**
     * Clears the customer ID and starts a new visitor ID for the current user.
     */
    public synchronized void anonymize() {
        // Null means anonymous. Unlike a repeated setCustomerId, this always takes the full change
        // path and regenerates the vuid, even when already anonymous.
        final String customerId = null;

        setCustomerIdInternal(customerId);
    }

    /**
     * Moves the token and advertising ID from the old customer to the new one. Order matters: the
     * remove events are built while customerId and vuid still hold the old values, and the add
     * events are built after both change.
     */
    private synchronized void setCustomerIdInternal(String customerId) {
        final String oldRegisteredToken = preferences.getRegisteredToken();
        final String oldCustomerId = this.customerId;

        // Setting the same non-null ID again does nothing: no events are sent and the vuid is
        // kept.
        if (customerId != null && customerId.equals(oldCustomerId)) {
            Timber.d("setting customer ID to %s is a no-op; it's already set", customerId);
        } else {
            sendRemoveTokenEvent(oldRegisteredToken);
            sendRemoveAdvertisingIdEvent();

            this.customerId = customerId;

            // The vuid is kept only on the change from anonymous to identified. Any other change
            // starts a new visitor.
            if (oldCustomerId != null || customerId == null) {
                regenerateVuid();
            }

            // Re-adds the same token under the new customer ID. When the new ID is null, this is
            // skipped unless collectTokenWhenAnonymous is set.
            sendAddTokenEvent(oldRegisteredToken);
            sendAddAdvertisingIdEvent(advertisingId);
            sendTimezoneEvent();
            // Persisted last. Null clears the stored customer ID.
            preferences.setCustomerId(customerId);
        }
    }

    /**
     * Sends an event to associate a push notification token with the specified customer.
     *
     * @param token  The push notification token to associate.
     */
    void sendAddTokenEvent(@Nullable final String token) {
        // TODO: if token == null, is there any way to be notified once it's != null?

        if (getConfig().managePushTokens
                && token != null
                && (getConfig().collectTokenWhenAnonymous || customerId != null)) {
            // Reached only when token management is on, a token exists, and either a customer ID
            // is set or anonymous collection is allowed.
            Timber.d("sending add token event %s", token);
            final SelrotiaPushEvent event = new SelrotiaPushEvent(SelrotiaPushEvent.Action.ADD, applicationId, token);
            event.customerId(customerId);
            sendEventInternal(event);
        }
    }

    /**
     * Sends an event to dissociate a push notification token from the specified customer.
     *
     * @param token  The push notification token to dissociate.
     */
    void sendRemoveTokenEvent(@Nullable final String token) {
        // Uses the current app ID. updateCustomerAfterStartup calls the two-argument form with the
        // previous app ID instead.
        sendRemoveTokenEvent(token, applicationId);
    }

    @VisibleForTesting
    void sendRemoveTokenEvent(@Nullable final String token, @NonNull final String applicationId) {
        // TODO: if token == null, is there any way to be notified once it's != null?

        if (getConfig().managePushTokens
                && token != null
                && (getConfig().collectTokenWhenAnonymous || customerId != null)) {
            // Same conditions as sendAddTokenEvent. The app ID argument lets a token be removed
            // from an app ID that is no longer current.
            Timber.d("sending remove token event (customer ID: %s, token: %s, app ID: %s)", customerId, token, applicationId);
            final SelrotiaPushEvent event = new SelrotiaPushEvent(SelrotiaPushEvent.Action.REMOVE, applicationId, token);
            event.customerId(customerId);
            sendEventInternal(event);
        }
    }

    /**
     * Uses the argument rather than the field, so setAdvertisingId can add the new ID before the
     * field is updated.
     */
    void sendAddAdvertisingIdEvent(@Nullable final String advertisingId) {
        if (advertisingId != null) {
            sendEventInternal(new SelrotiaAdvertisingIdManagement(SelrotiaAdvertisingIdManagement.Action.ADD, advertisingId));
        }
    }

    void sendRemoveAdvertisingIdEvent() {
        // Removes the ID currently held in the field; callers run this before replacing the field.
        if (this.advertisingId != null) {
            sendEventInternal(new SelrotiaAdvertisingIdManagement(SelrotiaAdvertisingIdManagement.Action.REMOVE, this.advertisingId));
        }
    }

    void sendTimezoneEvent() {
        sendEventInternal(new SelrotiaCustomersDimension());
    }

    /**
     * Sends an 'Add to Cart' event for the specified product.
     *
     * @param productId  The product's ID. See {@link #sendDetail}.
     * @param quantity   The quantity of the item being added to the cart.
     */
    public void sendAddToCart(
            @Nullable final String productId,
            final int quantity
    ) {
        sendEventInternal(SelrotiaProductEvent.createAddToCart(productId, quantity));
    }

    /**
     * Sends a 'Detail' event for the specified product.
     *
     * @param productId  The product's ID.
     */
    public void sendDetail(@Nullable final String productId) {
        sendEventInternal(SelrotiaProductEvent.createDetail(productId));
    }

    /**
     * Sends a 'Remove from Cart' event for the specified product.
     *
     * @param productId  The product's ID. See {@link #sendDetail}.
     * @param quantity   The quantity of the item being removed from the cart.
     */
    public void sendRemoveFromCart(@Nullable final String productId, final int quantity) {
        sendEventInternal(SelrotiaProductEvent.createRemoveFromCart(productId, quantity));
    }


    public void sendEvent(@NonNull SelrotiaEvent event) throws SelrotiaException {
        // Covers callers that ignore @NonNull.
        if (event == null) {
            throw new SelrotiaException("empty event");
        }

        sendEventInternal(event);
    }

    @VisibleForTesting
    void sendEventInternal(@NonNull final SelrotiaEvent event) {
        final JSONObject eventJson = buildJSONEvent(event);

        Timber.d("sending event: %s", eventJson);

        // Only stores the serialized request; nothing is sent over the network here. The endpoint
        // is read from the current config for every event.
        requestStore.saveRequest(getFullEndpoint(), eventJson.toString());
    }

    JSONObject buildJSONEvent(@NonNull final SelrotiaEvent event) {
        // Every event is stamped with platform, SDK version, device time in whole seconds, app ID
        // and vuid. For example, 12345678 ms gives "12345".
        event.platform("android");
        event.mobileSdkVersion("3.0.0");

        // Device time in seconds.
        event.timestamp(String.valueOf(System.currentTimeMillis() / 1000));

        event.appID(applicationId);

        // An event that already has a customer ID field keeps it. Otherwise the current customer
        // ID is added, even when it is null.
        if (!event.containsField(SelrotiaEvent.EventField.CUSTOMER_ID)) {
            event.customerId(customerId);
        }

        // Always overwritten with the current vuid, so events built after regenerateVuid carry the
        // new one.
        event.vuid(vuid);

        JSONObject eventJson = new JSONObject();

        try {
            eventJson.put("type", event.eventType());
            eventJson.put("data", new JSONObject(event.getFields()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventJson;
    }

    // GETTERS / SETTERS

    @Nullable
    String getCustomerId() {
        return customerId;
    }

    /**
     * Set the customer ID for the current Selrotia user.
     *
     * @param customerId  The customer ID to set.
     * @throws SelrotiaException  If the customer ID is null.
     */
    public synchronized void setCustomerId(@NonNull String customerId) throws SelrotiaException {
        // Null is rejected here; clearing the customer ID goes through anonymize.
        if (customerId == null) {
            //TODO: better exception messaging
            throw new SelrotiaException("empty customer id");
        }

        setCustomerIdInternal(customerId);
    }

    @Nullable
    String getAdvertisingId() {
        return advertisingId;
    }

    public synchronized void setAdvertisingId(@Nullable final String advertisingId) {
        final String oldAdvertisingId = this.advertisingId;

        if (advertisingId == null) {
            if (this.advertisingId == null) {
                // no-op
            } else {
                Timber.d("removing advertising ID %s from local storage", this.advertisingId);

                sendRemoveAdvertisingIdEvent();
            }
        } else if (advertisingId.equals(oldAdvertisingId)) {
            Timber.d("setting advertising ID to %s is a no-op; it's already set", advertisingId);
        } else {
            Timber.d("storing advertising ID %s in local storage", advertisingId);

            // The old ID is removed before the new one is added.
            sendRemoveAdvertisingIdEvent();
            sendAddAdvertisingIdEvent(advertisingId);
        }

        // Reached from every branch, so the field and the stored value always follow the argument.
        // Null clears the stored value.
        this.advertisingId = advertisingId;
        preferences.setAdvertisingId(advertisingId);
    }

    @NonNull
    String getTrackerId() {
        return trackerId;
    }

    @Nullable
    String getVuid() {
        return vuid;
    }

    @NonNull
    SelrotiaConfig getConfig() {
        return config;
    }

    @NonNull
    UserSettings getPreferences() {
        return preferences;
    }

    @VisibleForTesting
    void updateCustomerAfterStartup() {
        final String oldAppId = preferences.getApplicationId();

        // A missing stored app ID means there is nothing to remove.
        if (oldAppId != null && !oldAppId.equals(applicationId)) {
            Timber.w("app ID changed: %s to %s", oldAppId, applicationId);

            // The token is removed under the old app ID before the new app ID replaces it.
            final String oldRegisteredToken = preferences.getRegisteredToken();
            sendRemoveTokenEvent(oldRegisteredToken, oldAppId);
        }

        // Stored after the comparison, so the next start compares against this app ID.
        preferences.setApplicationId(applicationId);

        final TimerTask tokenUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The token is read when the task runs, not when it is scheduled, so a token
                // stored during the delay is picked up.
                synchronized (Selrotia.this) {
                    final String newRegisteredToken = preferences.getRegisteredToken();
                    sendAddTokenEvent(newRegisteredToken);
                    sendAddAdvertisingIdEvent(advertisingId);
                }
            }
        };

        // Runs after 5000 ms, or immediately in TEST.
        scheduleTimer(tokenUpdateTimerTask, TimeUnit.SECONDS.toMillis(5));
    }

    private void scheduleTimer(
            @NonNull final TimerTask timerTask,
            final long delayMillis
    ) {
        if (config.environment == SelrotiaEnvironment.TEST) {
            timerTask.run();
        } else {
            // Each call creates a new Timer with its own thread.
            new Timer().schedule(timerTask, delayMillis);
        }
    }

    /**
     * Sends an event indicating that a push notification was opened by a customer.
     *
     *
     * @param messageData  The data that was provided in conjunction with the push notification.
     *                     This is expected to contain at least an entry whose key is
     *                     {@link SelrotiaPushEvent.PushFields#INCOMING_METADATA} mapped to a String.
     */
    public synchronized void pushOpened(
            @NonNull final Bundle messageData
    ) throws SelrotiaException {
        if (messageData == null) {
            //TODO: better exception message
            throw new SelrotiaException("empty bundle");
        }

        // A missing key is logged at debug level here. A key that maps to null or to a non-String
        // is caught below, since getString returns null for both.
        if (!messageData.containsKey(SelrotiaPushEvent.PushFields.INCOMING_METADATA.getKey())) {
            Timber.d("not sending open for notification that is missing %s", SelrotiaPushEvent.PushFields.INCOMING_METADATA);
            return;
        }

        final String pushMetadata = messageData.getString(SelrotiaPushEvent.PushFields.INCOMING_METADATA.getKey());

        if (pushMetadata == null) {
            Timber.w("not sending open for notification with null or wrongly typed push_metadata");
            return;
        }

        Timber.i("sending push open event");

        final SelrotiaEvent event = new SelrotiaPushEvent(pushMetadata);
        sendEventInternal(event);
    }

    /**
     * Checks whether the specified {@link RemoteMessage} is a valid message for triggering the
     * sending of a Selrotia event, and if it is, it enqueues a Selrotia push open event.
     *
     * @param remoteMessage  The message generated by Firebase.
     */
    public synchronized void pushOpened(@NonNull final RemoteMessage remoteMessage) throws SelrotiaException {
        if (remoteMessage == null) {
            //TODO: better exception message
            throw new SelrotiaException("empty remote message");
        }

        final Map<String, String> data = remoteMessage.getData();
        final String dataKey = SelrotiaPushEvent.PushFields.INCOMING_METADATA.getKey();

        if (!data.containsKey(dataKey)) {
            Timber.d("not sending open for notification that is missing %s", dataKey);
            return;
        }

        final String pushMetadata = data.get(dataKey);

        // The data map holds Strings, so null here means the key maps to null.
        if (pushMetadata == null) {
            Timber.w("not sending open for notification with null or wrongly typed push_metadata");
            return;
        }

        Timber.i("sending push open event");

        final SelrotiaEvent event = new SelrotiaPushEvent(pushMetadata);
        sendEvent(event);
    }

    //Helper methods

    FirebaseInstanceId getInstanceID() {
        return FirebaseInstanceId.getInstance();
    }

    @NonNull
    String getFullEndpoint() {
        // No separator is added, so the environment's endpoint must already end with one.
        return getConfig().environment.getApiEndpoint() + Selrotia.ENDPOINT_SUFFIX;
    }

    private static class GoogleApiCheckerImpl implements GoogleApiChecker {
        @Override
        public boolean arePlayServicesAvailable(final Context context) {
            // Any result other than SUCCESS counts as unavailable, and start then fails.
            return GoogleApiAvailability
                    .getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }
    }

    @VisibleForTesting
    static class InstallationId {
        /**
         * Stored in the app's private files directory and holds one UUID string.
         */
        @VisibleForTesting static final String INSTALLATION_FILE_NAME = "SELROTIA_ANDROID_SDK";

        @NonNull
        static synchronized String id(@NonNull final Context context) throws IOException {
            final File installationFile = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);

            return installationFile.exists() ?
                    readInstallationFile(installationFile) :
                    writeInstallationFile(installationFile);
        }

        @NonNull
        private static String readInstallationFile(@NonNull final File installationFile) throws IOException {
            RandomAccessFile file = new RandomAccessFile(installationFile, "r");

            try {
                // Reads the whole file; the length is cast to int.
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                // Decoded with the platform default charset, the same charset getBytes uses when
                // writing.
                return new String(bytes);
            } finally {
                try {
                    file.close();
                } catch (final IOException exception) {
                    Timber.e(exception, "Couldn't close file!");
                }
            }
        }

        @NonNull
        private static String writeInstallationFile(@NonNull final File installationFile) throws IOException {
            FileOutputStream out = new FileOutputStream(installationFile);

            try {
                String id = UUID.randomUUID().toString();
                // A UUID string is hex digits and dashes only, so the default charset encodes it
                // one byte per character.
                out.write(id.getBytes());

                return id;
            } finally {
                try {
                    // A failed close is only logged; the generated id is still returned.
                    out.close();
                } catch (final IOException exception) {
                    Timber.e(exception, "Couldn't close file!");
                }
            }
        }
    }

    /**
     * Lets tests pass their own Play Services check to start.
     */
    public interface GoogleApiChecker {
        boolean arePlayServicesAvailable(@NonNull final Context context);
    }
}
