package com.jalbebex.framework.core.connectivityManager.setup;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPRequestSendRecvTask {

	private static final int TIMEOUT = 5000;

	/**
	 * A blocking GET of a camera command URL, with Basic auth unless user is empty. Returns the
	 * body, or null when the camera does not answer 200.
	 */
	public static String sendRequest_block_for_response_with_timeout(String url, String user, String pass) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (user != null && !user.isEmpty()) {
				String usrPass = user + ":" + pass;
				conn.addRequestProperty("Authorization", "Basic " + Base64.encodeToString(usrPass.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			if (conn.getResponseCode() != 200) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
