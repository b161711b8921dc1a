/*
 * Page-view event whose only extra field is the page name, set through page(), which writes the
 * reserved "page" key via the protected putField overload.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SelrotiaPageView extends SelrotiaEvent {
	static final String EVENT_TYPE = "pageview";


	public SelrotiaPageView() {
		super(EVENT_TYPE, PageViewFields.values());
	}

	@NonNull
	public SelrotiaPageView page(@Nullable String page) {
		// Null is stored as a value, not removed.
		putField(PageViewFields.PAGE, page);
		return this;
	}

	enum PageViewFields implements SelrotiaEvent.Field {
		PAGE("page");

		@NonNull
		private final String eventKey;

		PageViewFields(@NonNull String eventKey) {
			this.eventKey = eventKey;
		}

		@NonNull
		@Override
		public String getKey() {
			return eventKey;
		}
	}
}
