/*
 * Carries a user's name, phone number, passwords and access token from callers to
 * AccountManagement. The forgot-password request reads only the name, while the change-password
 * request reads the access token and all three passwords. The fields have package access, so code
 * in this package can also set them directly.
 */
package com.jalbebex.framework.service.account;

public class UserPasswordInfo {

	String msidnno;// MSISDN
	String currpassword;
	String newpassword;
	String confirmpassword;
	String accesstoken;
	String userName;

	public String getPhoneNumber() {
		return msidnno;
	}

	public void setCurrentPassword(String currpassword) {
		this.currpassword = currpassword;
	}

	public String getCurrpassword() {
		return currpassword;
	}

	public void setNewPassword(String password) {
		this.newpassword = password;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setConfirmpassword(String cpassword) {
		this.confirmpassword = cpassword;
	}

	public String getConfirmpassword() {
		return confirmpassword;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setUserName(String userhandle) {
		this.userName = userhandle;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Writes the same field as setCurrentPassword and leaves newpassword untouched.
	 */
	public void updatePassword(String currpassword) {
		this.currpassword = currpassword;
	}
}
