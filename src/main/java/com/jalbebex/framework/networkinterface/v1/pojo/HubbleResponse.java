package com.jalbebex.framework.networkinterface.v1.pojo;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

/**
 * Base of the cloud's replies: the envelope {status, message, code, data}. Subclasses map "data".
 */
public class HubbleResponse {

    @SerializedName("status")
    private int mStatus;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("code")
    private String mCode;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCode() {
        return mCode;
    }

    /** True for status 200 and 201. */
    public boolean isSucceed() {
        return mStatus == 200 || mStatus == 201;
    }

    /** A server time yyyy-MM-dd'T'HH:mm:ss'Z' as local time, null when absent or in another form. */
    protected static Date getLocaleTime(String serverTime) {
        return Config.getLocaleTime(serverTime);
    }

    @Override
    public String toString() {
        return "{ status: " + mStatus + ", message: " + mMessage + " }";
    }
}
