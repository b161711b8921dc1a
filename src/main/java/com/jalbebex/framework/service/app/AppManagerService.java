/*
 * Hands app registration, notification registration, app updates, deletes and app listing to
 * AppManager, after throwing IllegalArgumentException for a null request object. It is a lazily
 * created singleton, and the Context passed to the first getInstance call is kept for every later
 * request. Each method returns nothing: results and errors arrive only through the listener and
 * errorListener passed in, which are forwarded unchanged.
 */
package com.jalbebex.framework.service.app;

import android.content.Context;

import com.android.volley.Response;
import com.jalbebex.framework.networkinterface.app.AppManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.AppID;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.RegNotification;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.UpdateApp;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AllAppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppReqStatusDetails;

public class AppManagerService {
    /**
     * Set only when the instance is first created, so the Context passed to later getInstance
     * calls is ignored. It is passed to AppManager.getInstance on every request.
     */
    private static Context mContext = null;
    private static AppManagerService mInstance = null;

    /**
     * The method is synchronized, so two threads making the first call at the same moment still
     * get one shared instance and one stored Context.
     */
    public static synchronized AppManagerService getInstance(Context context) {
        if (mInstance == null) {
            mContext = context;
            mInstance = new AppManagerService();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private AppManagerService() {
    }

    //Register application
    public void registerApplication(Register register, Response.Listener<AppDetails> listener, Response.ErrorListener errorListener) {
        // Only the wrapper object is checked here; null fields inside it are passed on to
        // AppManager as they are.
        if (register == null) {
            throw new IllegalArgumentException("Invalid register parameter");
        }
        AppManager.getInstance(mContext).registerRequest(register, listener, errorListener);
    }

// Register Notification
    public void registerNotification(RegNotification regNotification, Response.Listener<AppDetails> listener, Response.ErrorListener errorListener) {
        if (regNotification == null) {
            throw new IllegalArgumentException("Invalid regNotification parameter");
        }
        AppManager.getInstance(mContext).registerNotificationRequest(regNotification , listener, errorListener);
    }
    /**
     * Takes the same AppID type as deleteApplication but reports through an AppDetails listener,
     * not an AppReqStatusDetails one.
     */
    public void unRegisterNotification(AppID appID, Response.Listener<AppDetails> listener, Response.ErrorListener errorListener) {
        if (appID == null) {
            throw new IllegalArgumentException("Invalid appID parameter");
        }
        AppManager.getInstance(mContext).unRegisterNotificationRequest(appID, listener, errorListener);
    }

    //Update app registration
    public void updateApplication(UpdateApp updateApp, Response.Listener<AppDetails> listener, Response.ErrorListener errorListener) {
        if (updateApp == null) {
            throw new IllegalArgumentException("Invalid updateApp parameter");
        }
        AppManager.getInstance(mContext).updateAppRequest(updateApp, listener, errorListener);
    }
    
     //Delete app registration
     public void deleteApplication(AppID appID, Response.Listener<AppReqStatusDetails> listener, Response.ErrorListener errorListener) {
         // The check fails fast, before any request reaches AppManager.
         if (appID == null) {
             throw new IllegalArgumentException("Invalid appID parameter");
         }
         AppManager.getInstance(mContext).deleteAppRequest(appID, listener, errorListener);
     }

     //Get all applications
     public void getAllApplication(HubbleRequest hubbleRequest, Response.Listener<AllAppDetails> listener, Response.ErrorListener errorListener) {
         if (hubbleRequest == null) {
             throw new IllegalArgumentException("Invalid hubbleRequest parameter");
         }
         AppManager.getInstance(mContext).getAllApplication(hubbleRequest, listener, errorListener);
    }
}
