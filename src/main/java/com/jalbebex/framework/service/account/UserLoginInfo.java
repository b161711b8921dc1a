package com.jalbebex.framework.service.account;

/**
 * What a user enters to log in: user name (or e-mail) and password.
 */
public class UserLoginInfo {

	String userName;
	String password;

	public UserLoginInfo(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
