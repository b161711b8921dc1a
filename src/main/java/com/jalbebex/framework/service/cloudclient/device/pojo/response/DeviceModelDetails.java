/*
 * Wraps a device model record found under "data". It holds name, description, image URL, model
 * number, MQTT topic key, UDID scheme and two dates. The dates are stored as strings and converted
 * on read by getLocaleTime. The inner class calls that method unqualified, so it resolves to one
 * visible from DeviceModelDetails or its parent HubbleResponse, not to Config.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

import java.util.Date;

public class DeviceModelDetails extends HubbleResponse {

    @SerializedName("data")
    private DeviceModelResponse mDeviceModelResponse;

    public DeviceModelResponse getDeviceModelResponse() {
        return mDeviceModelResponse;
    }

    /**
     * A non-static inner class; getDeviceModelResponse returns null when "data" was absent.
     */
    public class DeviceModelResponse {

        @SerializedName("image")
        private String mDeviceImageURL;

        @SerializedName("description")
        private String mDeviceModelDesc;

        @SerializedName("name")
        private String mDeviceModelName;

        @SerializedName("model_no")
        private String mDeviceModelNumber;

        @SerializedName("mqtt_topic_key")
        private String mTopicKey;

        @SerializedName("udid_scheme")
        private String mUDIDScheme;

        /**
         * The two uno dates stay raw strings until their getters convert them.
         */
        @SerializedName("uno_notify_date")
        private String mUnoNotifyDate;

        @SerializedName("uno_block_date")
        private String mUnoBlockDate;

        public String getDeviceModelName() {
            return mDeviceModelName;
        }

        public String getDeviceImageURL() {
            return mDeviceImageURL;
        }

        public String getDeviceModelNumber() {
            return mDeviceModelNumber;
        }

        public String getDeviceModelDesc() {
            return mDeviceModelDesc;
        }

        public String getUDIDScheme() {
            return mUDIDScheme;
        }

        public String getTopicKey() {
            return mTopicKey;
        }



        /**
         * Converts on every call; nothing is cached.
         */
        public Date getUnoNotifyDate() {
            return getLocaleTime(mUnoNotifyDate);
        }

        public Date getUnoBlockDate() {
            return getLocaleTime(mUnoBlockDate);
        }
    }

}
