package com.jalbebex.framework.service.analytics;

/**
 * Plain holder for session details. Times are kept as strings, with no format enforced.
 */
public class SessionInfo {

	/**
	 * SessionId for which the Call, Stream, etc. for this Session to be accessed.
	 */
	String SessionId;
	
	/**
	 * Start/End times for the Session
	 */
	String startTime;
	
	String endTime;
	
	/**
	 * Name of the Device for which the Session is being accessed for.
	 */
	String deviceName;
	
	public void setSessionInfo(SessionInfo sessInfo)
	{
		
	}
	

}
