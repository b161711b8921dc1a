/*
 * Push-notification events come in two shapes. A token add or remove stores the tokens under a key
 * prefixed with the application ID; a notification open records push metadata. Both constructors
 * reserve the PushFields keys, so the three setters use the protected putField overload.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SelrotiaPushEvent extends SelrotiaEvent {
	static final String EVENT_TYPE = "push";

	public SelrotiaPushEvent(@NonNull Action action, @NonNull String applicationId, @Nullable String pushTokens) {
		super(EVENT_TYPE, PushFields.values());
		action(action.getValue());
		// The key is built per application, for example "app1" gives "app1_android_push_tokens".
		// It goes through the public putField, so it must not equal a reserved key.
		putField(createAppIdPushTokensKey(applicationId), pushTokens);
	}

	public SelrotiaPushEvent(@NonNull String pushMetaData) {
		super(EVENT_TYPE, PushFields.values());
		// Always an open event; this constructor offers no way to choose another action.
		action(Action.OPEN.getValue());
		pushMetaData(pushMetaData);
	}

	@NonNull
	public SelrotiaPushEvent incomingMetaData(String incomingMetaData) {
		putField(PushFields.INCOMING_METADATA, incomingMetaData);
		return this;
	}

	@NonNull
	public SelrotiaPushEvent pushMetaData(String pushData) {
		putField(PushFields.PUSH_METADATA, pushData);
		return this;
	}

	@NonNull
	public SelrotiaPushEvent pushTokens(String pushTokens) {
		putField(PushFields.PUSH_TOKENS, pushTokens);
		return this;
	}

	@NonNull
	static String createAppIdPushTokensKey(@NonNull String applicationId) {
		return applicationId + PushFields.PUSH_TOKENS.getKey();
	}

	public enum Action {
		ADD("add_push_token"),
		OPEN("open"),
		REMOVE("remove_push_token");

		@NonNull
		private final String value;

		Action(@NonNull String value) {
			this.value = value;
		}

		@NonNull
		public String getValue() {
			return value;
		}
	}


	enum PushFields implements SelrotiaEvent.Field {
		INCOMING_METADATA("z_pm"),
		PUSH_METADATA("push_metadata"),
		PUSH_TOKENS("_android_push_tokens");

		@NonNull
		private final String eventKey;

		PushFields(@NonNull String eventKey) {
			this.eventKey = eventKey;
		}

		@NonNull
		@Override
		public String getKey() {
			return eventKey;
		}
	}
}
