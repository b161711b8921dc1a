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
		return apiEndpoint;
	}
}
