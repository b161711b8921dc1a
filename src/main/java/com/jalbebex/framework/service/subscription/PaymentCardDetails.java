/*
 * Holds the card fields given to the constructor and exposes them through getters only; with no
 * setters, they never change.
 */
package com.jalbebex.framework.service.subscription;

/**
 * 
 * This class will store the payment card handed to the payment gateway.
 * 
 */
public class PaymentCardDetails {

	private String mFirstName;
	private String mLastName;
	private String mCardNumber;
	/**
	 * Kept as a String, so leading zeros survive.
	 */
	private String mCVV;
	/**
	 * Expiry month (1-12) and four-digit year.
	 */
	private int mMonth;
	private int mYear;

	/**
	 * No value is checked, so a month outside 1-12 is stored as given.
	 */
	public PaymentCardDetails(String firstName, String lastName, String cardNumber, String cvv, int month, int year) {
		this.mFirstName = firstName;
		this.mLastName = lastName;
		this.mCardNumber = cardNumber;
		this.mCVV = cvv;
		this.mMonth = month;
		this.mYear = year;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getCardNumber() {
		return mCardNumber;
	}

	public String getCVV() {
		return mCVV;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}
}
