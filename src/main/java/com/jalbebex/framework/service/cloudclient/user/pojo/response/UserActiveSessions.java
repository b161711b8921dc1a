/*
 * Holds one login session read from the top level of its JSON object: id, access token, refresh
 * token and two expiry strings. It does not extend HubbleResponse, so it has none of the shared
 * reply fields.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;

public class UserActiveSessions {

	public UserActiveSessions() {

	}

	@SerializedName("authToken")
	private String mAuthToken;
	/**
	 * Has no getter; the session id is visible only through toString.
	 */
	@SerializedName("id")
	private String mloginSessionID;
	@SerializedName("refreshToken")
	private String mRefreshToken;
	@SerializedName("authTokenExpiresAt")
	private String mAuthTokenExpiry;
	@SerializedName("refreshTokenExpiresAt")
	private String mrefreshTokenExpiry;

	// getter's

	public String getAuthToken() {
		if (mAuthToken != null) {
			return mAuthToken;
		} else {
			return null;
		}
	}

	public String getAuthTokenExpiry() {
		if (mAuthTokenExpiry != null) {
			return mAuthTokenExpiry;
		} else {
			return null;
		}
	}

	public String getRefreshToken() {
		if (mRefreshToken != null) {
			return mRefreshToken;
		} else {
			return null;
		}
	}

	public String getRefreshTokenExpiry() {
		if (mrefreshTokenExpiry != null) {
			return mrefreshTokenExpiry;
		} else {
			return null;
		}
	}

	/**
	 * Prints both tokens in full along with the id and expiries, and unlike the reply classes it
	 * never returns null.
	 */
	@Override
	public String toString() {
		return "{ id: " + mloginSessionID + ", authToken:- " + mAuthToken
				+ ", refreshToken:-" + mRefreshToken
				+ ", authTokenExpiresAt:-" + mAuthTokenExpiry
				+ ", refreshTokenExpiresAt:- " + mrefreshTokenExpiry + "}";
	}
}
