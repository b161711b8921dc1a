/*
 * Gson maps the response's "data" array onto Subscription objects, and each one carries a price, a
 * currency, a renewal period and an array of SubPlanParameter entries. Both nested classes are
 * non-static inner classes. Their date getters call getLocaleTime, which is not declared here and
 * is reached through the enclosing response's class hierarchy. Timestamps stay as raw strings
 * until one of those getters is called.
 */
package com.jalbebex.framework.service.cloudclient.subscription.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

import java.util.Date;

/***
 * POJO class for handling data from http response.
 * <p/>
 * Each subscription plan is bundled in the {@link Subscription} class.
 * <p>
 */
public class SubscriptionPlanResponse extends HubbleResponse {

    /**
     * This stays null when the JSON has no "data" key. getSubscriptionList returns this same array
     * reference, so callers must check for null and will see any change made to it.
     */
    @SerializedName("data")
    private Subscription mSubscriptionList[];

    /***
     * Class for bundling the plan parameters.
     * Includes all plan parameters.
     */
    public class SubPlanParameter {
        /**
         * Gson fills each field from the JSON key named in its annotation. The two timestamps are
         * kept as strings and are only turned into Date objects by their getters.
         */
        @SerializedName("id")
        private int mSubPlanParamID;
        @SerializedName("parameter")
        private String mSubPlanParamName;
        @SerializedName("value")
        private String mSubPlanParamValue;
        @SerializedName("created_at")
        private String mSubPlanParamCreatedAt;
        @SerializedName("updated_at")
        private String mSubPlanParamUpdatedAt;

        public int getSubPlanParamID() {
            return mSubPlanParamID;
        }

        public String getSubPlanParamName() {
            return mSubPlanParamName;
        }

        public String getSubPlanParamValue() {
            return mSubPlanParamValue;
        }

        /**
         * The string is converted again on every call and nothing is cached. A missing created_at
         * value reaches getLocaleTime as null.
         */
        public Date getSubPlanParamCreatedAt() {
            return getLocaleTime(mSubPlanParamCreatedAt);

        }

        public Date getSubPlanParamUpdatedAt() {
            return getLocaleTime(mSubPlanParamUpdatedAt);
        }
    }

    /**
     * Class for bundling the whole subscription plan.
     * This class includes all the class variables and its associated getter method for accessing
     * these variables.
     */
    public class Subscription {
        @SerializedName("id")
        private int mSubID;
        @SerializedName("plan_id")
        private String mSubPlanID;
        /**
         * The price is a whole number of cents in the currency named by currency_unit, so 999
         * means 9.99.
         */
        @SerializedName("price_cents")
        private int mSubPlanPriceCents;
        @SerializedName("currency_unit")
        private String mSubPlanPriceUnit;
        @SerializedName("renewal_period_month")
        private int mSubRenewalPeriodMonth;
        /**
         * This is null when plan_parameters is absent, and getSubPlanParas hands out this same
         * array.
         */
        @SerializedName("plan_parameters")
        SubPlanParameter mSubPlanParas[];
        @SerializedName("created_at")
        private String mSubCreatedAt;
        @SerializedName("updated_at")
        private String mSubUpdatedAt;

        public String getSubPlanID() {
            return mSubPlanID;
        }

        public int getSubID() {
            return mSubID;
        }

        public int getSubPlanPriceCents() {
            return mSubPlanPriceCents;
        }

        public String getSubPlanPriceUnit() {
            return mSubPlanPriceUnit;
        }

        public int getSubRenewalPeriodMonth() {
            return mSubRenewalPeriodMonth;
        }

        public SubPlanParameter[] getSubPlanParas() {
            return mSubPlanParas;
        }

        /**
         * The string is converted on demand, in the same way as the parameter dates.
         */
        public Date getSubCreatedAt() {
            return getLocaleTime(mSubCreatedAt);
        }

        public Date getSubUpdatedAt() {
            return getLocaleTime(mSubUpdatedAt);
        }
    }

    public Subscription[] getSubscriptionList() {
        return mSubscriptionList;
    }
}
