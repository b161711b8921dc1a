/*
 * Decides, for one device, whether motion video recording can be turned on and on what basis: a
 * paid subscription, an active free trial, or a free trial newly applied after the requesting
 * actor confirms it. Each lookup or device change is a message sent to a SubscriptionWorker. The
 * Verifier blocks on the returned future with get() and treats any exception as a negative answer.
 * The outcome is reported back to the requesting actor as a notification message. The shared field
 * subscription is filled by hasActiveSubscription and later read when notifying, and worker is set
 * only by the three-argument constructor.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions;

import android.content.Context;
import android.util.Log;

import base.hubble.database.DeviceProfile;
import base.hubble.database.FreeTrial;
import base.hubble.devices.SerializableDeviceProfile;
import base.hubble.subscriptions.DeviceSubscription;
import base.hubble.subscriptions.UserSubscription;

import com.google.common.util.concurrent.ListenableFuture;
import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.DeviceSingleton;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.ApplyFreeTrialToDevice;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.AskForConfirmationToApplyFreeTrial;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.AskForUseSDCardRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.CheckFreeTrialStatus;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.CheckSubscriptionStatus;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.DisableMotionVideoRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.DoFlow;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.EnableMotionVideoRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.EnableSoundDetection;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.EnableTemperatureDetection;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.GetSerializableDeviceProfile;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.GetUserSubscription;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyFreeTrialApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyFreeTrialNotApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyNoSubscriptionOrFreeTrial;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySDCardRecordingApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySDCardRecordingNotApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionExceedMaxAllowedNumber;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionHasExpired;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionNotApplied;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Handles each DoFlow synchronously inside receive, so the caller's future completes only after
 * every worker round trip of the flow has finished.
 */
public class Verifier extends Actor {

	private static final String TAG = "Verifier";
	/**
	 * Maps a plan id to the largest number of counted cameras allowed; a plan with no key here
	 * skips the camera limit check entirely.
	 */
	HashMap<String, Integer> hubbleTierMap = new HashMap<String, Integer>();

	@Nullable
	@Override
	public Object receive(Object msg) {

		// DoFlow is the only message handled; its reply is the Boolean result of subscriptionFlow,
		// and every other message gets null.
		if (msg instanceof DoFlow) {
			return subscriptionFlow(((DoFlow) msg).from,
					((DoFlow) msg).device);
		}

		return null;
	}

	/**
	 * Overwritten by every hasActiveSubscription call, and read by the notify methods, so it
	 * reflects the most recent subscription lookup rather than necessarily the device being
	 * processed.
	 */
	DeviceSubscription subscription = null;
	SubscriptionWorker worker;
	String APIKEY;
	Device ownerDevice;
	Context mContext;

	public Verifier() {
		// Default is 4
		hubbleTierMap.put("hubble-tier1", 4);
		hubbleTierMap.put("hubble-tier2", 4);
		// Default is 10
		hubbleTierMap.put("hubble-tier3", 10);
		hubbleTierMap.put("hubble-tier1-yearly", 4);
		hubbleTierMap.put("hubble-tier2-yearly", 4);
		// Default is 10
		hubbleTierMap.put("hubble-tier3-yearly", 10);

	}

	public Verifier(String apikey, Device device, Context context) {
		APIKEY = apikey;
		ownerDevice = device;
		mContext = context;

		// Default is 4
		hubbleTierMap.put("hubble-tier1", 4);
		hubbleTierMap.put("hubble-tier2", 4);
		// Default is 10
		hubbleTierMap.put("hubble-tier3", 10);
		hubbleTierMap.put("hubble-tier1-yearly", 4);
		hubbleTierMap.put("hubble-tier2-yearly", 4);
		// Default is 10
		hubbleTierMap.put("hubble-tier3-yearly", 10);

		// The worker is built from the same key, device and context, and every lookup below
		// depends on it.
		worker = new SubscriptionWorker(APIKEY, ownerDevice, mContext);
	}

