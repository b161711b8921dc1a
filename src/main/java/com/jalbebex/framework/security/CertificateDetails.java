/*
 * Gson model for a certificate lookup response. The "data" object carries the MQTT server host and
 * a nested "mqtt_certificates" object holding the CA certificate, client certificate and client
 * key strings, and the public getters flatten those nested fields into single calls.
 */
package com.jalbebex.framework.security;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class CertificateDetails extends HubbleResponse {

    @SerializedName("data")
    private CertificateData mCertificateData;

    /**
     * Each getter reads through mCertificateData and then mUserCertificates, so the parsed
     * response must have carried both objects for the call to return a value.
     */
    public String getCACertificate() {
        return mCertificateData.mUserCertificates.mCACertificate;
    }

    public String getClientCertificate() {
        return mCertificateData.mUserCertificates.mClientCertificate;
    }

    public String getClientKey() {
        return mCertificateData.mUserCertificates.mClientKey;
    }

    public String getMQTTServerAddr() {
        return mCertificateData.mServerHost;
    }

    class CertificateData {
        @SerializedName("mqtt_certificates")
        private UserCertificates mUserCertificates;
        @SerializedName("mqtt_server_host")
        private String mServerHost;
    }

    class UserCertificates {
        @SerializedName("ca_crt")
        private String mCACertificate;
        @SerializedName("client_crt")
        private String mClientCertificate;
        @SerializedName("client_key")
        private String mClientKey;
    }
}
