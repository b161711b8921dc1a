/*
 * Sends Hubble login, sign-up, logout, device setup, device removal and subscription outcomes to
 * the Selrotia SDK as typed events. A synchronized lazy singleton keeps the customer ID. Callers
 * run initialize first, then setCustomerID, and only then trackEvent, which rejects calls while no
 * customer ID is stored. trackEvent picks a private handler by event type, and each handler maps
 * the action to one of its event's outcome constants and sends it through Selrotia.getInstance().
 * trackCustomEvent skips the customer ID check and sends a prebuilt event directly.
 */
package com.jalbebex.framework.service.analytics.selrotia;

import android.content.Context;
import android.util.Log;

import com.jalbebex.framework.service.analytics.selrotia.events.DeviceRemoveEvent;
import com.jalbebex.framework.service.analytics.selrotia.events.DeviceSetupEvent;
import com.jalbebex.framework.service.analytics.selrotia.events.LoginEvent;
import com.jalbebex.framework.service.analytics.selrotia.events.LogoutEvent;
import com.jalbebex.framework.service.analytics.selrotia.events.SignUpEvent;
import com.jalbebex.framework.service.analytics.selrotia.events.SubscriptionEvent;
import com.selrotia.androidsdk.Selrotia;
import com.selrotia.androidsdk.SelrotiaConfig;
import com.selrotia.androidsdk.SelrotiaEvent;
import com.selrotia.androidsdk.SelrotiaException;

/**
 * <code>SelrotiaEventManager</code> Selrotia event manager for the tracking Hubble events
 *
 */
public class SelrotiaEventManager {

	/**
	 * Null until setCustomerID runs; trackEvent refuses to send while it is null.
	 */
	private String customerID;
	private static SelrotiaEventManager sInstance;
	private static final String TAG = SelrotiaEventManager.class.getSimpleName();

	private SelrotiaEventManager() {
	}

	/**
	 * Synchronized so that concurrent first calls share one manager and so one stored customer ID.
	 */
	public synchronized static SelrotiaEventManager getInstance() {
		if (sInstance == null) {
			Log.d(TAG, "Created SelrotiaEventManager Instance");
			sInstance = new SelrotiaEventManager();
		}
		return sInstance;
	}

	/**
	 * Must succeed before any other method, since they all go through Selrotia.getInstance().
	 */
	public void initialize(Context context, String trackerId,String applicationId, String senderId) throws SelrotiaException {
		Log.d(TAG, "+ Selrotia initialization");
		int printLogLevel = 5;
		SelrotiaConfig selrotiaConfig = new SelrotiaConfig(true, printLogLevel, true);
		Selrotia.start(context, trackerId, applicationId,selrotiaConfig);
	}

	public void anonymize() throws SelrotiaException {
		Log.d(TAG, "+ anonymize");

		// Only the Selrotia side is anonymized; customerID stays stored here, so trackEvent keeps
		// accepting calls.
		Selrotia.getInstance().anonymize();
	}

	public void setCustomerID(String customerID) throws SelrotiaException {
		// The field is stored before the Selrotia call. If that call throws, trackEvent still passes
		// its null check.
		this.customerID = customerID;
		Selrotia.getInstance().setCustomerId(customerID);
	}

	public void trackCustomEvent(SelrotiaEvent customEvent) throws SelrotiaException {
		// Unlike trackEvent, there is no customer ID check, so custom events can be sent as soon
		// as Selrotia has started.
		Selrotia.getInstance().sendEvent(customEvent);
	}