	boolean subscriptionFlow(Actor requestor, DeviceProfile device) {

		// if device has active subscription
		// yes --> automatically apply to device
		// no --> check if device has active free trial
		// yes --> automatically apply to device
		// no --> check if device has free trial left
		// yes --> ask user if user wants to apply
		// yes --> automatically apply to device
		// no --> done
		// no --> done

		boolean success = false;

		// getModelId and getPlanId must be non-null here, since equalsIgnoreCase is called on them
		// directly; a match skips every worker lookup.
		if (device.getModelId().equalsIgnoreCase("0877")
				&& device.getPlanId().equalsIgnoreCase("hubble-tier3-yearly")) {
			Log.d(TAG, "877 has permanent subscription for this device already");
			Log.d(TAG, "enabling recording with user's subscription");
			success = enableMotionVideoRecording(device);
			// The subscription field is passed as it stands; no lookup has run in this branch, so
			// it holds the last value set, or null.
			notifySubcriptionApplied(requestor, device, subscription);
		}
		else if (hasActiveSubscription(device)) {
			Log.d(TAG, "user has subscription for this device already");
			Log.d(TAG, "enabling recording with user's subscription");
			success = enableMotionVideoRecording(device);
			notifySubcriptionApplied(requestor, device, subscription);
		} else if (hasFreeTrialAlready(device)) {
			Log.d(TAG, "user already has an applied free trial");
			success = enableMotionVideoRecording(device);
			notifyFreeTrialApplied(requestor, device);
		} else if (hasNeverHadFreeTrial(device)) {
			Log.d(TAG,
					"user has never had free trial. check subscription ...");

			List<UserSubscription> userSubscrtions = getUserSubscription(device);

			// Any non-empty subscription list blocks the free trial offer, and success stays false
			// whatever the tier check finds.
			if (userSubscrtions != null && userSubscrtions.size() != 0) {
				String subScriptionPlan = getHubbleTierPlan(userSubscrtions);
				if (subScriptionPlan != null) {
					Log.d(TAG, "user subscription plan is " + subScriptionPlan);
					int maxAllowedCameras;
					List<Device> devices = DeviceSingleton.getInstance()
							.getDevices();
					// Counts only devices whose profile has a non-empty parent id; for example,
					// three devices where one has an empty parent id give deviceCount 2.
					if (devices != null && devices.size() > 0) {
						int deviceCount = 0;
						for (Device d : devices) {
							if (d.getProfile().getParentId() == null
									|| d.getProfile().getParentId().isEmpty()) {
								continue;
							}
							deviceCount++;
						}
						if (hubbleTierMap.containsKey(subScriptionPlan)) {
							maxAllowedCameras = hubbleTierMap
									.get(subScriptionPlan);
							// The comparison is strict: with a plan mapped to 4, five counted
							// devices trigger the notice and four do not; the flow carries on
							// either way.
							if (deviceCount > maxAllowedCameras) {
								notifySubscriptionExceedMaxAllowedNumber(requestor);
								// This case worth a popup
							}
						}
					}
				}
				Log.d(TAG, "user has bought subscription. not apply free trial.");
				success = false;
			} else {
				Log.d(TAG,
						"user has no subscriptions. check free trial quota ...");

				// Starts true and is cleared only when the device's free trial status is "expire",
				// ignoring case; a missing profile leaves it true, but the null check below still
				// blocks the offer.
				boolean hasValidFreeTrial = true;
				SerializableDeviceProfile serializableDeviceProfile = getSerializableDeviceProfile(device);
				// first check to see if the device has any remaining free
				// trial

				if (serializableDeviceProfile != null
						&& serializableDeviceProfile.getDeviceFreeTrial() != null
						&& serializableDeviceProfile.getDeviceFreeTrial()
								.getStatus().equalsIgnoreCase("expire")) {
					hasValidFreeTrial = false;
				}
				// The offer also needs a positive free_trial_quota; zero or below goes to the else
				// branch.
				if (serializableDeviceProfile != null && hasValidFreeTrial
						&& serializableDeviceProfile.free_trial_quota > 0) {
					Log.i(TAG, "Device has "
							+ serializableDeviceProfile.free_trial_quota
							+ " free trial remaining, ASK user to apply");
					// Short-circuit evaluation means model 0877 is never asked; the else branch
					// logs a refusal both for that model and for a real decline.
					if (!device.getModelId().equalsIgnoreCase("0877")
							&& userWantsToStartFreeTrial(requestor)) {
						String error = freeTrialAppliedToDevice(device);
						// Null from freeTrialAppliedToDevice is taken as success; any other text
						// is forwarded to the requestor as the error.
						if (error == null) {
							Log.d(TAG, "free trial applied");
							success = enableMotionVideoRecording(device);
							notifyFreeTrialApplied(requestor, device);
						} else {
							Log.d(TAG, "unable to apply free trial");
							notifyFreeTrialNotApplied(requestor, device, error);
						}
					} else {
						Log.d(TAG, "user does not want to apply free trial");
					}
				} else {
					Log.i(TAG,
							"Device do not have any free trial remaining, DO NOT ASK user to apply");
				}
			}
		} else {
			Log.d(TAG,
					"user does not have either free trial or subscription to apply.");
			// Reached when there is no paid subscription, no active trial, and a trial record
			// exists, or when the trial lookup threw.
			notifyUserOfNoSubscriptionAndNoFreeTrial(requestor, device);
		}

		// True only when enableMotionVideoRecording reported true; every notification is sent
		// whatever this value is.
		return success;
	}

