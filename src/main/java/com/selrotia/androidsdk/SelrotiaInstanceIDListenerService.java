package com.selrotia.androidsdk;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * If the application registers for Instance ID, make sure to start the Selrotia InstanceID Listener
 * else the Push Event may not be sent to the API
 * */

public class SelrotiaInstanceIDListenerService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		// Each refresh hands off to SelrotiaRegistrationIntentService, which compares the new token
		// with the stored one and sends the add and remove events.
		Intent intent = new Intent(this, SelrotiaRegistrationIntentService.class);
		startService(intent);
	}
}
