/*
 * Turns app outcomes such as login, sign-up, device setup, purchases, subscriptions and app
 * updates into Firebase Analytics events, and passes crash text to Firebase Crash. A lazily built
 * singleton holds one FirebaseAnalytics handle, which the private constructor creates and
 * configures. Each tracking method builds a Bundle and logs it through that handle. Several
 * methods share the SELECT_CONTENT event and are told apart by the ITEM_ID string they set, while
 * ITEM_NAME carries the outcome. Callers use getInstance() and can then call the tracking methods
 * in any order.
 */
package com.jalbebex.framework.service.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.jalbebex.framework.common.BaseContext;

public class AnalyticsInterface {
	
    private final static String TAG = "AnalyticsInterface";
    /**
     * Set on the first getInstance() call and kept from then on.
     */
    private static AnalyticsInterface instance = null;
    /**
     * Assigned only in initAnalyticsContext, so it is already set on any instance returned by
     * getInstance().
     */
    private FirebaseAnalytics firebaseInstance;
    
    public enum DeviceSetupStatus {
    	DEVICE_SETUP_SUCCESS,
    	DEVICE_SETUP_FAILURE	
    }
    
    public enum AnalyticsEngine {
    	GOOGLE_ANALYTICS,
    	GOOGLE_FIREBASE	
    }

    public enum LoginStatus {
        LOGIN_STATUS_SUCCESS,
        LOGIN_STATUS_FAILURE,
    }
    
    
    public enum SignupStatus {
        SIGNUP_STATUS_SUCCESS,
        SIGNUP_STATUS_FAILURE,
    }
    
    public enum AppInstall
    {
    	APP_INSTALL_NEW,
    	APP_UNINSTALL_EXISTING
    }
    
    public enum Appupdateaction
    {
    	APP_UPDATE_INITIATE,
    	APP_UPDATE_IGNORE,
    	APP_UPDATE_CANCEL,
    	APP_UNINSTALL_INITIATE
    }
    
