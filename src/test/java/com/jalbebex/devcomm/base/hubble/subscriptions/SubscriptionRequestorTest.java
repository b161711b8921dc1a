/*
 * Runs SubscriptionRequestor's verify flow for one camera to its end and checks both the boolean
 * outcome and the sequence of user-facing notices. Requestor overrides each ask method to answer
 * with a fixed boolean and each notify method to append a line to told, so a test compares the
 * whole conversation with one list. The cloud user is added once per class, and camera records per
 * test after clearing the device records. The camera's recording_parameter reads "11" after a plan
 * or trial is applied and "01" when none is. run idles the main looper while waiting, because
 * parts of the flow post to the main thread.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import base.hubble.TestCloud;
import base.hubble.database.DeviceProfile;
import base.hubble.subscriptions.DeviceSubscription;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbebex.devcomm.DeviceFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.camera.DevcommCommands;
import standin.cloud.CloudServer;

/**
 * The subscription / free-trial flow to its outcome, with the cloud stand-in answering unpaid; a
 * paid plan or a free-trial quota is set on the camera's record by the tests alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRequestorTest {

    private static final String KEY = "subscription-test-key";
    private static CloudServer sCloud;
    private CameraServer mCamera;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        // setUp clears only the device records, so this user stays for every test.
        TestCloud.addUser(sCloud, KEY, 7);
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Before
    public void setUp() throws Exception {
        sCloud.devices.clear();
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        DevcommCommands.register(mCamera);
    }

    @After
    public void tearDown() {
        mCamera.stop();
    }

    /** Records what the flow tells the user; answers the free-trial question as told. */
    private class Requestor extends SubscriptionRequestor {
        final List<String> told = new ArrayList<>();
        final boolean mAnswer;
        Runnable mBeforeAnswer;

        Requestor(String registrationId, boolean answer) {
            // The requestor's device is the first one the factory gets from the cloud, so each
            // test adds its camera record before building one.
            super(KEY, new DeviceFactory(KEY, RuntimeEnvironment.getApplication()).getDevices(false).get(0),
                    RuntimeEnvironment.getApplication());
            // device is the superclass's field; the check guards against the factory having
            // returned a different record.
            assertEquals(registrationId, device.getProfile().getRegistrationId());
            mAnswer = answer;
        }

        /** Runs the flow, doing the main thread's work, to its outcome. */
        boolean run() throws Exception {
            // verify starts the flow and returns the future of its outcome.
            ListenableFuture<Boolean> outcome = verify();
            long deadline = System.currentTimeMillis() + 30000;
            // Idling the main looper lets the ask callbacks and notices posted there run; the loop
            // gives up after 30 seconds.
            while (!outcome.isDone() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // Notices are sent on without waiting: once a later message is handled, they are
            // all posted to the main thread.
            send("done").get();
            // This idle delivers the notices posted by the message above, so told is complete
            // before the caller compares it.
            shadowOf(Looper.getMainLooper()).idle();
            return outcome.get();
        }

        @Override
        public void askToApplyFreeTrial(SettableFuture<Boolean> promise) {
            told.add("ask free trial");
            // The hook lets a test change the cloud record between the question being asked and
            // the answer.
            if (mBeforeAnswer != null) {
                mBeforeAnswer.run();
            }
            // Setting the promise is what lets the flow go on past the question.
            promise.set(mAnswer);
        }

        @Override
        public void askToApplySubscription(DeviceSubscription subscription, SettableFuture<Boolean> promise) {
            promise.set(mAnswer);
        }

        @Override
        public void askToUseSDCardRecording(DeviceProfile deviceProfile, SettableFuture<Boolean> promise) {
            promise.set(mAnswer);
        }

        @Override
        public void notifySubscriptionExceedMaxAllowedNumber() {
            told.add("too many cameras");
        }

        @Override
        public void notifySubscriptionApplied(DeviceProfile deviceProfile, DeviceSubscription subscription) {
            told.add("subscription applied " + subscription.getPlanId());
        }

        @Override
        public void notifyFreeTrialApplied(DeviceProfile deviceProfile) {
            told.add("free trial applied");
        }

        @Override
        public void notifyFreeTrialNotApplied(DeviceProfile deviceProfile, String errorMessage) {
            told.add("free trial not applied: " + errorMessage);
        }

        @Override
        public void notifyNoSubscriptionAndNoFreeTrial(DeviceProfile deviceProfile) {
            told.add("no subscription or free trial");
        }

        @Override
        public void notifySubscriptionExpired(DeviceSubscription deviceSubscription) {
            told.add("expired");
        }

        @Override
        public void notifySubscriptionNotApplied(DeviceProfile deviceProfile) {
            told.add("subscription not applied");
        }

        @Override
        public void notifySDCardRecordingApplied(DeviceProfile deviceProfile) {
            told.add("sd card applied");
        }

        @Override
        public void notifySDCardRecordingNotApplied(DeviceProfile deviceProfile, String errorMessage) {
            told.add("sd card not applied");
        }
    }

    private JsonObject camera(String registrationId) {
        return TestCloud.addCamera(sCloud, 7, registrationId, "01.19.96", mCamera);
    }

    @Test
    public void unpaidWithoutQuotaEndsWithoutRecording() throws Exception {
        // No plan and no free-trial quota: the flow ends false, tells the user nothing and leaves
        // recording off.
        camera("010877443344C112233ABCDEFGH");
        Requestor requestor = new Requestor("010877443344C112233ABCDEFGH", true);
        assertFalse(requestor.run());
        assertTrue(requestor.told.isEmpty());
        assertEquals("01", mCamera.state.get("recording_parameter"));
    }

    @Test
    public void freeTrialQuotaAsksTheUserAndAppliesOrNot() throws Exception {
        JsonObject record = camera("010066443344C112233ABCDEFGH");
        // A quota of 1 is what makes the flow ask about a free trial.
        record.addProperty("free_trial_quota", 1);

        Requestor declines = new Requestor("010066443344C112233ABCDEFGH", false);
        assertFalse(declines.run());
        assertEquals(List.of("ask free trial"), declines.told);
        // Declining leaves the quota at 1, so asking alone uses nothing up.
        assertEquals(1, record.get("free_trial_quota").getAsInt());

        // The quota is gone by the time the user says yes: the cloud refuses with its reason.
        Requestor late = new Requestor("010066443344C112233ABCDEFGH", true);
        // The quota drops to 0 inside askToApplyFreeTrial, after the flow has decided to ask but
        // before it applies.
        late.mBeforeAnswer = () -> record.addProperty("free_trial_quota", 0);
        assertFalse(late.run());
        assertEquals(List.of("ask free trial", "free trial not applied: No free trial left for this device"), late.told);

        // The quota is put back so the next run is asked again and can apply.
        record.addProperty("free_trial_quota", 1);
        Requestor accepts = new Requestor("010066443344C112233ABCDEFGH", true);
        assertTrue(accepts.run());
        assertEquals(List.of("ask free trial", "free trial applied"), accepts.told);
        // Accepting writes a device_free_trial object with status active onto the cloud record.
        assertEquals("active", record.getAsJsonObject("device_free_trial").get("status").getAsString());
        assertEquals("11", mCamera.state.get("recording_parameter"));
    }

    @Test
    public void paidPlanIsAppliedAndAnEndedTrialIsNot() throws Exception {
        // An SD-card model: its cloud storage mode is set first.
        JsonObject paid = camera("010086443344C112233ABCDEFGH");
        // A plan_id makes the camera paid, and the notice carries that plan id.
        paid.addProperty("plan_id", "hubble-tier1");
        Requestor requestor = new Requestor("010086443344C112233ABCDEFGH", true);
        assertTrue(requestor.run());
        assertEquals(List.of("subscription applied hubble-tier1"), requestor.told);
        assertEquals("11", mCamera.state.get("recording_parameter"));
        // The flow adds a device_settings array to the record; its first entry sets storage_mode
        // to "0".
        JsonObject setting = paid.getAsJsonArray("device_settings").get(0).getAsJsonObject();
        assertEquals("storage_mode", setting.get("key").getAsString());
        assertEquals("0", setting.get("value").getAsString());

        // The camera can't be reached: recording stays off and the SD-card mode the user had is
        // put back on the cloud.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings_shared_pref", 0).edit()
                .putInt("010086443344C112233ABCDEFGH-video_storage_mode", 1).commit();
        Requestor offline = new Requestor("010086443344C112233ABCDEFGH", true);
        // The camera is stopped only after the Requestor is built, so only the flow itself meets
        // the unreachable camera.
        mCamera.stop();
        assertFalse(offline.run());
        long deadline = System.currentTimeMillis() + 10000;
        // The setting is restored in the background after the outcome, so the test polls, idling
        // the main looper, for up to ten seconds.
        while (!"1".equals(setting.get("value").getAsString()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("1", setting.get("value").getAsString());
        // A fresh camera server is started so the rest of the test and tearDown have one to use.
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        DevcommCommands.register(mCamera);

        sCloud.devices.clear();
        // The parameter is reset to "01" so that the final check shows the flow did not switch
        // recording on.
        mCamera.state.put("recording_parameter", "01");
        JsonObject ended = camera("010066443344C112233ABCDEFGH");
        // A trial that has ended, though it names a plan, leads to the no-subscription notice and
        // a false outcome.
        ended.add("device_free_trial", JsonParser.parseString("{\"status\":\"expired\",\"plan_id\":\"hubble-tier1\"}"));
        Requestor afterTrial = new Requestor("010066443344C112233ABCDEFGH", true);
        assertFalse(afterTrial.run());
        assertEquals(List.of("no subscription or free trial"), afterTrial.told);
        assertEquals("01", mCamera.state.get("recording_parameter"));
    }
}
