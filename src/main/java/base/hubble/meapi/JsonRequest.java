/*
 * Sends one HTTP request with an optional JSON body and returns either the raw HttpResponse or a
 * Gson-parsed JsonResponse. Callers set url, method and jsonData on an instance, then call
 * getResponse or getHttpResponse. The static init values (user agent, tenant, application id) are
 * shared by every instance and sent as headers. HTTPS and plain HTTP take parallel paths, but only
 * the HTTPS path logs and adds the tenant headers. The read timeout is taken from PublicDefines
 * and reset to 30000 after each call that returns, so a custom timeout covers one request only.
 */
package base.hubble.meapi;

import android.util.Log;

import base.hubble.MySSLSocketFactory;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class JsonRequest {
	private final static String TAG = "JsonRequest";
	/**
	 * Shared by all instances, both to serialize map bodies and to parse replies.
	 */
	public final static Gson gson = new Gson();
	private String url;
	private String method;
	private String jsonData;
	/**
	 * These defaults stay in effect until init is called.
	 */
	private static String userAgentHeader = "JsonRequest/0(0)";
	private static String authTenant = null;
	private static String applicationID = null;

	public static void init(String _UserAgentHeader) {
		init(_UserAgentHeader, null, null, null);
	}

	/**
	 * Null tenantID or packageName leaves the earlier value in place, so a later call with nulls
	 * keeps both. For example, packageName "app" with version "3" gives applicationID "app:3".
	 */
	public static void init(String _UserAgentHeader, String tenantID,
			String packageName, String version) {
		userAgentHeader = _UserAgentHeader;
		if (tenantID != null)
			authTenant = tenantID;
		if (packageName != null)
			applicationID = packageName + ":" + version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getJsonData() {
		return jsonData;
	}

	/**
	 * The map is serialized at call time, so later changes to it are not sent.
	 */
	public void setJsonData(Map json) {
		this.jsonData = gson.toJson(json);
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	private String hideApiKey(String str) {
		String stPara = null;
		String returnVal = str;
		try {
			if (str.indexOf("api_key") > 0) {
				int start = ((str.indexOf("api_key")));
				int count = "api_key".length() + 1; // string api_key
															// plus =
				int tenKey = 20; // api key length
				int len = count + tenKey;
				int end = start + len;

				if (start >= 0) {
					stPara = str.substring(start, end);
					returnVal = str.replace(stPara, "");
				}
			} else
				returnVal = str;
		} catch (Exception ex) {
		}
		if (returnVal != null) {
			returnVal = returnVal.replace("password", "").replace(
					"authentication_token", "");
		}
		return returnVal;
	}

	/**
	 * Masks credentials before they are logged. For example, "q?api_key=abc123&x=1" becomes
	 * "q?api_key=HIDDEN&x=1". For password and authentication_token, everything up to the next
	 * comma or the end of the string is replaced. Quoted JSON keys come out unquoted, as
	 * api_key:HIDDEN.
	 */
	private String removeSecret(String str) {
		String srcText = str;
		if (srcText == null || srcText.length() == 0)
			return "";

		// remove api_key=XXXX
		srcText = srcText
				.replaceAll("api_key=[\\w[+-_]]+", "api_key=HIDDEN");
		// remove password
		srcText = srcText.replaceAll("password=([^,]+)", "password=HIDDEN");
		// remove authentication_token
		srcText = srcText.replaceAll("authentication_token=([^,]+)", "authentication_token=HIDDEN");

		// remove api_key:XXX
		srcText = srcText.replaceAll("\"api_key\":\"[\\w[+-_]]+\"",
				"api_key:HIDDEN");
		// remove password if present
		srcText = srcText.replaceAll("\"password\":\"([^,]+)\"", "password:HIDDEN");
		srcText = srcText.replaceAll("\"authentication_token\":\"([^,]+)\"", "authentication_token:HIDDEN");
		

		return srcText;
	}

	/**
	 * Returns the status code and the first line of the body, which is -1 and null when no code
	 * was obtained.
	 */
	public HttpResponse getHttpResponse() throws MalformedURLException,
			SocketTimeoutException, IllegalArgumentException, IOException {
		String response = null;
		int responseCode = -1;
		Map<String, List<String>> responseHeaders = null;
		// An invalid url throws here, before any connection is opened.
		URL url = new URL(this.url);
		
		if (this.url.startsWith("https")){
			Log.d(TAG, "Perform server request: " + removeSecret(this.url));
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setSSLSocketFactory(new MySSLSocketFactory(conn.getSSLSocketFactory()));
			conn.setRequestMethod(this.method);
			conn.addRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("User-Agent", userAgentHeader);
			// The three extra headers are sent only when init was given both a tenant and a
			// package name.
			if (authTenant != null && applicationID != null) {
				conn.setRequestProperty("X-Auth-Tenant", authTenant);
				conn.setRequestProperty("X-Application-Id", applicationID);
				conn.setRequestProperty("X-Application-Platform", "android");
			}

			// The connect timeout is fixed at 15 seconds; only the read timeout can be configured.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(PublicDefines.getHttpTimeout());

			// Add data (exception for GET and DELETE method)
			if (!(method.equalsIgnoreCase(PublicDefines.HTTP_MEHOD_GET) || method
					.equalsIgnoreCase(PublicDefines.HTTP_METHOD_DELETE))
					&& jsonData != null && !jsonData.equals("")) {
				// A body is written only for methods other than GET and DELETE, and only when
				// jsonData is non-empty. setDoOutput must come before getOutputStream.
				conn.setDoOutput(true);
				// jsonData is sent as UTF-8 bytes.
				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				Log.d(TAG, "Sending data: " + removeSecret(jsonData));
				out.write(jsonData.getBytes("UTF-8"));
				out.flush();
				out.close();
			}

			// Send request and receive response
			BufferedReader reader = null;
			try {
				// getResponseCode sends the request. Codes 1 to 399 are read from the input stream
				// and all others from the error stream. Only the first line is kept, so a body
				// spread over several lines is cut short.
				responseCode = conn.getResponseCode();
				if (responseCode > 0 && responseCode < 400) {
					reader = new BufferedReader(new InputStreamReader(
							new BufferedInputStream(conn.getInputStream(),
									20 * 1024)));
					response = reader.readLine();
				} else {
					reader = new BufferedReader(new InputStreamReader(
							new BufferedInputStream(conn.getErrorStream())));
					response = reader.readLine();
				}
				Log.d(TAG, "Server response code: " + responseCode
						+ " data: " + removeSecret(response));
				// Headers are captured only on this path, so after an exception they stay null.
				responseHeaders = conn.getHeaderFields();

			} catch (IOException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				if (conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							new BufferedInputStream(conn.getErrorStream())));
					response = reader.readLine();
				}
				Log.d(TAG, "Exception: Server response code: " + responseCode
						+ " data: " + removeSecret(response));

				Gson gson = new Gson();
				JsonResponse jsonRes = null;
				try {
					// A body that does not parse is ignored, and the code stays at the HTTP value,
					// or -1 if getResponseCode itself threw.
					jsonRes = gson.fromJson(response,
							JsonResponse.class);
				} catch (JsonSyntaxException ex) {
				}
				// After an IOException the status comes from the status field of the error body,
				// when one parses, replacing the HTTP code.
				if (jsonRes != null)
					responseCode = jsonRes.getStatus();
			} catch (Exception e) {
				// Any other failure is logged and swallowed, and the method still returns whatever
				// code and body were set so far.
				Log.d(TAG, "Exception when perform json request");
				e.printStackTrace();
			} finally {
				release(reader, conn);
			}

		} else {
		// Same steps as the HTTPS path, but without logging or tenant headers, and with no catch
		// for non-IO exceptions, so those propagate to the caller. Headers are never captured
		// here.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(this.method);
		conn.addRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("User-Agent", userAgentHeader);

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(PublicDefines.getHttpTimeout());

		// Add data (exception for GET and DELETE method)
		if (!(method.equalsIgnoreCase(PublicDefines.HTTP_MEHOD_GET) || method
				.equalsIgnoreCase(PublicDefines.HTTP_METHOD_DELETE))
				&& jsonData != null && !jsonData.equals("")) {
			conn.setDoOutput(true);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(jsonData.getBytes("UTF-8"));
			out.flush();
			out.close();
		}

		// Send request and receive response
		BufferedReader reader = null;
		try {
			responseCode = conn.getResponseCode();
			if (responseCode > 0 && responseCode < 400) {
				reader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(conn.getInputStream(),
								20 * 1024)));
				response = reader.readLine();
			} else {
				reader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(conn.getErrorStream())));
				response = reader.readLine();
			}

		} catch (IOException e) {
			Log.e(TAG, Log.getStackTraceString(e));
			if (conn.getErrorStream() != null) {
				reader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(conn.getErrorStream())));
				response = reader.readLine();
			}

			Gson gson = new Gson();
			JsonResponse jsonRes = null;
			try {
				jsonRes = gson.fromJson(response, JsonResponse.class);
			} catch (JsonSyntaxException ex) {
			}
			if (jsonRes != null)
				responseCode = jsonRes.getStatus();
		} finally {
			release(reader, conn);
		}

		}
		// Reset the timeout for following requests to the default 30s
		PublicDefines.setHttpTimeout(30000);
		HttpResponse httpResponse = new HttpResponse(responseCode, response);
		httpResponse.setResponseHeaders(responseHeaders);
		return httpResponse;
	}

	/** Closes the reader, when one was opened, and the connection. */
	private static void release(BufferedReader reader, HttpURLConnection conn) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException ex) {
			}
		}
		// The connection is disconnected even when no reader was opened.
		conn.disconnect();
	}

	/**
	 * For a positive code, the body is parsed into type and given the headers. A parse error, or a
	 * null body, returns null. For a code of zero or below, such as -1, a plain JsonResponse is
	 * built instead, with that status and the raw body as its message. An IllegalArgumentException
	 * is printed and yields null.
	 */
	public JsonResponse getResponse(Type type) throws SocketTimeoutException,
			MalformedURLException, IOException {
		JsonResponse res = null;
		try {
			HttpResponse httpRes = getHttpResponse();
			if (httpRes.getResponseCode() > 0) {
				try {
					res = gson.fromJson(httpRes.getResponse(), type);
					if (res != null) {
						Map<String, List<String>> responseHeaders = httpRes
								.getResponseHeaders();
						res.setResponseHeaders(responseHeaders);
					}
				} catch (JsonSyntaxException e) {
				}
			} else {
				// return a default json response with status code and error
				// message
				res = new JsonResponse();
				res.setStatus(httpRes.getResponseCode());
				res.setMessage(httpRes.getResponse());
				Map<String, List<String>> responseHeaders = httpRes
						.getResponseHeaders();
				res.setResponseHeaders(responseHeaders);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return res;
	}

	@Deprecated
	private static class InsecureDebugSSL {
		public final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		};

		/**
		 * Trust every server - don't check for any certificate
		 */

		private static void trustAllHosts() {
			// Create a trust manager that does not validate certificate chains
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					return new java.security.cert.X509Certificate[] {};
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}
			} };

			// Install the all-trusting trust manager
			try {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, trustAllCerts, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
