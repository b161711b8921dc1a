package base.hubble.meapi;

import java.util.List;
import java.util.Map;

/**
 * Raw result of JsonRequest.getHttpResponse: the status code and the first line of the body.
 */
public class HttpResponse {

	private final int responseCode;
	private final String response;
	private Map<String, List<String>> responseHeaders;

	public HttpResponse(int responseCode, String response) {
		this.responseCode = responseCode;
		this.response = response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
}
