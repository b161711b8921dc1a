/*
 * Builds a customer-profile event. The constructor reserves the four CustomerDimensionFields keys
 * and records the device time zone. The chained setters fill in email and names through the
 * protected Field overload of putField, which skips the reserved-key check that the public String
 * overload enforces.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.TimeZone;

public class SelrotiaCustomersDimension extends SelrotiaEvent {
	static final String EVENT_TYPE = "customers_dimension";


	public SelrotiaCustomersDimension() {
		super(EVENT_TYPE, CustomerDimensionFields.values());
		// Captured once, when the object is built, as an ID such as "Europe/Paris"; a later change
		// to the device zone does not update it.
		putField(CustomerDimensionFields.TIMEZONE_KEY, TimeZone.getDefault().getID());
	}

	@NonNull
	public SelrotiaCustomersDimension email(@Nullable String email) {
		putField(CustomerDimensionFields.EMAIL_KEY, email);
		return this;
	}

	@NonNull
	public SelrotiaCustomersDimension firstName(@Nullable String firstName) {
		putField(CustomerDimensionFields.FIRST_NAME_KEY, firstName);
		return this;
	}

	@NonNull
	public SelrotiaCustomersDimension lastName(@Nullable String lastName) {
		putField(CustomerDimensionFields.LAST_NAME_KEY, lastName);
		return this;
	}

	enum CustomerDimensionFields implements SelrotiaEvent.Field {
		EMAIL_KEY("email"),
		FIRST_NAME_KEY("first_name"),
		LAST_NAME_KEY("last_name"),
		TIMEZONE_KEY("last_observed_timezone");

		@NonNull
		private final String eventKey;

		CustomerDimensionFields(@NonNull String eventKey) {
			this.eventKey = eventKey;
		}

		@NonNull
		@Override
		public String getKey() {
			return eventKey;
		}
	}
}
