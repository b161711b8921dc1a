/*
 * Models the reply that issues an upload token: the token and its expiry string come from the data
 * object, and the expiry is parsed into a Joda DateTime only when getExpireTime is called, which
 * returns null if data or expire_at is absent or unparseable.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UploadTokenDetails extends HubbleResponse {

	public class UploadTokenResponse {
		@SerializedName("upload_token")
		private String mUploadToken;
		@SerializedName("expire_at")
		private String mExpireAt;
	}

	@SerializedName("data")
	private UploadTokenResponse mUploadTokenResponse;

	public UploadTokenDetails() {
		super();
	}

	public String getUserUploadToken() {
		if (mUploadTokenResponse != null) {
			return mUploadTokenResponse.mUploadToken;
		} else {
			return null;
		}
	}

	public DateTime getExpireTime() {
		DateTime dateTime = null;
		if (mUploadTokenResponse != null) {
			if (mUploadTokenResponse.mExpireAt != null) {
				try{
					// The pattern needs a literal trailing Z and allows no fraction of a second,
					// and withZoneUTC gives the result a UTC zone; text with milliseconds or a
					// numeric offset fails to parse.
					DateTimeFormatter dateTimeFormatter = DateTimeFormat
							.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC();
					dateTime = dateTimeFormatter.parseDateTime(mUploadTokenResponse.mExpireAt);
				}catch (IllegalArgumentException ex) {
					HubbleLog.e(ex.getMessage());
				}
			}
		}
		return dateTime;
	}

	@Override
	public String toString() {
		if (mUploadTokenResponse != null) {
			return  "{ auth-token: "
					+  mUploadTokenResponse.mUploadToken
					+ "}";
		} else {
			return null;
		}
	}
}
