/*
 * Holds a response whose JSON carries a "headers" object, which Gson maps into the nested
 * HttpResponseHeader holder. toString summarises the Location and Retry-After values read from
 * that holder.
 */
package com.jalbebex.framework.networkinterface.v1.pojo;

import com.google.gson.annotations.SerializedName;

public class HeaderHttpHubbleResponse extends HubbleResponse {

    @SerializedName("headers")
    private HttpResponseHeader mHttpResponseHeader;

    public HttpResponseHeader getHttpResponseHeader() {
        return mHttpResponseHeader;
    }

    @Override
    public String toString() {

        // When the JSON had no "headers" object the field stays null, and this method then returns
        // null rather than a string.
        if(mHttpResponseHeader != null) {
            return " { Location :-" + mHttpResponseHeader.getLocation() + ",  Retry-after :- " + mHttpResponseHeader.getRetryAfter() + " }";
        }else{
            return null;
        }

    }

    public class HttpResponseHeader{
        @SerializedName("Location")
        private String mLocation;
        /**
         * This is a primitive int, so it reads 0 whenever the JSON omits Retry-After.
         */
        @SerializedName("Retry-After")
        private int mRetryAfter;
        @SerializedName("Host")
        private String mHost;

        public String getHost(){
            return mHost;
        }

        public int getRetryAfter(){
            return mRetryAfter;
        }

        public String getLocation(){
            return mLocation;
        }

        @Override
        public String toString() {

            return " { Location :-" + mLocation + ",  Retry-after :- " + mRetryAfter + " }";

        }
    }


}
