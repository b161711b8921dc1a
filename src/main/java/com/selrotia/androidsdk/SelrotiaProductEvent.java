/*
 * Product interaction events, built only through three static factories because both constructors
 * are private. Each factory creates the event with the product ID, and for cart actions also the
 * quantity, under reserved keys, then sets the matching action string. A detail view therefore
 * carries no quantity field.
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SelrotiaProductEvent extends SelrotiaEvent {
	static final String EVENT_TYPE = "product";


	@NonNull
	public static SelrotiaProductEvent createAddToCart(@Nullable String productId, int quantity) {
		SelrotiaProductEvent event = new SelrotiaProductEvent(productId, quantity);
		event.action(Action.ADD_TO_CART.getValue());
		return event;
	}

	@NonNull
	public static SelrotiaProductEvent createDetail(@Nullable String productId) {
		SelrotiaProductEvent event = new SelrotiaProductEvent(productId);
		event.action(Action.DETAIL.getValue());
		return event;
	}

	@NonNull
	public static SelrotiaProductEvent createRemoveFromCart(@Nullable String productId, int quantity) {
		SelrotiaProductEvent event = new SelrotiaProductEvent(productId, quantity);
		event.action(Action.REMOVE_FROM_CART.getValue());
		return event;
	}

	/**
	 * Reserving product_id and quantity means callers cannot change them later through the public
	 * putField.
	 */
	private SelrotiaProductEvent(@Nullable String productId) {
		super(EVENT_TYPE, ProductFields.values());
		putField(ProductFields.PRODUCT_ID, productId);
	}

	/**
	 * Chains to the one-argument constructor first, so the product ID is always written before the
	 * quantity.
	 */
	private SelrotiaProductEvent(@Nullable String productId, int quantity) {
		this(productId);
		putField(ProductFields.QUANTITY, quantity);
	}

	enum Action {
		ADD_TO_CART("add_to_cart"),
		DETAIL("detail"),
		REMOVE_FROM_CART("remove_from_cart");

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

	enum ProductFields implements SelrotiaEvent.Field {
		PRODUCT_ID("product_id"),
		QUANTITY("quantity");

		@NonNull
		private final String eventKey;

		ProductFields(@NonNull String eventKey) {
			this.eventKey = eventKey;
		}

		@NonNull
		@Override
		public String getKey() {
			return eventKey;
		}
	}
}