	private SerializableDeviceProfile getSerializableDeviceProfile(
			DeviceProfile device) {

		ListenableFuture<Object> checkFuture = worker
				.send(new GetSerializableDeviceProfile(device));
		// The cast through the raw type only reinterprets the generic future; a reply of another
		// type throws ClassCastException at the assignment inside the try and leaves the result
		// null.
		ListenableFuture<SerializableDeviceProfile> serializableDeviceProfileFuture = (ListenableFuture<SerializableDeviceProfile>) (ListenableFuture) checkFuture;
		SerializableDeviceProfile serializableDeviceProfile = null;
		try {
			// get blocks the calling thread until the worker replies.
			serializableDeviceProfile = serializableDeviceProfileFuture.get();
		} catch (Exception e) {

		}
		return serializableDeviceProfile;
	}

	/**
	 * Later active entries replace earlier ones, so the last active subscription wins, and only an
	 * exact "freemium" plan id is returned. For example, [active tier1, active freemium] gives
	 * "freemium", while the reverse order gives null.
	 */
	private String getHubbleTierPlan(List<UserSubscription> userSubscrtions) {
		UserSubscription valiedSubScription = null;
		for (UserSubscription userSubscription : userSubscrtions) {
			if (userSubscription.getState() != null
					&& userSubscription.getState().equals("active"))
				valiedSubScription = userSubscription;
		}
		if (valiedSubScription != null && valiedSubScription.getPlanId()!=null && valiedSubScription.getPlanId().equals("freemium")) {
			return valiedSubScription.getPlanId();
		}
		return null;
	}

