/*
 * Subclasses the Selrotia SDK receiver; when that SDK reports a token registration, it only shows
 * a short toast and does not use the token.
 */
package com.jalbebex.framework.service.notification;

import android.content.Context;
import android.widget.Toast;

public class SelrotiaReceiver extends com.selrotia.androidsdk.SelrotiaReceiver {

    @Override
    public void onTokenRegistration(Context context, String token) {
        Toast.makeText(context, "ontokenRegistration", Toast.LENGTH_SHORT).show();
    }
}
