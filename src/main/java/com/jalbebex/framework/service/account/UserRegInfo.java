package com.jalbebex.framework.service.account;

/**
 * What a user enters to register: name, e-mail and the password twice.
 */
public class UserRegInfo {

	String userName;
	String email;
	String password;
	String confirmpassword;

	public UserRegInfo(String userName, String email, String password, String confirmpassword) {
		this.userName = userName;
		this.email = email;
		this.password = password;
		this.confirmpassword = confirmpassword;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}
}