	public void trackEvent(HubbleSelrotiaEvent.EVENT_TYPE eventType,HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {
		// The check runs before the switch, so even types that send nothing, such as ZE_PUSH,
		// throw when no customer ID is set.
		if(customerID == null ) {
			throw new  SelrotiaException("CustomerID should not be null");
		}
		// A null eventType throws NullPointerException here, after the customer ID check has
		// passed.
		switch (eventType) {
		case ZE_LOGIN:
			trackLoginEvent(action);
			break;

		case ZE_SIGNUP:
			trackSingUpEvent(action);
			break;

		case ZE_LOGOUT:
			trackLogoutEvent(action);
			break;

		case ZE_DEVICE_SETUP:
			trackDeviceSetupEvent(action);
			break;

		case ZE_SUBSCRIPTION:
			trackSubscriptionEvent(action);
			break;

		case ZE_DEVICE_REMOVE:
			trackDeviceRemoveEvent(action);
			break;
		// Alert and push types are accepted, but no event is sent for them.
		case ZE_DEVICE_ALERT:
			break;

		case ZE_PUSH:
			break;

		}

	}

	private void trackLoginEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent loginEvent;
		// Only ZA_LOGIN_SUCCESS counts as success; every other action, including ones from other
		// groups such as ZA_SIGNUP_SUCCESS, becomes FAILURE.
		if (action == HubbleSelrotiaEvent.ACTION.ZA_LOGIN_SUCCESS) {
			 loginEvent = new LoginEvent(LoginEvent.Action.SUCCESS);
		}else {
			 loginEvent = new LoginEvent(LoginEvent.Action.FAILURE);
		}	
		Selrotia.getInstance().sendEvent(loginEvent);
		
	}
	
	private void trackSingUpEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent signupEvent;
		// As with login, any action other than ZA_SIGNUP_SUCCESS, null included, is sent as
		// FAILURE.
		if (action == HubbleSelrotiaEvent.ACTION.ZA_SIGNUP_SUCCESS) {
			 signupEvent = new SignUpEvent(SignUpEvent.Action.SUCCESS);
		}else {
			 signupEvent = new SignUpEvent(SignUpEvent.Action.FAILURE);
		}	
		Selrotia.getInstance().sendEvent(signupEvent);
	}

	private void trackLogoutEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent logoutEvent;
		// ZA_LOGOUT_SUCCESS maps to SUCCESS; ZA_LOGOUT_FAILURE and every other action map to
		// FAILURE.
		if (action == HubbleSelrotiaEvent.ACTION.ZA_LOGOUT_SUCCESS) {
			logoutEvent = new LogoutEvent(LogoutEvent.Action.SUCCESS);
		}else {
			logoutEvent = new LogoutEvent(LogoutEvent.Action.FAILURE);
		}
		Selrotia.getInstance().sendEvent(logoutEvent);
	}
	
	private void trackDeviceSetupEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent deviceSetupEvent;
		if (action == HubbleSelrotiaEvent.ACTION.ZA_DEVICESETUP_SUCCESS) {
			deviceSetupEvent = new DeviceSetupEvent(DeviceSetupEvent.Action.SUCCESS);
		}else {
			deviceSetupEvent = new DeviceSetupEvent(DeviceSetupEvent.Action.FAILURE);
		}	
		Selrotia.getInstance().sendEvent(deviceSetupEvent);
	}

	private void trackSubscriptionEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent subscriptionEvent;
		// This handler has three outcomes: the two named actions map to SUCCESS and FAILURE, and
		// anything else, such as ZA_SUBSCRIPTION_PURCHASE_CANCEL or an unrelated action, becomes
		// CANCEL.
		if (action == HubbleSelrotiaEvent.ACTION.ZA_SUBSCRIPTION_PURCHASE_SUCCESS) {
			subscriptionEvent = new SubscriptionEvent(SubscriptionEvent.Action.SUCCESS);
		}else if (action == HubbleSelrotiaEvent.ACTION.ZA_SUBSCRIPTION_PURCHASE_FAILURE ) {
			subscriptionEvent = new SubscriptionEvent(SubscriptionEvent.Action.FAILURE);
		}else {
			subscriptionEvent = new SubscriptionEvent(SubscriptionEvent.Action.CANCEL);
		}
		Selrotia.getInstance().sendEvent(subscriptionEvent);
	}
	
	private void trackDeviceRemoveEvent(HubbleSelrotiaEvent.ACTION action) throws SelrotiaException {

		SelrotiaEvent deviceRemoveEvent;
		// Only ZA_DEVICE_REMOVE_SUCCESS maps to SUCCESS; all other actions become FAILURE.
		if (action == HubbleSelrotiaEvent.ACTION.ZA_DEVICE_REMOVE_SUCCESS) {
			deviceRemoveEvent = new DeviceRemoveEvent(DeviceRemoveEvent.Action.SUCCESS);
		}else {
			deviceRemoveEvent = new DeviceRemoveEvent(DeviceRemoveEvent.Action.FAILURE);
		}	
		Selrotia.getInstance().sendEvent(deviceRemoveEvent);
	}
}
