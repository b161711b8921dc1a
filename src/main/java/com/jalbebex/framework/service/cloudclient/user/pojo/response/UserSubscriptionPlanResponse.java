/*
 * Models the list of a user's plans: data holds an account token and a plans array, and each
 * element becomes a PlanResponse. The outer getters reach into data and return null when it is
 * absent; each plan converts its expiry through the static Config.getLocaleTime.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

public class UserSubscriptionPlanResponse  extends HubbleResponse{

    public class SubscriptionPlanResponse{

        @SerializedName("recurly_account_token")
        private String mRecurlyAccountToken;

        @SerializedName("plans")
        private PlanResponse[] mPlanResponseList;
    }

    @SerializedName("data")
    private SubscriptionPlanResponse mSubscriptionPlanResponse;

    /**
     * Declared at the outer level but filled only as elements of the plans array; user_id is
     * parsed but has no getter.
     */
    public class PlanResponse{

        @SerializedName("user_id")
        private int mUserID;

        @SerializedName("subscription_uuid")
        private String mSubUUID;

        @SerializedName("plan_id")
        private String mPlanID;

        @SerializedName("state")
        private String mPlanState;

        @SerializedName("expires_at")
        private String mExpiresAt;

        @SerializedName("subscription_source")
        private String mSubSource;

        public Date getExpireTime(){
            return Config.getLocaleTime(mExpiresAt);
        }

        public String getPlanState(){
            return mPlanState;
        }

        public String getPlanSource(){
            return mSubSource;
        }

        public String getPlanID(){
            return mPlanID;
        }

        public String getSubUUID() {
            return mSubUUID;
        }
    }

    public UserSubscriptionPlanResponse(){
        super();
    }

    /**
     * Null when data is absent or has no plans key; an empty plans list gives an empty array.
     */
    public PlanResponse[] getPlanResponse() {
        return (mSubscriptionPlanResponse != null) ? mSubscriptionPlanResponse.mPlanResponseList : null;
    }

    public String getRecurlyToken() {
        return (mSubscriptionPlanResponse != null) ? mSubscriptionPlanResponse.mRecurlyAccountToken : null;
    }
}
