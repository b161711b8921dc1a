/*
 * Sends one camera command to the REST service on a background thread and reports the outcome to a
 * CameraCommandCallback. Callers set the API key, registration ID, request body, callback and
 * optionally the timeout before executing the task, because doInBackground reads those fields. A
 * 200 reply carries the command output directly. A 202 reply starts polling the job status, using
 * the job ID and Retry-After delay taken from the response headers, until output arrives, an error
 * occurs or the deadline passes. doInBackground writes mSuccess and mServerErrorCode, and
 * onPostExecute reads them to choose which callback to call.
 */
package base.hubble.command;

import android.os.AsyncTask;
import android.util.Log;

import base.hubble.Api;
import base.hubble.Models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class PublishCommandTask extends AsyncTask<String, Void, String> {
	private static final String TAG = PublishCommandTask.class.getSimpleName();

	private static final String HEADER_LOCATION = "Location";
	/**
	 * A Location value that starts with this prefix gives the job ID as the rest of the string,
	 * e.g. /v1/jobs/abc becomes abc.
	 */
	private static final String HEADER_LOCATION_PREFIX = "/v1/jobs/";
	private static final String HEADER_RETRY_AFTER = "Retry-After";

	/**
	 * Milliseconds. One deadline covers the publish request and all the job status polls together.
	 */
	private static final long PUBLISH_COMMAND_TIMEOUT_DEFAULT = 30000L;

	private String mApiKey;
	private String mRegistrationId;
	private PublishCommandRequestBody mCommandRequestBody;
	/**
	 * Written by parseForLocationAndRetry. It stays null if no matching Location header has been
	 * seen.
	 */
	private String mJobId = null;
	/**
	 * Seconds to wait between 202 polls. It stays 0 until a Retry-After header is parsed.
	 */
	private int mRetryTime = 0;
	private CameraCommandCallback mCommandCallback = null;
	private boolean mSuccess = false;
	/**
	 * -1 means no HTTP status was obtained. Otherwise it holds the latest status from the publish
	 * reply, a job status reply or an error body.
	 */
	private int mServerErrorCode = -1;
	private long mCommandTimeout = PUBLISH_COMMAND_TIMEOUT_DEFAULT;
	private Gson mGson;
	private GsonConverter mGsonConverter;

	public PublishCommandTask() {
		GsonBuilder builder = new GsonBuilder();
		mGson = builder.create();
		mGsonConverter = new GsonConverter(mGson);
	}

	public void setCommandCallback(CameraCommandCallback commandCallback) {
		mCommandCallback = commandCallback;
	}

	public void setApiKey(String apikey) {
		mApiKey = apikey;
	}

	public void setRegistrationId(String registrationId) {
		mRegistrationId = registrationId;
	}

	public void setCommandRequestBody(PublishCommandRequestBody commandRequestBody) {
		mCommandRequestBody = commandRequestBody;
	}

	public void setCommandTimeout(long commandTimeout) {
		mCommandTimeout = commandTimeout;
	}

	@Override
	protected String doInBackground(String... params) {
		String commandOutput = null;

		Response publishCommandRawRes = null;
		// create timeout time
		long publishCommandEndTime = System.currentTimeMillis() + mCommandTimeout;
		try {
			publishCommandRawRes = Api.getInstance().getService().publishCommand(mApiKey, mRegistrationId, mCommandRequestBody);
		} catch (RetrofitError e) {
			Log.e(TAG, Log.getStackTraceString(e));
			// For an HTTP error the status comes from the parsed error body. If that body cannot
			// be parsed, mServerErrorCode stays -1 and the task ends as failed.
			PublishCommandResponseData publishCommandErrorRes = getErrorBody(e);

			if (publishCommandErrorRes != null) {
				mServerErrorCode = publishCommandErrorRes.getStatus();
				Log.e(TAG, "Publish command status: " + mServerErrorCode);
			}
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		// If the publish call itself ran past the deadline, even a successful response is dropped
		// and the callback gets onCommandFailed.
		if (System.currentTimeMillis() < publishCommandEndTime) {
			// check for null first
			if (publishCommandRawRes != null) {
				mServerErrorCode = publishCommandRawRes.getStatus();

				List<Header> headers = publishCommandRawRes.getHeaders();
				TypedInput body = publishCommandRawRes.getBody();
				// Headers are parsed before the status branch so that a 202 already has its job ID
				// and retry delay for the first poll.
				parseForLocationAndRetry(headers);

				// The body is parsed for every status but is only read when the status is 200.
				PublishCommandResponseBody publishCommandResponseBody = parseResponseBody(body);

				if (mServerErrorCode == 200) {
					if (publishCommandResponseBody != null) {
						PublishCommandResponseData publishCommandResponseData = publishCommandResponseBody.getResponse();
						if (publishCommandResponseData != null) {
							PublishCommandOutput cameraCommandResponse = publishCommandResponseData.getOutput();
							if (cameraCommandResponse != null) {
								// Success depends only on the output object being present; its
								// message may still be null and is passed on as it is.
								mSuccess = true;
								commandOutput = cameraCommandResponse.getMessage();
							} else {
								Log.e(TAG, "Publish command success but no camera response data");
							}
						} else {
							Log.e(TAG, "Publish command response is null");
						}
					} else {
						Log.e(TAG, "Publish command raw response is null");
					}
				} else if (mServerErrorCode == 202) {
					// check for job status
					do {
						try {
							// get the job status of the corresponding job ID
							Response jobStatusRes = Api.getInstance().getService().getJobStatus(mApiKey, mJobId);
							if (jobStatusRes != null) {
								mServerErrorCode = jobStatusRes.getStatus();

								Log.d(TAG, "Command response, get job status code: " + mServerErrorCode);

								TypedInput jobStatusBody = jobStatusRes.getBody();

								Models.ApiResponse<PublishCommandJobBasedData> jobStatusResBody = parseJobStatusResponseBody(jobStatusBody);

								// keep process going according to job status response
								if (mServerErrorCode == 200) {
									if (jobStatusResBody != null) {
										PublishCommandJobBasedData jobStatusResData = jobStatusResBody.getData();
										if (jobStatusResData != null) {
											PublishCommandOutput cameraJobStatusCommandOutput = jobStatusResData.getOutput();
											if (cameraJobStatusCommandOutput != null) {
												mSuccess = true;
												commandOutput = cameraJobStatusCommandOutput.getMessage();
												// return so it can go to onPostExecute
												return commandOutput;
											} else {
												Log.e(TAG, "Publish command job status output is null");
											}
										} else {
											Log.e(TAG, "Publish command job status data is null");
										}
									} else {
										Log.e(TAG, "Publish command job status response is null");
									}

									Log.d(TAG, "Command job status 200 but response is empty, retrying...");

									try {
										// sleep for 1 sec then retry till it reach the timeout
										Thread.sleep(1000);
									} catch (InterruptedException e) {

									}
								} else if (mServerErrorCode == 202) {
									// Each 202 reply refreshes the job ID and retry delay from its
									// own headers.
									parseForLocationAndRetry(jobStatusRes.getHeaders());

									// sleep for the defined retry time then retry again
									try {
										// Retry-After is in seconds, so 5 sleeps 5000 ms. A delay
										// of 0 polls again immediately.
										Thread.sleep(mRetryTime * 1000);
									} catch (InterruptedException e) {

									}
								} else {
									// check if there is reason for the error
									PublishCommandJobBasedData jobStatusResData = jobStatusResBody != null ? jobStatusResBody.getData() : null;
									if (jobStatusResData != null && jobStatusResData.getOutput() != null) {
										Log.e(TAG, "Publish command job status error: status " + jobStatusResData.getOutput().getStatus() + ", reason:"
												+ jobStatusResData.getOutput().getReason());
									}

									// Any status other than 200 or 202 ends polling. For 5xx
									// statuses this first adds a random pause before the callback
									// runs.
									handleServerOverloaded(mServerErrorCode);
									// exit and handle next command
									break;
								}
							} else {
								/** This will return null if the timeout for the job status query has reach */
								Log.e(TAG, "Command response, job status query timeout");

								// don't try anymore, exit and handle next command
								break;
							}
						} catch (RetrofitError e) {
							Log.e(TAG, Log.getStackTraceString(e));
							PublishCommandResponseData publishCommandErrorRes = getErrorBody(e);
							if (publishCommandErrorRes != null) {
								mServerErrorCode = publishCommandErrorRes.getStatus();
								Log.e(TAG, "Publish command job status error: " + mServerErrorCode);
							}

							// exit and handle next command
							break;
						} catch (Exception e) {
							Log.e(TAG, Log.getStackTraceString(e));

							// exit and handle next command
							break;
						}
						// if the timeout has not yet reach, and job status is not SC_OK or there is no exception during the process
					} while (System.currentTimeMillis() < publishCommandEndTime && !isCancelled());
				} else {
					Log.e(TAG, "Publish command failed, error code: " + mServerErrorCode);
					// A failed publish gets the same random pause for 5xx statuses before the task
					// returns.
					handleServerOverloaded(mServerErrorCode);
				}
			} else {
				Log.e(TAG, "Publish command null response");
			}
		} else {
			Log.e(TAG, "Publish command timeout is reach, don't try anymore");
		}

		// This stays null unless a 200 reply with output was received.
		return commandOutput;
	}

	@Override
	protected void onPostExecute(String commandResponse) {
		// This runs on the main thread once doInBackground returns. Without a callback the result
		// is discarded.
		if (mCommandCallback != null) {
			if (mSuccess) {
				mCommandCallback.onCommandSuccess(commandResponse);
			} else {
				mCommandCallback.onCommandFailed();
			}
		}
	}

	/**
	 * The sleep happens on the background thread, so a 5xx status delays the failure callback by 5
	 * to 10 seconds. Lower statuses return at once.
	 */
	private void handleServerOverloaded(int serverErrorCode) {
		long sleepTime = getRandomSleepTime();
		Log.d(TAG, "Publish command error code: " + serverErrorCode);
		if (serverErrorCode >= 500) {
			Log.d(TAG, "Publish command when server overloaded, random sleep time: " + sleepTime);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {

			}
		}
	}

	private PublishCommandResponseData getErrorBody(RetrofitError e) {
		try {
			// Any RuntimeException from converting the error body is logged and turned into null,
			// so the caller keeps its current status code.
			return (PublishCommandResponseData) e.getBodyAs(PublishCommandResponseData.class);
		} catch (RuntimeException ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
			return null;
		}
	}

	private long getRandomSleepTime() {
		// this will be sleeping from 5 seconds to 10 seconds
		int minSleepTime = 5;
		Random random = new Random();
		// nextInt(6) gives 0 to 5 and adding 5 gives 5 to 10 inclusive. For example, 3 becomes 8,
		// which is 8000 ms.
		int randomSleepTime = random.nextInt(minSleepTime + 1) + minSleepTime; // [5 - 10] will be the range
		long sleepTime = randomSleepTime * 1000;
		return sleepTime;
	}

	/**
	 * Header names are matched without regard to case. A later header with the same name
	 * overwrites an earlier one. Values from earlier responses are kept when a new response lacks
	 * these headers.
	 */
	private void parseForLocationAndRetry(List<Header> headers) {
		if (headers != null) {
			for (Header header : headers) {
				if (header.getName() != null) {
					// get location
					if (header.getName().equalsIgnoreCase(HEADER_LOCATION)) {
						String locationRes = header.getValue();
						if (locationRes != null && locationRes.startsWith(HEADER_LOCATION_PREFIX)) {
							mJobId = locationRes.substring(HEADER_LOCATION_PREFIX.length());
						}
					}
					// get retry time
					if (header.getName().equalsIgnoreCase(HEADER_RETRY_AFTER)) {
						String retryAfter = header.getValue();
						try {
							mRetryTime = Integer.parseInt(retryAfter);
						} catch (NumberFormatException e) {
							Log.e(TAG, Log.getStackTraceString(e));
							// A Retry-After value that is not an integer, including null, falls
							// back to 3 seconds.
							mRetryTime = 3;
						}
					}
				}
			}
		} else {
			Log.e(TAG, "Parse command response for location and retry failed, null headers");
		}

		Log.d(TAG, "Parsed command response job id: " + mJobId + ", retry:" + mRetryTime);
	}

	private PublishCommandResponseBody parseResponseBody(TypedInput body) {

		PublishCommandResponseBody commandResponseBody = null;
		try {
			// The anonymous TypeToken supplies the target type. A ConversionException is logged
			// and gives null.
			commandResponseBody = (PublishCommandResponseBody) mGsonConverter.fromBody(body, new TypeToken<PublishCommandResponseBody>() {
			}.getType());
		} catch (ConversionException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		if (commandResponseBody == null) {
			Log.e(TAG, "Parse command response body null");
		}

		return commandResponseBody;
	}

	private Models.ApiResponse<PublishCommandJobBasedData> parseJobStatusResponseBody(TypedInput body) {
		Models.ApiResponse<PublishCommandJobBasedData> jobStatusRes = null;
		try {
			// The generic wrapper type needs a TypeToken to keep its type argument. A conversion
			// failure gives null, which the polling loop treats as an empty 200 reply.
			jobStatusRes = (Models.ApiResponse<PublishCommandJobBasedData>) mGsonConverter.fromBody(body,
					new TypeToken<Models.ApiResponse<PublishCommandJobBasedData>>() {
					}.getType());
		} catch (ConversionException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		if (jobStatusRes == null) {
			Log.e(TAG, "Parse command job status response body null");
		}

		return jobStatusRes;
	}
}
