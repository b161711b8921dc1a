/*
 * Response carrying a device's TLS material: a CA certificate, a client certificate and a client
 * private key. Gson fills these from the data object, and they are read through
 * getCertificateDetails.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * DeviceCertificateResponse response class which holds the TLS
 * client certificate details for a device.
 */
public class DeviceCertificateResponse extends HubbleResponse {

	@SerializedName("data")
	private DeviceCertificateDetails mCertificateDetails;

	public DeviceCertificateDetails getCertificateDetails() {
		return mCertificateDetails;
	}

	public class DeviceCertificateDetails {
		@SerializedName("ca_crt")
		private String mCACertificate;

		@SerializedName("client_crt")
		private String mClientCertificate;

		@SerializedName("client_key")
		private String mClientKey;

		public String getCACertificate() {
			return mCACertificate;
		}

		public String getClientCertificate() {
			return mClientCertificate;
		}

		public String getClientKey() {
			return mClientKey;
		}
	}

	@Override
	public String toString() {
		// Prints the client certificate but only whether a client key exists, never the key
		// itself. Returns null, not an empty string, when data is missing.
		return mCertificateDetails != null ? "Device client certificate :- "
				+ mCertificateDetails.getClientCertificate()
				+ " and client key present :- " + (mCertificateDetails.getClientKey() != null)
				: null;
	}
}
