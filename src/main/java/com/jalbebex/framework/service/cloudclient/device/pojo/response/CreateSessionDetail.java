/*
 * Response to creating a streaming session job. It extends HeaderHttpHubbleResponse, so it carries
 * the HTTP response header as well as the body. Gson fills the data object with job fields and a
 * nested output object that holds the RTMP URL, device status and reason. Time fields arrive as
 * strings, and each getter call turns them into Date values through getLocaleTime.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HeaderHttpHubbleResponse;

import java.util.Date;

/**
 * CreateSessionDetail response which parse the rtmp session URL
 * 
 */
public class CreateSessionDetail extends HeaderHttpHubbleResponse {

	@SerializedName("data")
	private CreateSessionResponse mCreateSessionResponse;

	public CreateSessionResponse getCreateSessionResponse() {
		return mCreateSessionResponse;
	}

	public class CreateSessionResponse {

		@SerializedName("id")
		private String mSessionID;

		@SerializedName("job_type")
		private String mJobType;

		@SerializedName("status")
		private int mJobStatus;

		@SerializedName("last_executed_time")
		private String mLastExecTime;

		@SerializedName("priority")
		private String mJobPriority;

		@SerializedName("state")
		private String mJobState;

		@SerializedName("output")
		private SessionJobDetail mSessionJobDetail;

		@SerializedName("executionCount")
		private int mExecutionCount;

		@SerializedName("updated_at")
		private String mUpdatedAt;

		@SerializedName("created_at")
		private String mCreateAt;
		
		/**
		 * Returns the output object, which is null when the response had no output field.
		 */
		public SessionJobDetail getV5SessionJobDetail() {
			return mSessionJobDetail;
		}

		/**
		 * Converts on every call rather than caching, so each call passes the raw string to
		 * getLocaleTime again.
		 */
		public Date getLastExecTime() {
			return getLocaleTime(mLastExecTime);
		}
		
		public String getJobPriority() {
			return mJobPriority;
		}

		public String getJobState() {
			return mJobState;
		}

		public int getJobStatus() {
			return mJobStatus;
		}

		public String getJobType() {
			return mJobType;
		}

		public Date getUpdatedAt() {
			return getLocaleTime(mUpdatedAt);
		}

		public Date getCreateAt() {
			return getLocaleTime(mCreateAt);
		}

		public String getSessionID() {
			return mSessionID;
		}

		public int getExecutionCount() {
			return mExecutionCount;
		}
	}

	@Override
	public String toString() {
		// Builds the text from two optional pieces, header first and then session. Each piece is
		// skipped when null, so the result is an empty string when both are null.
		String done = "";
		if (getHttpResponseHeader() != null) {
			done = " { Header :- " + getHttpResponseHeader().toString() + " }";
		}
		if (mCreateSessionResponse != null) {
			done = done + " { Session :- " + mCreateSessionResponse.toString()
					+ " {";
		}
		return done;
	}

	/**
	 * Holds the output block of the job; getSessionURL returns the RTMP URL taken from rtmp_url.
	 */
	public class SessionJobDetail {
		@SerializedName("rtmp_url")
		private String mSessionURL;

		@SerializedName("deviceStatus")
		private int mDeviceStatus;

		@SerializedName("reason")
		private String mReason;

		public String getReason() {
			return mReason;
		}

		public String getSessionURL() {
			return mSessionURL;
		}

		public int getDeviceStatus() {
			return mDeviceStatus;
		}

	}
}
