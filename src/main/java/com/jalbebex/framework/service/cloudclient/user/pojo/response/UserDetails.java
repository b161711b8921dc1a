/*
 * Models the reply to a registration request: RegisterResponse is filled from data with the user's
 * id, name, email, token, policy value, registration id, roles and recurly_id. Each getter checks
 * data first and returns -1 or null when it is missing, so an absent body and an empty field look
 * alike.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class UserDetails extends HubbleResponse {

	public class RegisterResponse {
		@SerializedName("id")
		private int id;

		@SerializedName("name")
		private String mName;

		@SerializedName("email")
		private String mEmail;

		@SerializedName("authentication_token")
		private String authToken;

		@SerializedName("accepted_policy")
		private String mAcceptedPolicy;

		@SerializedName("unique_registration_id")
		private String mUserRegistrationId;

		/**
		 * Roles are parsed into an array, but no getter returns them and toString leaves them out.
		 */
		@SerializedName("roles")
		private String[] mRoles;

		@SerializedName("recurly_id")
		private String mRecurlyId;
	}

	@SerializedName("data")
	private RegisterResponse mRegisterResponse;

	public UserDetails() {
		super();
	}

	/**
	 * -1 only signals a missing data object; data without an id gives 0, the int default.
	 */
	public int getId() {
		if (mRegisterResponse != null) {
			return mRegisterResponse.id;
		} else {
			return -1;
		}
	}

	public String getEmail() {
		if (mRegisterResponse != null) {
			return mRegisterResponse.mEmail;
		} else {
			return null;
		}
	}

	public String getName() {
		if (mRegisterResponse != null) {
			return mRegisterResponse.mName;
		} else {
			return null;
		}
	}

	public String getAuthToken() {
		if (mRegisterResponse != null) {
			return mRegisterResponse.authToken;
		} else {
			return null;
		}
	}

	public String getAcceptedPolicy() {
		if (mRegisterResponse != null) {
			return mRegisterResponse.mAcceptedPolicy;
		} else {
			return null;
		}
	}

	public String getUniqueRegistrationNumber() {
		if (mRegisterResponse != null
				&& mRegisterResponse.mUserRegistrationId != null) {
			return mRegisterResponse.mUserRegistrationId;
		} else {
			return null;
		}
	}

	public String getRecurlyId() {
		if (mRegisterResponse != null && mRegisterResponse.mRecurlyId != null) {
			return mRegisterResponse.mRecurlyId;
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		// Prints every field except the authentication token and the roles; null when data is
		// absent.
		if (mRegisterResponse != null) {
			return  "{ id: "
					+ mRegisterResponse.id
					+ ", Email:- "
					+ mRegisterResponse.mEmail
					+ ", Name:-"
					+ mRegisterResponse.mName
					+ ", Policy:-"
					+ mRegisterResponse.mAcceptedPolicy
					+ ", registration id:- "
					+ mRegisterResponse.mUserRegistrationId
					+", recurly id:- "
					+ mRegisterResponse.mRecurlyId
					+"}";
		} else {
			return null;
		}
	}
}
