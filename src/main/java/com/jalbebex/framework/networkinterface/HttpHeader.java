/*
 * Shared string constants for HTTP header names and values used when building requests;
 * AUTHORIZATION_PARAM is a format string whose single placeholder takes the Basic credential.
 */
package com.jalbebex.framework.networkinterface;

public class HttpHeader {
	public static final String X_AUTH_TENANT = "X-Auth-Tenant";
	public static final String AUTHORIZATION_KEY = "Authorization";
	public static final String AUTHORIZATION_PARAM = "Basic %s";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_LENGTH = "Content-Length";

	/**
	 * Form-encoded, JSON and plain-text values for Content-Type; the managers in this package set
	 * only the JSON one.
	 */
	public static final String APPLICATION_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
	public static final String APPLICATION_TYPE_JSON = "application/json";
	public static final String APPLICATION_TYPE_TEXT = "text/plain";

	public static final String X_APPLICATION_ID = "X-Application-Id";
	public static final String X_APPLICATION_PLATFORM = "X-Application-Platform";

	public static final String APPLICATION_PLATFORM="android";

}
