/*
 * Request to buy a subscription plan. The plan id and the recurly_secret value are required by the
 * constructor, while currency and coupon are set afterwards through setters. Gson writes each
 * field under its annotated key.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class PurchasePlan extends HubbleRequest {

    @SerializedName("plan_id")
    private String mPlanID;
    @SerializedName("recurly_secret")
    private String mRecurlySecret;
    @SerializedName("currency_unit")
    private String mCurrencyUnit;
    @SerializedName("recurly_coupon")
    private String mCoupon;

    /**
     * currency_unit and recurly_coupon stay null unless their setters are called before the
     * request is serialized.
     */
    public PurchasePlan(String mAuthToken, String mPlanID, String mRecurlySecret) {
        super(mAuthToken);
        this.mPlanID = mPlanID;
        this.mRecurlySecret = mRecurlySecret;
    }

    public String getPlanID() {
        return mPlanID;
    }

    public void setPlanID(String mPlanID) {
        this.mPlanID = mPlanID;
    }

    public String getRecurlySecret() {
        return mRecurlySecret;
    }

    public void setRecurlySecret(String mRecurlySecret) {
        this.mRecurlySecret = mRecurlySecret;
    }

    public String getCurrencyUnit() {
        return mCurrencyUnit;
    }

    public void setCurrencyUnit(String mCurrencyUnit) {
        this.mCurrencyUnit = mCurrencyUnit;
    }

    public String getCoupon() {
        return mCoupon;
    }

    public void setCoupon(String mCoupon) {
        this.mCoupon = mCoupon;
    }
}