	boolean hasActiveSubscription(DeviceProfile deviceProfile) {

		ListenableFuture<Object> checkFuture = worker
				.send(new CheckSubscriptionStatus(this, deviceProfile));
		ListenableFuture<DeviceSubscription> checkSubscription = (ListenableFuture<DeviceSubscription>) (ListenableFuture) checkFuture;
		try {
			subscription = checkSubscription.get();
			// A valid subscription needs a non-empty plan id other than "freemium", compared
			// ignoring case.
			if (subscription != null && subscription.getPlanId() != null
					&& !subscription.getPlanId().isEmpty()
					&& !subscription.getPlanId().equalsIgnoreCase("freemium")) {
				// valid subscription
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	List<UserSubscription> getUserSubscription(DeviceProfile deviceProfile) {
		ListenableFuture<Object> checkfuture = worker
				.send(new GetUserSubscription(this, deviceProfile));
		ListenableFuture<List<UserSubscription>> checkSubscription = (ListenableFuture<List<UserSubscription>>) (ListenableFuture) checkfuture;
		List<UserSubscription> userSubscription = null;
		try {
			userSubscription = checkSubscription.get();

		} catch (Exception e) {

		}

		return userSubscription;
	}


	boolean hasNeverHadFreeTrial(DeviceProfile device) {

		ListenableFuture<Object> checkfuture = worker
				.send(new CheckFreeTrialStatus(this, device));
		ListenableFuture<FreeTrial> checkFreeTrial = (ListenableFuture<FreeTrial>) (ListenableFuture) checkfuture;
		FreeTrial mfreeTrial = null;
		try {
			mfreeTrial = checkFreeTrial.get();
			if (mfreeTrial == null) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}



	boolean hasFreeTrialAlready(DeviceProfile device) {

		ListenableFuture<Object> checkfuture = worker
				.send(new CheckFreeTrialStatus(this, device));
		ListenableFuture<FreeTrial> checkFreeTrial = (ListenableFuture<FreeTrial>) (ListenableFuture) checkfuture;
		FreeTrial mfreeTrial = null;
		try {
			mfreeTrial = checkFreeTrial.get();
			// A trial record alone is not enough; it must also report isActive.
			if (mfreeTrial != null && mfreeTrial.isActive()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}


	/**
	 * Any non-null reply counts as success here, unlike enableMotionVideoRecording, which needs a
	 * Boolean true.
	 */
	boolean disableMotionVideoRecording(DeviceProfile device) {
		boolean success = false;
		try {
			if (worker.send(new DisableMotionVideoRecording(device)).get() != null)
				success = true;
		} catch (Exception e) {

		}
		return success;
	}

	boolean enableMotionVideoRecording(DeviceProfile device) {
		boolean success = false;
		try {
			// A null reply makes the unboxing throw NullPointerException, which is caught, so the
			// result is false; a non-Boolean reply fails the same way.
			success = (Boolean) worker.send(
					new EnableMotionVideoRecording(device)).get();
		} catch (Exception e) {

		}
		return success;
	}

	boolean enableSoundDetection(DeviceProfile device) {
		boolean success = false;
		try {
			if (worker.send(new EnableSoundDetection(device)).get() != null)
				success = true;
		} catch (Exception e) {

		}
		return success;
	}

	boolean enableTemperatureDetection(DeviceProfile device) {
		boolean success = false;
		try {
			if (worker.send(new EnableTemperatureDetection(device)).get() != null)
				success = true;
		} catch (Exception e) {

		}
		return success;
	}

	String freeTrialAppliedToDevice(DeviceProfile device) {
		String error = null;
		try {
			// The reply is turned into text; a null reply makes toString throw, which is caught,
			// so the method returns null, as it does when get fails.
			error = worker.send(new ApplyFreeTrialToDevice(device)).get()
					.toString();
		} catch (Exception e) {

		}
		return error;
	}

	/**
	 * Returns true without asking the requestor.
	 */
	boolean userWantsToApplySubscription(Actor requestor,
			DeviceSubscription subscription) {
		return true;
	}

	/**
	 * The requestor must reply with a Boolean; a failure, a null or another type counts as a
	 * refusal.
	 */
	boolean userWantsToStartFreeTrial(Actor requestor) {
		// ask the requestor for confirmation
		boolean success = false;
		try {
			success = (Boolean) requestor.send(
					new AskForConfirmationToApplyFreeTrial(this)).get();
		} catch (Exception e) {

		}
		return success;
	}

	boolean isUserWantsToUseSDCardRecording(Actor actor, DeviceProfile d) {
		boolean value = false;
		try {
			// Same contract as userWantsToStartFreeTrial: anything but a Boolean reply yields
			// false.
			value = (Boolean) actor.send(new AskForUseSDCardRecording(d)).get();
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * Reports the shared subscription field, so hasActiveSubscription must have run for it to be
	 * set.
	 */
	void notifyUserOfSubscriptionExpiry(Actor requestor) {
		requestor.send(new NotifySubscriptionHasExpired(this, subscription));
	}

	void notifyUserOfNoSubscriptionAndNoFreeTrial(Actor requestor,
			DeviceProfile device) {
		// Notifications are sent without waiting: the returned futures are ignored, so delivery
		// failures are not seen here.
		requestor.send(new NotifyNoSubscriptionOrFreeTrial(this, device));
	}

	void notifySubcriptionApplied(Actor requestor, DeviceProfile device,
			DeviceSubscription subscription) {
		requestor.send(new NotifySubscriptionApplied(this, device, subscription));
	}

	void notifySubscriptionNotApplied(Actor requestor, DeviceProfile device) {
		requestor.send(new NotifySubscriptionNotApplied(this, device));
	}

	void notifyFreeTrialApplied(Actor requestor, DeviceProfile device) {
		requestor.send(new NotifyFreeTrialApplied(this, device));
	}

	void notifyFreeTrialNotApplied(Actor requestor, DeviceProfile device,
			String error) {
		requestor.send(new NotifyFreeTrialNotApplied(this, device, error));
	}

	void notifySDCardRecordingApplied(Actor requestor, DeviceProfile device) {
		requestor.send(new NotifySDCardRecordingApplied(this, device));
	}

	void notifySDCardRecordingNotApplied(Actor requestor, DeviceProfile device,
			String error) {
		requestor
				.send(new NotifySDCardRecordingNotApplied(this, device, error));
	}

	/**
	 * Unlike the other notifications, this message carries neither the sender nor the device.
	 */
	void notifySubscriptionExceedMaxAllowedNumber(Actor requestor) {
		requestor
				.send(new NotifySubscriptionExceedMaxAllowedNumber());

	}

}
