/*
 * Builds an order event whose details live in a nested map stored under the "order" field, not at
 * the top level of the event. The constructor validates the order ID, sets the action, and puts
 * the nested map into the event before filling it. Because the event holds a reference to that
 * map, every later setter shows up in the event's fields. Line items are built separately as Item
 * maps and appended to a list under "items".
 */
package com.selrotia.androidsdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SelrotiaOrder extends SelrotiaEvent {
	static final String EVENT_TYPE = "order";

	static class ItemList extends ArrayList<Map<String, Object>> {}

	@NonNull
	final Map<String, Object> orderObject;

	public SelrotiaOrder(@NonNull Action action, @NonNull String orderId) throws SelrotiaException {
		super(EVENT_TYPE, OrderFields.values());
		// This check runs after super() because Java requires the superclass call first; a null ID
		// aborts construction with SelrotiaException.
		if (orderId == null ) {
			throw new SelrotiaException("Order ID Cannot be null");
		}
		// Every Action value is non-empty, so this always sets the action; a null action throws
		// NullPointerException here.
		action(action.getValue());

		orderObject = new HashMap<>();
		putField(OrderFields.ORDER, orderObject);
		orderObject.put(OrderFields.ORDER_ID.getKey(), orderId);
	}

	@NonNull
	public SelrotiaOrder couponCode(@Nullable String couponCode) {
		orderObject.put(OrderFields.COUPON_CODE.getKey(), couponCode);
		return this;
	}

	@NonNull
	public SelrotiaOrder discount(double discount) {
		// The literal "discount" equals OrderFields.DISCOUNT's key, so this writes the same slot.
		orderObject.put("discount", discount);
		return this;
	}

	@NonNull
	public SelrotiaOrder item(@NonNull Item item) {
		// An existing list is reused, so repeated calls accumulate: item(a).item(b) yields a
		// two-element list. A value of any other type is logged and replaced by a fresh list,
		// which drops it.
		Object val = orderObject.get(OrderFields.ITEMS.getKey());
		if(val != null && !(val instanceof ItemList)) {
			Timber.w("expected items to be a list, but was a %s instead.", val.getClass().getName());
			val = null;
		}
		ItemList items = (ItemList)val;
		if(items == null) {
			items = new ItemList();
			orderObject.put(OrderFields.ITEMS.getKey(), items);
		}
		// Stores a read-only view of the item's map, so fields set on the Item after it is added
		// still appear in the order.
		items.add(item.getFields());
		return this;
	}

	@NonNull
	public SelrotiaOrder shipping(double shipping) {
		orderObject.put(OrderFields.SHIPPING.getKey(), shipping);
		return this;
	}

	@NonNull
	public SelrotiaOrder subtotal(double subtotal) {
		orderObject.put("subtotal", subtotal);
		return this;
	}

	@NonNull
	public SelrotiaOrder tax(double tax) {
		orderObject.put(OrderFields.TAX.getKey(), tax);
		return this;
	}

	@NonNull
	public SelrotiaOrder total(double total) {
		orderObject.put(OrderFields.TOTAL.getKey(), total);
		return this;
	}

	/**
	 * A free-form line item with no reserved keys, so putField can overwrite any named field such
	 * as "price".
	 */
	public static class Item {

		static final String DISCOUNT_KEY = "discount";
		static final String PRICE_KEY = "price";
		static final String PRODUCT_ID_KEY = "product_id";
		static final String QUANTITY_KEY = "quantity";
		static final String SKU_KEY = "sku";
		static final String SUBTOTAL_KEY = "subtotal";

		@NonNull
		final private Map<String, Object> fields;

		public Item() {
			fields = new HashMap<>();
		}

		@NonNull
		public Item putField(@NonNull String key, @Nullable Object value) {
			fields.put(key, value);
			return this;
		}

		@NonNull
		public Item discount(double discount) {
			fields.put(DISCOUNT_KEY, discount);
			return this;
		}

		@NonNull
		public Item price(double price) {
			fields.put(PRICE_KEY, price);
			return this;
		}

		@NonNull
		public Item productId(@Nullable String productId) {
			fields.put(PRODUCT_ID_KEY, productId);
			return this;
		}

		@NonNull
		public Item quantity(int quantity) {
			fields.put(QUANTITY_KEY, quantity);
			return this;
		}

		@NonNull
		public Item sku(@Nullable String sku) {
			fields.put(SKU_KEY, sku);
			return this;
		}

		@NonNull
		public Item subtotal(double subtotal) {
			fields.put(SUBTOTAL_KEY, subtotal);
			return this;
		}



		public boolean containsField(@NonNull String key) {
			return fields.containsKey(key);
		}

		@NonNull
		Map<String, Object> getFields() {
			return Collections.unmodifiableMap(fields);
		}
	}

	enum OrderFields implements SelrotiaEvent.Field {
		ORDER("order"),
		COUPON_CODE("coupon_code"),
		DISCOUNT("discount"),
		ITEMS("items"),
		ORDER_ID("order_id"),
		SHIPPING("shipping"),
		SUBTOTAL("subtotal"),
		TAX("tax"),
		TOTAL("total");


		@NonNull
		private final String eventKey;

		OrderFields(@NonNull String eventKey) {
			this.eventKey = eventKey;
		}

		@NonNull
		@Override
		public String getKey() {
			return eventKey;
		}
	}

	public enum Action {
		PURCHASE("purchase"),
		RETURN("return"),
		CANCEL("cancel");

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

}
