/*
 * Models the reply to a user validation request: data yields an account with id, name, email and
 * authentication token, read through getters that fall back to -1 or null when data is missing.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class ValidateUserDetail extends HubbleResponse {
	
	public class AccountResponse {
		@SerializedName("id")
		private int id;

		@SerializedName("name")
		private String mName;

		@SerializedName("email")
		private String mEmail;

		@SerializedName("authentication_token")
		private String authToken;
	}

	@SerializedName("data")
	private AccountResponse mAccountResponse;

	public ValidateUserDetail() {
		super();
	}

	/**
	 * -1 marks missing data; data without an id gives the int default 0.
	 */
	public int getId() {
		if (mAccountResponse != null) {
			return mAccountResponse.id;
		} else {
			return -1;
		}
	}

	public String getEmail() {
		if(mAccountResponse !=null ) {
			return mAccountResponse.mEmail;
		} else {
			return null;
		}
	}

	public String getName(){
		if(mAccountResponse !=null) {
			return mAccountResponse.mName;
		} else {
			return null;
		}
	}

	public String getAuthToken() {
		if(mAccountResponse !=null) {
			return mAccountResponse.authToken;
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		// Prints only the token and email; null when data is absent.
		if (mAccountResponse != null) {
			return  "{ auth-token: " + mAccountResponse.authToken
					+ ", email:" + mAccountResponse.mEmail + " }";
		} else {
			return null;
		}
	}


}
