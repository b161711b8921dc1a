/*
 * Builds the "device" event that asks the API to add or remove an advertising ID. Selrotia sends a
 * REMOVE for the old ID and then an ADD for the new one whenever the ID or the customer changes.
 * The event records the action string and stores the ID under its field key.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

class SelrotiaAdvertisingIdManagement extends SelrotiaEvent {
    static final String EVENT_TYPE = "device";

    SelrotiaAdvertisingIdManagement(
            @NonNull final Action action,
            @Nullable final String advertisingId
    ) {
        super(EVENT_TYPE, AdvertisingIdFields.values());

        action(action.getValue());
        // Stored as given. Selrotia only builds this event with a non-null ID.
        putField(AdvertisingIdFields.ADVERTISING_ID, advertisingId);
    }

    /**
     * Each constant's value becomes the event's action string. ADD and REMOVE are always sent as a
     * pair when an ID is swapped.
     */
    enum Action {
        ADD("add_advertising_id"),
        REMOVE("remove_advertising_id");

        @NonNull
        private final String value;

        Action(@NonNull final String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * The only field this event declares; getKey gives the key name the ID is stored under.
     */
    enum AdvertisingIdFields implements Field {
        ADVERTISING_ID("advertising_id");

        @NonNull
        private final String eventKey;

        AdvertisingIdFields(@NonNull final String eventKey) {
            this.eventKey = eventKey;
        }

        @Override
        @NonNull
        public String getKey() {
            return eventKey;
        }
    }
}
