package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class CertificateResponse extends HubbleResponse {


	public class CertificateDetails {

		@SerializedName("ca_crt")
		private String mCACertificate;

		@SerializedName("client_crt")
		private String mClientCertificate;

		@SerializedName("client_key")
		private String mClientKey;


		public CertificateDetails() {
		}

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

	@SerializedName("data")
	private CertificateDetails mCertificateDetails;
	public CertificateResponse() {
		super();
	}

	/**
	 * Null when the response lacks a data object. Each getter below may also return null for a
	 * missing key.
	 */
	public CertificateDetails getCertificateDetails() {
		return mCertificateDetails;
	}

	/**
	 * Prints the client certificate and whether a client key is present, but neither the key
	 * itself nor the CA certificate. Returns null
	 * instead of a string when data is absent.
	 */
	@Override
	public String toString() {
		if (mCertificateDetails != null) {
			return  " Client Certificate :- "
					+ mCertificateDetails.getClientCertificate()
					+ " and Client Key :- "
					+ (mCertificateDetails.getClientKey() == null ? "null" : "<hidden>");
		} else {
			return null;
		}
	}
}
