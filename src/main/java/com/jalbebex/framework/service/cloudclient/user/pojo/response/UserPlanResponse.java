/*
 * Models the current subscription plan reply: data becomes PurchasePlanDetails with the
 * subscription id, plan, state, price and period end, plus an optional pending subscription.
 * Values stay as delivered strings except the period end, which getExpireAt turns into a Date.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

import java.util.Date;

public class UserPlanResponse extends HubbleResponse {

    /**
     * Declares no fields, so Gson drops whatever pending_subscription contains; all that survives
     * is whether the key held an object, which gives an instance instead of null.
     */
    public class PendingPlanDetails{

    }

    public class PurchasePlanDetails{

        @SerializedName("subscription_uuid")
        private String mSubscriptionUUID;

        @SerializedName("subscription_plan")
        private String mSubscriptionPlan;

        @SerializedName("subscription_state")
        private String mSubscriptionState;

        /**
         * Price in cents is kept as text, not as a number.
         */
        @SerializedName("subscription_price_cents")
        private String mSubscriptionPriceCents;

        @SerializedName("current_period_ends_at")
        private String mExpireAt;

        @SerializedName("pending_subscription")
        private PendingPlanDetails mPendingPlanDetails;


        public PurchasePlanDetails(){

        }

        public String getSubscriptionState() {
            return mSubscriptionState;
        }

        public String getSubscriptionPriceCents() {
            return mSubscriptionPriceCents;
        }

        
        public String getSubscriptionUUID() {
			return mSubscriptionUUID;
		}


		public String getSubscriptionPlan() {
            return mSubscriptionPlan;
        }

        /**
         * getLocaleTime comes through the enclosing UserPlanResponse and its superclass and
         * receives the raw current_period_ends_at text.
         */
        public Date getExpireAt() {
            return getLocaleTime(mExpireAt);
        }

        public PendingPlanDetails getPendingPlanDetails() {
            return mPendingPlanDetails;
        }

    }

    @SerializedName("data")
    private PurchasePlanDetails mPurchasePlanDetails;

    public UserPlanResponse(){
        super();
    }

    public PurchasePlanDetails getPurchasePlanDetails() {
        return mPurchasePlanDetails;
    }
}
