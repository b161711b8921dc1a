/*
 * Stand-in for the old Recurly Android SDK (com.recurly.android), called members only. Recurly
 * turns card data into a one-time payment token; there is no billing service here, so this
 * stand-in answers unpaid: every token request fails, on the main thread as the SDK answers.
 */
package com.recurly.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.recurly.android.network.RecurlyError;
import com.recurly.android.network.request.CardPaymentRequest;

public class RecurlyApi {

    public interface TokenResponseHandler {
        void onTokenSuccess(String token);

        void onTokenFailure(RecurlyError error);
    }

    private static RecurlyApi sInstance;

    private RecurlyApi() {
    }

    public static synchronized RecurlyApi getInstance(Context context, String publicKey) {
        if (sInstance == null) {
            sInstance = new RecurlyApi();
        }
        return sInstance;
    }

    /** Never mints a token: the handler always gets a failure. */
    public void getPaymentToken(CardPaymentRequest request, final TokenResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onTokenFailure(new RecurlyError("Card not tokenised: no billing service is available"));
            }
        });
    }
}
