/*
 * Models a billing lookup reply: the data object becomes BillingDetails, which holds address, card
 * and tax fields plus a nested BillingAccount under the account key. Values are kept as the JSON
 * delivered them, mostly as strings, and exposed through plain getters; only the account creation
 * time becomes a Date. Callers go from getBillingDetails to getAccount, and either step may return
 * null when its key is absent.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

import java.util.Date;

public class BillingInfoResponse extends HubbleResponse {


	/**
	 * Account record nested under data.account; invoices, subscriptions, transactions, adjustments
	 * and billingInfo are held as raw strings, not parsed objects.
	 */
	public class BillingAccount{

		@SerializedName("accountCode")
		private String mAccountCode;
		@SerializedName("state")
		private String mState;
		@SerializedName("username")
		private String mUserName;
		@SerializedName("email")
		private String mEmail;
		@SerializedName("address")
		private String mAddress;
		@SerializedName("firstName")
		private String mFirstName;
		@SerializedName("lastName")
		private String mLastName;
		@SerializedName("companyName")
		private String mCompanyName;
		@SerializedName("createdAt")
		private String mCreatedTime;
		@SerializedName("hostedLoginToken")
		private String mHostLoginToken;
		@SerializedName("billingInfo")
		private String mBillingInfo;
		@SerializedName("acceptLanguage")
		private String mAcceptLanguage;
		@SerializedName("invoices")
		private String mInvoice;
		@SerializedName("subscriptions")
		private String mSubscription;
		@SerializedName("transactions")
		private String mTransactions;
		@SerializedName("adjustments")
		private String mAdjustMents;

		public BillingAccount(){

		}

		public String getAddress(){
			return mAddress;

		}

		public String getAdjustMents(){
			return mAdjustMents;

		}

		public String getInvoice(){
			return mInvoice;

		}
		public String getSubscription(){
			return mSubscription;

		}
		public String getTransactions(){
			return mTransactions;

		}

		public String getAccountCode(){
			return mAccountCode;

		}
		public String getState(){

			return mState;
		}
		public String getUserName(){

			return mUserName;
		}
		public String getEmail(){

			return mEmail;
		}

		public String getFirstName(){
			return mFirstName;
		}

		public String getLastName(){
			return mLastName;
		}

		public String getCompanyName(){
			return mCompanyName;
		}

		public  String getAcceptLanguage() {
			return mAcceptLanguage;
		}
		
		
		
		public String getHostLoginToken(){
			return mHostLoginToken;
		}

		/**
		 * BillingAccount does not declare getLocaleTime, so the unqualified call resolves through
		 * the enclosing BillingInfoResponse and its superclass, which receives the raw createdAt
		 * text.
		 */
		public Date getCreatedTime(){
			return getLocaleTime(mCreatedTime);
		}


		public String getBillingInfo(){
			return mBillingInfo;
		}
	}

	/**
	 * Filled from the data key; its getters return fields unchanged, with no defaults other than
	 * those of the two int fields.
	 */
	public class BillingDetails{

		@SerializedName("address1")
		private String mAddress1;
		@SerializedName("address2")
		private String mAddress2;
		@SerializedName("city")
		private String mCity;
		
		@SerializedName("text")
		private String mTextMessage;
		
		@SerializedName("company")
		private String mCompanyName;
		
		@SerializedName("state")
		private String mState;
		
		/**
		 * Year and month are primitives, so a reply without these keys leaves them at 0 rather
		 * than null, and callers cannot tell a missing value from zero.
		 */
		@SerializedName("year")
		private int mYear;
		
		@SerializedName("month")
		private int mMonth;
		
		@SerializedName("first_name")
		private String mFirstName;
		
		@SerializedName("last_name")
		private String mLastName;
		
		@SerializedName("vat_number")
		private String mVatNumber;
		
		@SerializedName("ip_address")
		private String mIPAddress;
		
		@SerializedName("ip_address_country")
		private String mIPAddressCountry;
		
		
		
		@SerializedName("card_type")
		private String mCardType;

		/**
		 * Both card fragments are strings, so quoted digit text, leading zeros included, reaches
		 * callers unchanged.
		 */
		@SerializedName("first_six")
		private String mCardFirstDigit;
		@SerializedName("last_four")
		private String mCardLastDigit;

		@SerializedName("zip")
		private String mZip;
		@SerializedName("country")
		private String mCountry;

		@SerializedName("phone")
		private String mPhoneNumber;
		
		/**
		 * Nested account object, null when the reply has no account key.
		 */
		@SerializedName("account")
		private BillingAccount mAccount;

		public BillingDetails() {}

		public String getAddress1(){
			return mAddress1;
		}
		
		public String getCompanyName(){
			return mCompanyName;
		}

		public String getAddress2(){
			return mAddress2;
		}

		public String getCity(){
			return mCity;
		}
		public String getState(){
			return mState;
		}

		public String getZipCode(){
			return mZip;
		}

		public String getCountry(){
			return mCountry;
		}
		
		public int getYear(){
			return mYear;
		}

		public String getPhoneNumber(){
			return mPhoneNumber;
		}
		
		public int getMonth(){
			return mMonth;
		}

		public String getTextMessage(){
			return mTextMessage;
		}
		public String getFirstName(){
			return mFirstName;
		}
		public String getLastName(){
			return mLastName;
		}
		public String getVatNumber(){
			return mVatNumber;
		}
		public String getIPAddress(){
			return mIPAddress;
		}
		public String getIPAddressCountry(){
			return mIPAddressCountry;
		}
		
		
										

		public String getCardType() {
			return mCardType;
		}

		public String getCardFirstDigit() {
			return mCardFirstDigit;
		}

		public String getCardLastDigit() {
			return mCardLastDigit;
		}
		
		public BillingAccount getAccount(){
			return mAccount;
		}				
		
	}


	@SerializedName("data")
	private BillingDetails mBillingDetails;
	public BillingInfoResponse() {
		super();
	}

	/**
	 * Returns null when data was absent, so check the result before calling getAccount or any
	 * field getter.
	 */
	public BillingDetails getBillingDetails() {
		return mBillingDetails;
	}

}
