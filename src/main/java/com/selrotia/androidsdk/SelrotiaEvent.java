/*
 * Base for every analytics event: a string event type plus a mutable map of field names to values,
 * filled through chained setters that return the same instance. Each constructor turns a Field
 * array into a set of reserved keys. The public putField(String, Object) refuses those keys, while
 * the protected putField(Field, Object) and the named setters write them directly. Code inside the
 * package can read the type, an unmodifiable view of the map, and key lookups.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Strings;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelrotiaEvent {
	public static final String PLATFORM_ID = "android";

	@NonNull
	final private Map<String, Object> fields = new HashMap<>();

	@NonNull
	final private String eventType;

	interface Field {
		String getKey();
	}

	enum EventField implements Field {
		ACTION("vdl_action"),
		CUSTOMER_ID("customer_id"),
		APP_ID("app_id"),
		PLATFORM("platform"),
		MOBILE_SDK_VERSION("selrotia_mobile_sdk_version"),
		TIMESTAMP("ts"),
		VUID("vuid");

		@NonNull
		private final String key;

		EventField(@NonNull String key) {
			this.key = key;
		}

		@NonNull
		@Override
		public String getKey() {
			return key;
		}
	}

	/**
	 * Holds only the keys of the Field array passed in. A subclass therefore reserves its own keys
	 * instead of EventField's; SelrotiaPageView reserves just "page".
	 */
	private final Set<String> reservedKeys;

	/**
	 * Reserves the EventField keys, such as "customer_id" and "ts", so callers must set them
	 * through the named setters.
	 */
	public SelrotiaEvent(@NonNull String eventType) {
		this(eventType, EventField.values());
	}

	protected SelrotiaEvent(@NonNull String eventType, Field[] fields) {
		this.eventType = eventType;
		this.reservedKeys = new HashSet<>();
		protectFields(fields);
	}

	private void protectFields(Field[] fields) {
		for (Field fieldInterface : fields) {
			reservedKeys.add(fieldInterface.getKey());
		}
	}

	@NonNull
	public SelrotiaEvent putField(@NonNull String key, @Nullable Object value) throws IllegalArgumentException {
		// The check runs before any write, so a rejected call leaves the map unchanged.
		if (reservedKeys.contains(key)) {
			throw new IllegalArgumentException("Cannot change protected field directly");
		}
		fields.put(key, value);
		return this;
	}

	@NonNull
	protected SelrotiaEvent putField(@NonNull Field eventField, @Nullable Object value) {
		fields.put(eventField.getKey(), value);
		return this;
	}

	@NonNull
	public SelrotiaEvent customerId(@Nullable String customerId) {
		// Unlike the other setters, null removes the key instead of storing a null value, so
		// containsField(EventField.CUSTOMER_ID) turns false.
		if (customerId == null) {
			fields.remove(EventField.CUSTOMER_ID.getKey());
		} else {
			fields.put(EventField.CUSTOMER_ID.getKey(), customerId);
		}
		return this;
	}

	@NonNull
	public SelrotiaEvent action(@Nullable String action) {
		// Null or empty input is ignored and any earlier action is kept; for example,
		// action("view") then action("") leaves "view".
		return (!Strings.isNullOrEmpty(action)) ? putField(EventField.ACTION, action) : this;
	}

	@NonNull
	public SelrotiaEvent appID(@Nullable String appId) {
		return putField(EventField.APP_ID, appId);
	}

	@NonNull
	public SelrotiaEvent platform(@Nullable String platform) {
		return putField(EventField.PLATFORM, platform);
	}

	@NonNull
	public SelrotiaEvent mobileSdkVersion(@Nullable String mobileSdkVersion) {
		return putField(EventField.MOBILE_SDK_VERSION, mobileSdkVersion);
	}

	@NonNull
	public SelrotiaEvent timestamp(@Nullable String timeStamp) {
		return putField(EventField.TIMESTAMP, timeStamp);
	}

	@NonNull
	public SelrotiaEvent vuid(@Nullable String vuid) {
		return putField(EventField.VUID, vuid);
	}

	@NonNull
	String eventType() {
		return eventType;
	}

	@NonNull
	Map<String, Object> getFields() {
		// Read-only view over the live map: later setter calls show through it, but callers cannot
		// write into it.
		return Collections.unmodifiableMap(fields);
	}

	boolean containsField(@NonNull String field) {
		return fields.containsKey(field);
	}

	boolean containsField(@NonNull Field field) {
		return containsField(field.getKey());
	}
}
