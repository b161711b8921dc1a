/*
 * Holds account fields with package access and no methods.
 */
package com.jalbebex.framework.service.account;

public class AuthorizationInfo
{
	String userName;
	String currpassword;
	long telno;
	String email;
	String newpassword;
	String AppInfo;
	
	String accesstoken;
}