    public enum PurchaseAction
    {
    	INAPP_PURCHASE_SUCCESS,
    	INAPP_PURCHASE_CANCEL,
    	INAPP_PURCAHSE_FAILURE,
    	INAPP_PURCAHSE_INTEREST
    }
    
    
    private AnalyticsInterface() {

    	// The first getInstance() call builds the handle from BaseContext's stored context, so
    	// that context must be ready before analytics is first used.
    	initAnalyticsContext(BaseContext.getBaseContext());
    	
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances and
     * configure Firebase twice.
     */
    public synchronized static AnalyticsInterface getInstance() {
        if (instance == null) {
            instance = new AnalyticsInterface();
        }
        return instance;
    }

    private void initAnalyticsContext(Context context) {
    	//Starting Firebase Intance
        firebaseInstance = FirebaseAnalytics.getInstance(context);
        firebaseInstance.setAnalyticsCollectionEnabled(true);
        // Firebase reads these in milliseconds: 20000 ms is 20 seconds of activity before a
        // session counts, and 1800000 ms is 30 minutes of inactivity before a session ends.
        firebaseInstance.setMinimumSessionDuration(20000 );
        firebaseInstance.setSessionTimeoutDuration(1800000 );
    }
    

    private void configureAnalyticsEngine( AnalyticsEngine analyticEng ) {
    	
    }

    public void setUserLoginStatus(LoginStatus loginStatus) {
    	Bundle params = new Bundle();
    	// Any value other than success, null included, is logged as "FAILURE".
    	if( loginStatus == LoginStatus.LOGIN_STATUS_SUCCESS ) {
    		params.putString("login", "Success");
    	}
    	else {
    		params.putString("login", "FAILURE");
    	}
        firebaseInstance.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }
    public void setUserSignupStatus(SignupStatus signupStatus) {
    	
    	Bundle params = new Bundle();
    	if( signupStatus == SignupStatus.SIGNUP_STATUS_SUCCESS ) {
    		params.putString("sign_up", "Success");
    	}
    	else {
    		params.putString("sign_up", "FAILURE");
    	}

        firebaseInstance.logEvent(FirebaseAnalytics.Event.SIGN_UP,params);
    }
    
    public void setDeviceSetupStatus(DeviceSetupStatus configstatus) {
    	Bundle params = new Bundle();
    	// As with login, anything but DEVICE_SETUP_SUCCESS gets the failure text.
    	if(configstatus == DeviceSetupStatus.DEVICE_SETUP_SUCCESS ) {
    		params.putString(FirebaseAnalytics.Param.ITEM_ID, "Device Setup Success");
    	
    	}
    	else {
    		params.putString(FirebaseAnalytics.Param.ITEM_ID, "Device Setup Failure");
    	}
    	params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Hubble Android SDK");

        firebaseInstance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
    
    public void trackEvent(String eventCategory, String Event, EventData params) {
        Bundle param = new Bundle();
        param.putString(FirebaseAnalytics.Param.ITEM_ID, eventCategory);
        param.putString(FirebaseAnalytics.Param.ITEM_NAME, Event);

        // Each non-null field writes the same VALUE key, so a later one replaces an earlier one:
        // with both times set, VALUE holds the start time. params must not be null, because its
        // getters are called directly.
        if(params.getProfileType() != null) {
            param.putString(FirebaseAnalytics.Param.VALUE, params.getProfileType());
        }
        if(params.getEnd_time() != null) {
            param.putString(FirebaseAnalytics.Param.VALUE, params.getEnd_time());
        }
        if(params.getStart_time() != null) {
            param.putString(FirebaseAnalytics.Param.VALUE, params.getStart_time());
        }
        Log.d("param value","Param Value =" + params.getEnd_time() + " start time ="+ params.getStart_time());

        // The caller's Event string becomes the logged event name itself, and it is also stored in
        // ITEM_NAME next to the category.
        firebaseInstance.logEvent(Event,param);
    }
    
    public void trackException(String category, String Event, String action) {
    	Bundle params = new Bundle();
    	params.putString(FirebaseAnalytics.Param.ITEM_ID, category);
    	params.putString(FirebaseAnalytics.Param.ITEM_NAME, Event);
    	params.putString(FirebaseAnalytics.Param.VALUE, action);

        // Logged as SELECT_CONTENT, like device setup and purchases, with category, Event and
        // action in ITEM_ID, ITEM_NAME and VALUE.
        firebaseInstance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public void trackCrashes(String crashLog) {
        Bundle crashBundle = new Bundle();

        // The same text is reported as a non-fatal exception and also appended to the crash log.
        FirebaseCrash.report(new Exception(crashLog));

        FirebaseCrash.log(crashLog);
    }
    
    public void trackInAppPurchase(PurchaseAction purchaseAction)
    {	
    	Bundle purchaseBundle = new Bundle();
    	
    	purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "IN APP PURCHASE");
        // A null purchaseAction throws NullPointerException at the switch. The interest case falls
        // into default, which only breaks, so it ends the same way as the others.
        switch (purchaseAction) {
        case INAPP_PURCHASE_SUCCESS:
        	purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Success" );
        	break;
        case INAPP_PURCAHSE_FAILURE:
        	purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Failure" );
        	break;
        case INAPP_PURCHASE_CANCEL:
        	purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Cancel" );
        	break;
        case INAPP_PURCAHSE_INTEREST:
        	purchaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Interest" );
        default:
       	    break;
        }

        firebaseInstance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, purchaseBundle );
    }
    
    public void trackUserSubscription( SubscriptionInfo subcriptionInfo )
    {	
    	Bundle subsBundle = new Bundle();
    	
    	subsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "subscription status" );
        // Plans other than the two listed leave ITEM_NAME unset, so only the "subscription status"
        // ITEM_ID is logged.
        switch (subcriptionInfo.subplanType) {
        case PLAN_FREEMIMUM:
        	subsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Free Plan " );
        	break;
        case PLAN_PREMIMUM_30DAYS:
        	subsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "30 days premium plan " );
        	break;
        default:
       	    break;
        }
        firebaseInstance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,subsBundle );
    }
    
    public void trackAppUpdates( Appupdateaction appaction)
    {
    	Bundle params = new Bundle();
    	params.putString(FirebaseAnalytics.Param.ITEM_ID, "app update");
    	// The constant's name, for example "APP_UPDATE_CANCEL", is sent as ITEM_NAME, so renaming
    	// a constant changes the logged value.
    	params.putString(FirebaseAnalytics.Param.ITEM_NAME, appaction.name());
        firebaseInstance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
    
    public void trackAppUpdates( AppInstall appaction)
    {
    	Bundle params = new Bundle();
    	// APP_UNINSTALL_EXISTING adds nothing, so APP_OPEN is still logged, but with an empty
    	// bundle.
    	if( appaction == AppInstall.APP_INSTALL_NEW ) {
    		params.putString("app_open", "Success");
    	}
        firebaseInstance.logEvent(FirebaseAnalytics.Event.APP_OPEN,params);
    }
}
