package com.selrotia.androidsdk;

import android.support.annotation.NonNull;

/**
 * Base API URL per environment. Both real endpoints end with a slash after the version path.
 */
enum SelrotiaEnvironment {
	STAGING("http://api-staging.example/v2/"),
	PRODUCTION("https://api.example/v2/"),
	TEST("");

	@NonNull
	private final String apiEndpoint;

	SelrotiaEnvironment(@NonNull String apiEndpoint) {
		this.apiEndpoint = apiEndpoint;
	}

	@NonNull
	public String getApiEndpoint() {
		// The setting hubble.analytics.url points PRODUCTION at another server (a run's stand-in).
		return this == PRODUCTION ? System.getProperty("hubble.analytics.url", apiEndpoint) : apiEndpoint;
	}
}
