/*
 * Background worker that reconciles the current Firebase instance-ID token with the one saved in
 * preferences. On a change it sends a remove event for the old token, if any, then an add event
 * for the new one; it then saves the token and broadcasts it.
 */
package com.selrotia.androidsdk;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import timber.log.Timber;

public class SelrotiaRegistrationIntentService extends IntentService {

	public SelrotiaRegistrationIntentService() {
		super(TAG);
	}

	private static final String TAG = "ZRegIntentService";

	@VisibleForTesting
	Intent tokenRegistrationIntent;

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		try {

			final Selrotia selrotia = Selrotia.getInstance();
			final String token = selrotia.getInstanceID().getToken();
			final UserSettings preferences = selrotia.getPreferences();
			final String storedToken = preferences.getRegisteredToken();
			final String storedCustomerId = preferences.getCustomerId();

			// Any exception, including this one, jumps to the catch below, so nothing is stored or
			// broadcast.
			if(token == null) {
				throw new IllegalStateException("Null Firebase token!");
			}

			// Check if current token doesn't match the token in storage
			if(!token.equals(storedToken)) {
				if(storedToken != null) {
					Timber.d("sending token remove event for token %s and customer %s", storedToken, storedCustomerId);
					selrotia.sendRemoveTokenEvent(storedToken);
				}

				// If sending fails, the token is not saved, so the next run sees the mismatch
				// again and retries.
				selrotia.sendAddTokenEvent(token);
			}

			// Save the token
			Timber.d("storing token %s in local storage", token);

			preferences.setRegisteredToken(token);

			// Notify receivers that registration has completed
			tokenRegistrationIntent = new Intent(SelrotiaReceiver.TOKEN_REGISTRATION_ACTION);
			tokenRegistrationIntent.putExtra(SelrotiaReceiver.TOKEN_EXTRA, token);
			// Restricts delivery to receivers in this app's package.
			tokenRegistrationIntent.setPackage(getPackageName());
			sendBroadcast(tokenRegistrationIntent);
		} catch (Exception e) {
			Timber.d(e, "Failed to complete token refresh");
		}
	}
}
