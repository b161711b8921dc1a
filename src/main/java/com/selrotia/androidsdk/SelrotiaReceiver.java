/*
 * Base receiver for apps that want the token. onReceive is final, ignores any other action, and
 * hands the TOKEN_EXTRA string to onTokenRegistration.
 */
package com.selrotia.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class SelrotiaReceiver extends BroadcastReceiver {
	public static final String TOKEN_REGISTRATION_ACTION = "com.selrotia.androidsdk.TOKEN_REGISTRATION_ACTION";
	public static final String TOKEN_EXTRA = "SELROTIA_TOKEN_EXTRA";

	@Override
	public final void onReceive(@NonNull Context context, @NonNull Intent intent) {
		if (TOKEN_REGISTRATION_ACTION.equals(intent.getAction())) {
			// getStringExtra returns null when the extra is missing, so the token may be null
			// despite the annotation.
			onTokenRegistration(context, intent.getStringExtra(TOKEN_EXTRA));
		}
	}

	public abstract void onTokenRegistration(@NonNull Context context, @NonNull String token);

}
