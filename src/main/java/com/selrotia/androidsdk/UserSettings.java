/*
 * Abstracts where the SDK keeps its per-user values, so Selrotia can be built with a substitute
 * store. Getters return null for values never stored, and only the advertising ID and customer ID
 * setters accept null.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface UserSettings {
    @Nullable String getAdvertisingId();
    void setAdvertisingId(@Nullable final String advertisingId);

    @Nullable String getApplicationId();
    void setApplicationId(@NonNull final String applicationId);

    @Nullable String getCustomerId();
    void setCustomerId(@Nullable final String customerId);

    @Nullable String getRegisteredToken();
    void setRegisteredToken(@NonNull final String token);

    @Nullable String getVuid();
    void setVuid(@NonNull final String vuid);
}
