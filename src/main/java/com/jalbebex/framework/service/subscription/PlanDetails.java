package com.jalbebex.framework.service.subscription;

/**
 * 
 * This class will store the Plan details to purchase subscription plan.
 * 
 */
public class PlanDetails {
	
	/**
	 * Authentication token.
	 */
	private String mAuthKey;
	
	/**
	 * Plan ID.
	 */
	private String mPlanID;
	
	/**
	 * monetary unit of currency.
	 */
	private String mCurrencyUnit;
	
	/**
	 * Promotional code/Coupon code 
	 */
	private String mCoupon;
	
	/**
	 * Plan details of subscription.
	 * @param authKey Authentication token.
	 * @param planID Plan ID
	 */
	public PlanDetails(String authKey, String planID ) {
		// The currency unit and coupon stay null until their setters are called.
		this.mAuthKey = authKey;
		this.mPlanID = planID;
	}
	
	/**
	 * Get user authentication token
	 * @return String
	 */
	public String getAuthKey() {
		return mAuthKey;
	}
	
	/**
	 * Set user authentication token
	 * @param authKey String
	 */
	private void setAuthKey(String authKey) {
		// This setter is private, so the auth key can only be set from within this class.
		this.mAuthKey = authKey;
	}
	
	/**
	 * Get service plan ID
	 * @return String 
	 */
	public String getPlanID() {
		return mPlanID;
	}
	
	/**
	 * Set service plan ID
	 * @param PlanID String
	 */
	public void setPlanID(String PlanID) {
		this.mPlanID = PlanID;
	}
	
	/**
	 * Get Currency Unit
	 * @return String
	 */
	public String getCurrencyUnit() {
		// This is null unless set. SubscriptionService passes it to PurchasePlan unchanged, and it
		// does the same with the coupon.
		return mCurrencyUnit;
	}
	
	/**
	 * Set Currency Unit
	 * @param CurrencyUnit String
	 */
	public void setCurrencyUnit(String CurrencyUnit) {
		this.mCurrencyUnit = CurrencyUnit;
	}
	
	/**
	 * Get Coupon/promotional offer code
	 * @return String
	 */
	public String getCoupon() {
		return mCoupon;
	}
	
	/**
	 * Set Coupon/promotional offer code
	 * @param coupon String
	 */
	public void setCoupon(String coupon) {
		this.mCoupon = coupon;
	}
}
