package com.jalbebex.framework.service.security;

/**
 * This class will expose the trusted certificates to verify our Hubble server.
 */
public class CertificateManager {
	/**
	 * Certificate data is held as plain strings, and this class checks no format.
	 */
	private String mServerCertificate;
	private String mCACertificate;
	
	
	/**
	 * 
	 * @return CA Certificate
	 */

	public String getCACertificate() {
		// Returned as stored, so the result is null until a value is assigned.
		return mCACertificate;
	}
	

	/**
	 * Set the certificate for a server which expose all trusted certificate.
	 */
	public void setServerCertificate(String servercertificateInfo) {
		mServerCertificate = servercertificateInfo;
	}

    public String getServerCertificate() {
        return mServerCertificate;
}
}
