/*
 * Holds session values under camelCase JSON keys. Tenant, application id and token type come from
 * the constructor, while the auth and refresh tokens are filled in later through setters. Unlike
 * most of the other requests, it does not extend HubbleRequest and carries its own token fields.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

public class UserLoginSessions
{
	@SerializedName("authToken") public String mauthToken;
	@SerializedName("refreshToken") public String mRefreshToken;
	@SerializedName("authTenant") public String mAuthTenant;
	@SerializedName("applicationID") public String mapplicationID;
	@SerializedName("authTokenType") public String mauthTokenType;
	
	
	/**
	 * Both token fields are still null after construction. Read them only after setAuthToken and
	 * setRefreshToken have run, or after Gson has filled them.
	 */
	public UserLoginSessions(String authTenant, String applicaitonID, String authTokenType)
	{
		super();
		mAuthTenant = authTenant;
		mapplicationID = applicaitonID;
		mauthTokenType = authTokenType;
		
	}
	public void setApplicationId(String mApplication)
	{
	}
	public String getApplicationId()
	{
		return mapplicationID;
	}
	public String getAuthToken() 
	{
		return mauthToken;
	}

	public String getRefreshToken() 
	{
		return mRefreshToken;
	}
	
	public void setAuthTenant(String authTenant)
	{
		mAuthTenant = authTenant;
	}
	
	public String getAuthTenant()
	{
		return mAuthTenant;
	}
	
	public void setAuthTokenType(String authTokenType)
	{
		mauthTokenType = authTokenType;
	}
	
	public String getAuthTokenType()
	{
		return mauthTokenType;
	}
	public void setAuthToken(String authToken) 
	{
		mauthToken = authToken;
	}
	
	public void setRefreshToken(String refreshToken) 
	{
		mRefreshToken = refreshToken;
	}
}
