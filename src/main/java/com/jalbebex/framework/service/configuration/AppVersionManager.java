package com.jalbebex.framework.service.configuration;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;
import com.jalbebex.registration.Util;

/**
 * Tells whether the installed app is older than the latest version the cloud announced in its
 * forced-upgrade file (kept by {@link ForceUpgradeManager} under {@link #LATEST_VERSION}).
 */
public class AppVersionManager {

    /** SDK preference holding the latest announced app version. */
    static final String LATEST_VERSION = "latest_app_version";

    public interface IAppVersionUpdate {
        void onVersionCheck(boolean isOutDated);
    }

    private Context mContext;

    public AppVersionManager(Context context) {
        mContext = context;
    }

    /**
     * Compares the installed version name with the latest announced one. An outdated app is always
     * reported; an up-to-date one only when notifyCurrent is set.
     */
    public void checkForUpdate(boolean notifyCurrent, IAppVersionUpdate listener) {
        String latest = SDKSharedPreferenceHelper.getInstance().getString(LATEST_VERSION, null);
        String installed;
        try {
            installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        boolean outDated = latest != null && installed != null && Util.isThisVersionGreaterThan(latest, installed);
        if (outDated || notifyCurrent) {
            listener.onVersionCheck(outDated);
        }
    }
}
