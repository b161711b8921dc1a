/*
 * Holds a list of login sessions: data is an array whose elements become sessioninfo objects with
 * id, user agent, last IP and last login time as raw strings.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;

public class UserLoggedSessions {
	
	public UserLoggedSessions(){
		
	}
	
	
	public class sessioninfo {
		
		@SerializedName("id")
		private String mSessionID;
		@SerializedName("userAgent")
		private String muserAgent;
		@SerializedName("lastLoggedInIP")
		private String mLastLoggedIP;
		@SerializedName("lastLoggedin")
		private String mLastLoggedTime;

		

		// getters

		public String getSessionID() {
			
			return mSessionID;
		}

		
		public String getUserAgent() {
			
			return muserAgent;
		}
		
		public String getLastLoggedIP() {
		
			return mLastLoggedIP;
		}
		
		public String getLastLoggedTimeStamp(){

			return mLastLoggedTime;
		}
}

	
	@SerializedName("data")
	private sessioninfo[]  mloggedSessions;
	
	
	
	
	/**
	 * Null when data is absent; an empty list gives an empty array.
	 */
	public sessioninfo[] getSessiondetails() {
		
		return mloggedSessions;
	}


	
	/**
	 * Returns null for every instance, so logging this object shows the text null.
	 */
	@Override
	public String toString(){
		
		return null;
	}


	
	
	
}
