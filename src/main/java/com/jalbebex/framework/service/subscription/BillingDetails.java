/*
 * Nothing changes after construction: the constructor takes the five address parts, and only
 * getters read them back.
 */
package com.jalbebex.framework.service.subscription;

/**
 * 
 * This class will store the billing address sent with a payment card.
 * 
 */
public class BillingDetails {

	private String mAddress1;
	private String mCity;
	private String mState;
	private String mPostalCode;
	private String mCountry;

	/**
	 * The order is address, city, state, postal code, country. All are Strings, so a swap still
	 * compiles.
	 */
	public BillingDetails(String address1, String city, String state, String postalCode, String country) {
		this.mAddress1 = address1;
		this.mCity = city;
		this.mState = state;
		this.mPostalCode = postalCode;
		this.mCountry = country;
	}

	public String getAddress1() {
		return mAddress1;
	}

	public String getCity() {
		return mCity;
	}

	public String getState() {
		return mState;
	}

	public String getPostalCode() {
		return mPostalCode;
	}

	public String getCountry() {
		return mCountry;
	}
}
