/*
 * Builds a GET that polls a job by its id, with the id forming the path and the API key in the
 * query, and reads the reply as a JobStatusResponse.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonRequest;
import base.hubble.meapi.PublicDefines;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class JobStatusRequest extends JsonRequest {

	/**
	 * The template has no leading slash or version, so jobid must itself supply the whole path
	 * that follows SERVER_URL before ".json" is appended.
	 */
	private static final String JOB_REQUEST_KEY_URI_V1 = "%s.json?api_key=%s";
	private static final String JOB_REQUEST_KEY_HTTP_METHOD = "GET";

	/**
	 * Builds a GET request for the status of the given job.
	 * @param api_key
	 * @param jobid
	 */
	public JobStatusRequest(String api_key, String jobid) {

		String url = getURL(api_key, jobid);

		Map<String, Object> json = new HashMap<String, Object>();
		setUrl(PublicDefines.SERVER_URL + url);
		setMethod(JOB_REQUEST_KEY_HTTP_METHOD);
		setJsonData(json);
	}

	private String getURL(String api_key, String jobid) throws NullPointerException {

		// A null job id throws NullPointerException out of the constructor before the URL is set;
		// api_key is not checked.
		if (jobid == null) {
			throw new NullPointerException("Null Job ID ");
		} else {
			String url = String.format(JOB_REQUEST_KEY_URI_V1, jobid,
					api_key);
			return url;
		}
	}


	public JobStatusResponse getResponse() throws MalformedURLException,
			SocketTimeoutException, IOException {
		return (JobStatusResponse) super.getResponse(JobStatusResponse.class);
	}
}
