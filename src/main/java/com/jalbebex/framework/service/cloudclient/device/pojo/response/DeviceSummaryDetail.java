/*
 * Holds one entry of a summary series: a day label and the array of per-metric values for that
 * day. Each DailySummaryDetail holds ids, a numeric alert type, a summary class, a window,
 * statistics, a unit, a raw data string, a last-updated number and three URLs. All fields are
 * read-only once Gson has filled them.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;

public class DeviceSummaryDetail {


    /**
     * The outer "day" and the inner "dayOfYear" are both exposed as getDay, on different classes.
     */
    @SerializedName("day")
    private String mDay;

    /**
     * Null when "values" is missing.
     */
    @SerializedName("values")
    private DailySummaryDetail[] mDailySummaryDetail;


    public String getDay() {
        return mDay;
    }

    public DailySummaryDetail[] getDailySummaryDetail() {
        return mDailySummaryDetail;
    }


    public class DailySummaryDetail {


        @SerializedName("userId")
        private String mUserId;

        @SerializedName("deviceId")
        private String mDeviceId;

        /**
         * An int code; this class defines no meaning for its values.
         */
        @SerializedName("alert")
        private int mAlertType;

        @SerializedName("summaryClass")
        private String mSummaryClass;

        @SerializedName("window")
        private String mWindow;

        @SerializedName("dayOfYear")
        private String mDay;

        @SerializedName("parentId")
        private String mParentId;

        @SerializedName("profileId")
        private String mProfileId;

        /**
         * The statistics are doubles except total, which is an int. A missing key reads as 0.0 or
         * 0, so an absent value looks like a real zero.
         */
        @SerializedName("max")
        private double mMax;

        @SerializedName("median")
        private double mMedian;

        @SerializedName("min")
        private double mMin;

        @SerializedName("mean")
        private double mMean;

        @SerializedName("mode")
        private double mMode;

        @SerializedName("total")
        private int mTotal;

        @SerializedName("standardDeviation")
        private double mStandardDeviation;

        @SerializedName("data")
        private String mData;

        @SerializedName("unit")
        private String mUnit;

        /**
         * A long returned unconverted, unlike the string timestamps elsewhere that go through
         * Config.
         */
        @SerializedName("lastupdatedat")
        private long mLastUpdatedAt;

        @SerializedName("momentsUrl")
        private String mMomentsUrl;

        @SerializedName("summaryUrl")
        private String mSummaryUrl;

        @SerializedName("summarySnapUrl")
        private String mSummarySnapUrl;


        public String getUserId() {
            return mUserId;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public int getAlertType() {
            return mAlertType;
        }

        public String getSummaryClass() {
            return mSummaryClass;
        }

        public String getWindow() {
            return mWindow;
        }

        public String getData() {
            return mData;
        }

        /**
         * Returns the "dayOfYear" string, not the outer entry's "day".
         */
        public String getDay() {
            return mDay;
        }

        public long getLastUpdatedAt() {
            return mLastUpdatedAt;
        }

        public double getMax() {
            return mMax;
        }

        public double getMean() {
            return mMean;
        }

        public double getMedian() {
            return mMedian;
        }

        public double getMin() {
            return mMin;
        }

        public double getMode() {
            return mMode;
        }

        public String getParentId() {
            return mParentId;
        }

        public String getProfileId() {
            return mProfileId;
        }

        public double getStandardDeviation() {
            return mStandardDeviation;
        }

        public int getTotal() {
            return mTotal;
        }

        public String getUnit() {
            return mUnit;
        }

        public String getMomentsUrl() {
            return mMomentsUrl;
        }

        public String getSummaryUrl() {
            return mSummaryUrl;
        }

        public String getSummarySnapUrl() {
            return mSummarySnapUrl;
        }
    }
}
