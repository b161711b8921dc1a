/*
 * Checked exception for missing permissions. It carries a response code and, when built with the
 * four-argument constructor, an error-response string.
 */
package com.jalbebex.framework.common.exception;

public class PermissionException extends BaseException {
	
	/**
	 * Stays null unless the four-argument constructor set it.
	 */
	private String mErrResponseMessage;

	public PermissionException(int responseCode, String msg) {
		super(responseCode, msg);
	}
	
	public PermissionException(int responseCode, String msg, Throwable exception){
		super(responseCode, msg,exception);
	}
	
	public PermissionException(int responseCode, String errorResponse, String msg, Throwable exception){
		super(responseCode, msg,exception);
		this.mErrResponseMessage = errorResponse;
	}
	
	/**
	 * @return the mErrResponseMessage
	 */
	public String getErrResponseMessage() {
		return mErrResponseMessage;
	}
}
