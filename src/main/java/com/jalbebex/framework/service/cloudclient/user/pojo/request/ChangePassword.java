/*
 * Request body for changing a password. Gson writes each password field under its annotated key,
 * and the auth token is handed to the HubbleRequest base.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class ChangePassword extends HubbleRequest{
	
	@SerializedName("current_password") 
	public String mCurrentPWD;
	
	@SerializedName("username")
	public String mUserName;
	
	@SerializedName("password")
	public String mPassword;
	
	@SerializedName("password_confirmation")
	public String mConfirmPassword;
	
	@SerializedName("new_password")
	public String newpassword;

	/**
	 * Only the current, new and confirmation passwords are set here. mUserName and newpassword
	 * stay null unless their public fields are assigned directly, since neither has a setter.
	 */
	public ChangePassword(String mAuthToken, String mCurrentPWD, String mPassword, String mConfirmPassword) {
		super(mAuthToken);
		this.mCurrentPWD = mCurrentPWD;
		this.mPassword = mPassword;
		this.mConfirmPassword = mConfirmPassword;
	}

	public String getCurrentPWD() {
		return mCurrentPWD;
	}

	public void setCurrentPassword(String mCurrentPWD) {
		this.mCurrentPWD = mCurrentPWD;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getConfirmPassword() {
		return mConfirmPassword;
	}
	
	public String getUserName() {
		return mUserName;
	}

	public void setConfirmPassword(String mConfirmPassword) {
		this.mConfirmPassword = mConfirmPassword;
	}

}
