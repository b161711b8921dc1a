/*
 * Checked exception for invalid input, thrown for example by SelrotiaOrder on a null order ID; it
 * may wrap a cause.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;

public class SelrotiaException extends Exception {
	public SelrotiaException(@NonNull String message) {
		super(message);
	}

	public SelrotiaException(@NonNull String message, @NonNull Throwable cause) {
		super(message, cause);
	}
}
