/*
 * Holds one camera's registration ID, firmware version, MAC address, model ID, local IP and
 * availability, and carries them across intents as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The CREATOR field rebuilds instances on
 * the receiving side.
 */
package com.jalbebex.framework.service.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Camera record carried as a list in the "com_jalbebex_p2p_P2pService_extra_p2p_devices" extra of
 * the camera-list broadcast.
 */
public class P2pDevice implements Parcelable {
    private String mRegistrationId;
    private String mFwVersion;
    private String mMacAddress;
    private String mModelId;
    private String mLocalIp;
    private boolean mAvailable;

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void setRegistrationId(String mRegistrationId) {
        this.mRegistrationId = mRegistrationId;
    }

    public String getFwVersion() {
        return mFwVersion;
    }

    public void setFwVersion(String mFwVersion) {
        this.mFwVersion = mFwVersion;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String mMacAddress) {
        this.mMacAddress = mMacAddress;
    }

    public String getModelId() {
        return mModelId;
    }

    public void setModelId(String mModelId) {
        this.mModelId = mModelId;
    }

    public String getLocalIp() {
        return mLocalIp;
    }

    public void setLocalIp(String mLocalIp) {
        this.mLocalIp = mLocalIp;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public void setAvailable(boolean mAvailable) {
        this.mAvailable = mAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRegistrationId);
        dest.writeString(mFwVersion);
        dest.writeString(mMacAddress);
        dest.writeString(mModelId);
        dest.writeString(mLocalIp);
        // Parcel has no boolean writer here, so availability is stored as byte 1 or 0; the reader
        // treats any nonzero byte as true.
        dest.writeByte(mAvailable ? (byte) 1 : 0);
    }

    public P2pDevice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; if one side adds or reorders a
     * field without the other, every following value shifts.
     */
    protected P2pDevice(Parcel in) {
        mRegistrationId = in.readString();
        mFwVersion = in.readString();
        mMacAddress = in.readString();
        mModelId = in.readString();
        mLocalIp = in.readString();
        mAvailable = in.readByte() != 0;
    }

    /**
     * Used by the parcel machinery, for example getParcelableArrayListExtra, to rebuild devices
     * from the broadcast extra.
     */
    public static final Parcelable.Creator<P2pDevice> CREATOR = new Parcelable.Creator<P2pDevice>() {
        @Override
        public P2pDevice createFromParcel(Parcel source) {
            return new P2pDevice(source);
        }

        @Override
        public P2pDevice[] newArray(int size) {
            return new P2pDevice[size];
        }
    };

    @Override
    public String toString() {
        // Locale.US keeps the formatting the same whatever the device locale is.
        return String.format(Locale.US,
                "registrationId %s, fw version %s, mac %s, model id %s, local ip %s, available %s",
                mRegistrationId, mFwVersion, mMacAddress, mModelId, mLocalIp, String.valueOf(mAvailable));
    }

    /**
     * True only for the three listed model IDs. mModelId must be set first, because equals is
     * called on it directly.
     */
    public boolean isDeviceSupportLocalTLSComm() {
        if (mModelId.equals("0068") || mModelId.equals("0072") || mModelId.equals("0168")) {
            return true;
        }
        return false;
    }
}
