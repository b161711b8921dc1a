/*
 * Checked exception that carries a numeric response code, such as the ResponseCode values,
 * alongside its message and optional cause.
 */
package com.jalbebex.framework.common.exception;

public class BaseException  extends Exception{

	private int mResponseCode;
	
	public BaseException(int responseCode, String msg) {
		super(msg);
		mResponseCode = responseCode;
	}

	public BaseException(int responseCode, String msg, Throwable exception){
		super(msg, exception);
		mResponseCode = responseCode;
	}
	
	public int getResponseCode(){
		return mResponseCode;
	}


}
