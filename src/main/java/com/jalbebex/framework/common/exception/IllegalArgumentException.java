/*
 * Checked exception for bad arguments, with an optional error-response string. Inside this package
 * its simple name takes precedence over java.lang.IllegalArgumentException, which it does not
 * extend.
 */
package com.jalbebex.framework.common.exception;

public class IllegalArgumentException extends BaseException {

	/**
	 * Stays null unless the four-argument constructor set it.
	 */
	private String mErrResponseMessage;
	public IllegalArgumentException(int responseCode, String msg) {
		super(responseCode, msg);
	}

	public IllegalArgumentException(int responseCode, String msg, Throwable exception){
		super(responseCode, msg,exception);
	}
	
	public IllegalArgumentException(int responseCode, String errorResponse, String msg, Throwable exception){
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
