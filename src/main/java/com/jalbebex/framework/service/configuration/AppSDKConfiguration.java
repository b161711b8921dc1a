package com.jalbebex.framework.service.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.jalbebex.framework.networkinterface.app.AppManager;
import com.jalbebex.framework.networkinterface.currency.CurrencyManager;
import com.jalbebex.framework.networkinterface.device.DeviceManager;
import com.jalbebex.framework.networkinterface.job.JobManager;
import com.jalbebex.framework.networkinterface.profile.ProfileManager;
import com.jalbebex.framework.networkinterface.subscription.SubscriptionManager;
import com.jalbebex.framework.networkinterface.user.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * AppSDKConfiguration.java
 * It defines all the application specific configuration details used in this SDK
 */
public class AppSDKConfiguration {

    /**
     * Single shared instance; the constructor is private, so getInstance is the only way to obtain
     * it.
     */
    private static AppSDKConfiguration mInstance;
    /**
     * Static and replaced on every getInstance call, so resetConfigurationHeader uses the context
     * from the most recent caller.
     */
    private static Context mContext;
    private String packageName;
    private boolean isEmailVerificationRequired = false;
    private boolean isAPIKeyRefreshRequired = false;
    private boolean isProductionServer = true;

    private Map<String, String> mHeaders = null;

    private AppSDKConfiguration() {
    }

    /**
     * Save Server API headers
     *
     * @param tenantId
     * @param appId
     * @param version
     */
    public void setConfigurationHeader(String tenantId, String appId, String version) {
        // Each call builds a new map, so headers from an earlier call, such as User-Agent, are
        // dropped rather than merged.
        mHeaders = new HashMap<>();
        mHeaders.put("X-Application-Platform", "android");
        if (null != tenantId) {
            mHeaders.put("X-Auth-Tenant", tenantId);
        }
        // X-Application-Id is sent only when both parts are non-null; the value is
        // "appId:version", e.g. "app1" and "2.0" give "app1:2.0".
        if (null != appId && null != version) {
            mHeaders.put("X-Application-Id", appId + ":" + version);
        }
    }

    /**
     * Save Server API headers along with User-Agent
     *
     * @param tenantId
     * @param appId
     * @param version
     * @param userAgent
     */
    public void setConfigurationHeader(String tenantId, String appId, String version, String userAgent) {
        mHeaders = new HashMap<>();
        mHeaders.put("X-Application-Platform", "android");
        if (null != tenantId) {
            mHeaders.put("X-Auth-Tenant", tenantId);
        }
        if (null != appId && null != version) {
            mHeaders.put("X-Application-Id", appId + ":" + version);
        }

        // TextUtils.isEmpty is true for both null and "", so no User-Agent header is added in
        // either case.
        if (!TextUtils.isEmpty(userAgent)) {
            mHeaders.put("User-Agent", userAgent);
        }
    }


    public void resetConfigurationHeader() {
        // After this, getAppHttpHeader returns null until a setConfigurationHeader call. The
        // network managers below are reset with whatever context was last passed to getInstance.
        mHeaders = null;
        AppManager.getInstance(mContext).resetInstance();
        CurrencyManager.getInstance(mContext).resetInstance();
        DeviceManager.getInstance(mContext).resetInstance();
        JobManager.getInstance(mContext).resetInstance();
        ProfileManager.getInstance(mContext).resetInstance();
        SubscriptionManager.getInstance(mContext).resetInstance();
        AccountManager.getInstance(mContext).resetInstance();
    }

    /**
     * Get Server API headers for all Http requests
     *
     * @return <HashMap> - headers
     */
    public Map<String, String> getAppHttpHeader() {
        // Returns the stored map itself, not a copy; it is null before any setConfigurationHeader
        // call and after a reset.
        return mHeaders;
    }


    /**
     * Initialize instance of this class with context
     *
     * @param context <Context>
     * @return <AppSDKConfiguration> - Instance of this class
     */
    public static synchronized AppSDKConfiguration getInstance(Context context) {
        // The context is replaced even when the instance already exists.
        mContext = context;

        if (mInstance == null) {
            mInstance = new AppSDKConfiguration();
        }
        return mInstance;
    }

    public void configureBuildModules() {

    }


    /**
     * Set if the API Key Refresh is required
     *
     * @param status
     */
    public void setAPITokenRefresh(boolean status) {
        isAPIKeyRefreshRequired = status;
    }


    /**
     * Fetch the APIKey refresh status
     *
     * @return isAPIRefreshKeyStatus
     */
    public boolean getAPITokenRefresh() {
        return isAPIKeyRefreshRequired;
    }


    /**
     * Set if email verification is required.
     *
     * @param status
     */
    public void setEmailVerificationRequired(boolean status) {
        isEmailVerificationRequired = status;
    }


    /**
     * Returns the status of email verification
     *
     * @return isEmailVerificationRequired
     */
    public boolean getEmailVerificationStatus() {
        return isEmailVerificationRequired;
    }

    /**
     * Set to Production server
     *
     * @param productionServer
     */
    public void setProductionServer(boolean productionServer) {
        isProductionServer = productionServer;
    }

    /**
     * returns the boolean status of environment type
     *
     * @return isProductionServer
     */
    public boolean isProductionServer() {
        return isProductionServer;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
