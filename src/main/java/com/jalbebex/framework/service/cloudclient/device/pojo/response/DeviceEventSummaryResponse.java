/*
 * Carries event summaries at three levels: monthly, daily and weekly, each read from its own
 * top-level key. The three nested types have the same shape: a user string, a device string and an
 * array of DeviceSummaryDetail, each entry covering one day. Getters return the stored references,
 * so any level can be null when the response leaves out its key.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceEventSummaryResponse extends HubbleResponse {


    /**
     * These keys are camel case and the nested ones capitalised, unlike the snake case used
     * elsewhere. The strings must match the server exactly for Gson to fill the fields.
     */
    @SerializedName("dataMonth")
    private DeviceSummaryMonthly mDeviceSummaryMonthly;

    @SerializedName("dataDaily")
    private DeviceSummaryDaily mDeviceSummaryDaily;

    @SerializedName("dataWeek")
    private DeviceSummaryWeekly mDeviceSummaryWeekly;


    public DeviceSummaryMonthly getDeviceSummaryMonthly() {
        return mDeviceSummaryMonthly;
    }

    public DeviceSummaryDaily getDeviceSummaryDaily() {
        return mDeviceSummaryDaily;
    }

    public DeviceSummaryWeekly getDeviceSummaryWeekly() {
        return mDeviceSummaryWeekly;
    }

    /**
     * The monthly, weekly and daily classes differ only in their names and the name of the array
     * getter.
     */
    public class DeviceSummaryMonthly {

        @SerializedName("User")
        private String mUser;

        @SerializedName("Device")
        private String mDevice;

        /**
         * One DeviceSummaryDetail per "Summary" entry; null if the key is missing.
         */
        @SerializedName("Summary")
        private DeviceSummaryDetail[] mDeviceSummaryMonthlyDetail;


        public String getUser() {
            return mUser;
        }

        public String getDevice() {
            return mDevice;
        }

        public DeviceSummaryDetail[] getDeviceSummaryMonthlyDetail() {
            return mDeviceSummaryMonthlyDetail;
        }
    }

    /**
     * Same layout as the monthly summary, filled from "dataWeek".
     */
    public class DeviceSummaryWeekly {

        @SerializedName("User")
        private String mUser;

        @SerializedName("Device")
        private String mDevice;

        @SerializedName("Summary")
        private DeviceSummaryDetail[] mDeviceSummaryWeeklyDetail;


        public String getUser() {
            return mUser;
        }

        public String getDevice() {
            return mDevice;
        }

        public DeviceSummaryDetail[] getDeviceSummaryWeeklyDetail() {
            return mDeviceSummaryWeeklyDetail;
        }
    }
    /**
     * Same layout as the monthly summary, filled from "dataDaily".
     */
    public class DeviceSummaryDaily {

        @SerializedName("User")
        private String mUser;

        @SerializedName("Device")
        private String mDevice;

        @SerializedName("Summary")
        private DeviceSummaryDetail[] mDeviceSummaryDailyDetail;


        public String getUser() {
            return mUser;
        }

        public String getDevice() {
            return mDevice;
        }

        public DeviceSummaryDetail[] getDeviceSummaryDailyDetail() {
            return mDeviceSummaryDailyDetail;
        }
    }
}
