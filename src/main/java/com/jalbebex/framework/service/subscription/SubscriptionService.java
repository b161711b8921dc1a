package com.jalbebex.framework.service.subscription;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.framework.R;
import com.jalbebex.framework.networkinterface.currency.CurrencyManager;
import com.jalbebex.framework.networkinterface.device.DeviceManager;
import com.jalbebex.framework.networkinterface.subscription.SubscriptionManager;
import com.jalbebex.framework.networkinterface.user.AccountManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;
import com.jalbebex.framework.service.cloudclient.currency.pojo.response.CurrencyExchangeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceID;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceFreeTrialDetails;
import com.jalbebex.framework.service.cloudclient.subscription.pojo.response.SubscriptionPlanResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.PurchasePlan;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateBillingInfo;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateSubscription;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.BillingInfoResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserPlanResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserSubscriptionPlanResponse;
import com.recurly.android.RecurlyApi;
import com.recurly.android.model.Address;
import com.recurly.android.network.RecurlyError;
import com.recurly.android.network.request.CardPaymentRequest;

/**
 * 
 *         This class will act as Facade to provide the subscription related
 *         functionality.
 * 
 */
public class SubscriptionService {

	/**
	 * Unique instance of subscription service.
	 */
	private static SubscriptionService mInstance;
	
	/**
	 * Application context instance.
	 */
	private Context mContext;

	
	/**
	 * Payment Gateway to access remote service.
	 */
	private SubscriptionInfo.PaymentGateway mSelectedPaymentGateway = SubscriptionInfo.PaymentGateway.NONE;
	
	
	/**
	 * Provide integration to Recurly Service. 
	 */
	private RecurlyApi mRecurlyApi;
	
	
	/**
	 * Private constructor to access internally.
	 */
	private SubscriptionService(Context context) {
		// The context is held for the life of the singleton and is used for every manager lookup.
		mContext = context;
	}

	/**
	 * Get the Unique instance for subscription service.
	 * @return SubscriptionService instance. 
	 */
	public static synchronized SubscriptionService getInstance(Context context) {
		// Only the first caller's context is kept.
		if (mInstance == null) {
			mInstance = new SubscriptionService(context);
		}
		return mInstance;
	}
	
	/**
	 * This API will identify the payment gateway which need to access.
	 * @param paymentType payment type instance
	 * @throws IllegalArgumentException
	 */
	public synchronized void setPaymentMethod(SubscriptionInfo.PaymentGateway paymentType)
			throws IllegalArgumentException {
		// Entries are matched by numeric code, and a null argument throws NullPointerException
		// here.
		for (SubscriptionInfo.PaymentGateway availablePayment : SubscriptionInfo.PaymentGateway.values()) {
			if (availablePayment.getPaymentMethodType() == paymentType
					.getPaymentMethodType()) {
				mSelectedPaymentGateway = paymentType;
				break;
			}
		}

		// Passing NONE leaves NONE selected and throws, but a RecurlyApi instance created earlier
		// is not cleared.
		if (mSelectedPaymentGateway == SubscriptionInfo.PaymentGateway.NONE) {
			throw new IllegalArgumentException("Invalid Payment Method");
		} else {
			switch (mSelectedPaymentGateway) {
			// Recurly is the only gateway that needs setup. mRecurlyApi must be non-null before
			// purchase or billing updates do any work.
			case RECURLY_PAYMENT:				
				if("release".compareTo("release") == 0){
					mRecurlyApi = RecurlyApi.getInstance(mContext, mContext
							.getResources().getString(R.string.prod_recurly_api));
				} else {
					mRecurlyApi = RecurlyApi.getInstance(mContext, mContext
							.getResources().getString(R.string.dev_recurly_api));
				}
				break;

			default:
				break;
			}

		}

	}
	
	/**
	 * This API will retrieve the service plan for which user can subscribe for.
	 * @param plan plan type
	 * @param authKey user authentication request
	 * @throws IllegalArgumentException
	 */
	public void getSubscriptionPlan(SubscriptionInfo.ServicePlan plan, HubbleRequest authKey,
			Response.Listener<SubscriptionPlanResponse> success, Response.ErrorListener error) throws IllegalArgumentException {

		// Both values send the same request, so the plan only gates the call. A null plan throws
		// NullPointerException at the switch.
		switch (plan) {
		case ALL:
		case MONITORING_SERVICE_PLAN:
			SubscriptionManager.getInstance(mContext)
					.getSubscriptionPlanRequest(authKey, success, error);
			break;
		default:
			throw new IllegalArgumentException("Invalid Service Plan");
		}

	}
	
	/**
	 * This API will retrieve the list of service plan which is subscribed by user.
	 * @param plan plan type
	 * @param authKey user authentication request
	 * @throws IllegalArgumentException
	 */
	public void getUserSubscriptionPlan(SubscriptionInfo.ServicePlan plan,
			HubbleRequest authKey,
			Response.Listener<UserSubscriptionPlanResponse> success, Response.ErrorListener error) throws IllegalArgumentException{
		
		// As in getSubscriptionPlan, both values send the same request.
		switch (plan) {
		case ALL:
		case MONITORING_SERVICE_PLAN:
			AccountManager.getInstance(mContext)
					.getUserSubscription(authKey, success, error);
			break;
		default:
			throw new IllegalArgumentException("Invalid Service Plan");
		}
		

	}
	
	
	/**
	 * This API will provide user to purchase the subscription for given service plan.     
	 * @param planinfo Plan details instance
	 * @param pSBilling Billing details instance
	 * @param paymentcard Payment card details instance
	 * @param success Success call back call
	 * @param error Error callback call
	 * @return True if request subscription purchase operations success, otherwise false.
	 * @throws IllegalArgumentException 
	 * @throws IllegalAccessException 
	 */
	public boolean purchaseSubscriptionPlan (final PlanDetails planinfo, BillingDetails pSBilling,
				PaymentCardDetails paymentcard, final Response.Listener<UserPlanResponse> success, final Response.ErrorListener error, boolean bFreeTrialRequest) throws IllegalAccessException, IllegalArgumentException{
		
		boolean requiredNotification = false;
		// This check runs before the argument checks, so an unset gateway throws even when the
		// details are missing.
		if (mSelectedPaymentGateway == SubscriptionInfo.PaymentGateway.NONE) {
			throw new IllegalAccessException("Initialize payment method");
		}
		
		// Missing details return false without throwing.
		if (planinfo == null || pSBilling == null || paymentcard == null) {
			new IllegalArgumentException(
					"Initialize Plan,Billing,Payment Card Details");
			return false;
		}
		// Card data goes to the gateway first. Only the returned token, never the card number, is
		// passed on to AccountManager.
		if (mSelectedPaymentGateway == SubscriptionInfo.PaymentGateway.RECURLY_PAYMENT
				&& mRecurlyApi != null) {

			Address billingAddress = new Address.Builder()
					.setAddress1(pSBilling.getAddress1())
					.setCity(pSBilling.getCity())
					.setState(pSBilling.getState())
					.setPostalCode(pSBilling.getPostalCode())
					.setCountry(pSBilling.getCountry()).createAddress();

			// planinfo, success and error are final because the anonymous handler reads them after
			// this method returns.
			mRecurlyApi.getPaymentToken(new CardPaymentRequest.Builder()
					.setFirstName(paymentcard.getFirstName())
					.setLastName(paymentcard.getLastName())
					.setNumber(paymentcard.getCardNumber())
					.setCvv(paymentcard.getCVV())
					.setExpirationMonth(paymentcard.getMonth())
					.setExpirationYear(paymentcard.getYear())
					.setBillingAddress(billingAddress).build(), new RecurlyApi.TokenResponseHandler() {
						
						@Override
						public void onTokenSuccess(String token) {
							// The coupon and currency unit may be null when the PlanDetails
							// setters were not called.
							PurchasePlan purchase = new PurchasePlan(
									planinfo.getAuthKey(), planinfo.getPlanID(), token);
					        purchase.setCoupon(planinfo.getCoupon());
					        purchase.setCurrencyUnit(planinfo.getCurrencyUnit());
							AccountManager.getInstance(mContext)
								.purchaseUserSubscription(purchase, success, error);
						}
						
						@Override
						public void onTokenFailure(RecurlyError exception) {
							// The failure is converted so callers receive gateway and server
							// errors through the same Volley error listener.
							VolleyError volleyError = new VolleyError(exception.getErrorMessage());
							error.onErrorResponse(volleyError);
						}
					});
			// True means a token request is in flight, and the outcome arrives only through
			// success or error. False means neither callback will fire.
			requiredNotification = true;
		}
	
		// This is also false when mRecurlyApi is null.
		return requiredNotification;
	}
	
	
	/**
	 * This API will help to retrieve the user billing information that is already updated.
	 * @param authKey user authentication request
	 * @param success success callback call
	 * @param error error callback call
	 */
	public void getUserBillingInfo(HubbleRequest authKey,
			Response.Listener<BillingInfoResponse> success, Response.ErrorListener error) {

		AccountManager.getInstance(mContext).getUserBillingInfo(authKey, success, error);
	}
	
	
	/**
	 * This API will provide user to update thier billing information.        
	 * @param authKey user authentication request
	 * @param pSBilling user billing information.
	 * @param paymentcard User card information.
	 * @param success success callback call
	 * @param error error callback call
	 * @return true if request is processed, otherwise false
	 */
	public boolean updateUserBillingInfo(final HubbleRequest authKey,
			BillingDetails pSBilling, PaymentCardDetails paymentcard,
			final Response.Listener<HubbleResponse> success, final Response.ErrorListener error) {

		// Unlike purchaseSubscriptionPlan, no gateway check throws here. Without Recurly set up,
		// this method just returns false.
		boolean requiredNotification = false;
		if (pSBilling == null || paymentcard == null) {
			new IllegalArgumentException(
					"Initialize Plan,Billing,Payment Card Details");
			return false;
		}

		if (mSelectedPaymentGateway == SubscriptionInfo.PaymentGateway.RECURLY_PAYMENT
				&& mRecurlyApi != null) {

			Address billingAddress = new Address.Builder()
					.setAddress1(pSBilling.getAddress1())
					.setCity(pSBilling.getCity())
					.setState(pSBilling.getState())
					.setPostalCode(pSBilling.getPostalCode())
					.setCountry(pSBilling.getCountry()).createAddress();

			mRecurlyApi.getPaymentToken(new CardPaymentRequest.Builder()
					.setFirstName(paymentcard.getFirstName())
					.setLastName(paymentcard.getLastName())
					.setNumber(paymentcard.getCardNumber())
					.setCvv(paymentcard.getCVV())
					.setExpirationMonth(paymentcard.getMonth())
					.setExpirationYear(paymentcard.getYear())
					.setBillingAddress(billingAddress).build(), new RecurlyApi.TokenResponseHandler() {

						@Override
						public void onTokenSuccess(String token) {

							// authKey is read only here, after the token arrives. A null authKey
							// therefore fails inside the callback rather than at the call.
							UpdateBillingInfo updateBilling = new UpdateBillingInfo(
									authKey.getAuthToken(), token);

							AccountManager.getInstance(mContext)
									.updateUserBillingInfo(updateBilling,
											success, error);
						}

						@Override
						public void onTokenFailure(RecurlyError exception) {

							VolleyError volleyError = new VolleyError(
									exception.getErrorMessage());
							error.onErrorResponse(volleyError);
						}
						
					});
			// True only when the token request was sent, and the result then comes through the
			// callbacks.
			requiredNotification = true;
		}
		return requiredNotification;
	}
	
	
	/**
	 * This API will enable user to modify the service plan.
	 * @param subType type of subscription update
	 * @param updatePlan subscription update request
	 * @throws IllegalArgumentException
	 */
	public void updateUserSubscription(final SubscriptionInfo.UpdateSubscriptionType subType,
			final UpdateSubscription updatePlan,
			final Response.Listener<UserPlanResponse> success,
			final Response.ErrorListener error) throws IllegalArgumentException {
		// Each type maps to its own AccountManager call with the same request object. A null
		// subType throws NullPointerException at the switch.
		switch (subType) {
		case UPGRADE_PLAN:
			AccountManager.getInstance(mContext).updateUserSubscription(
					updatePlan, success, error);
			break;
		case CANCEL_PLAN:
			AccountManager.getInstance(mContext).cancelUserSubscription(
					updatePlan, success, error);
			break;
		case RE_NEW_PLAN:
			AccountManager.getInstance(mContext).renewUserSubscription(
					updatePlan, success, error);
			break;
		default:
			throw new IllegalArgumentException("Invalid Update Subscription Type");
		}

	}
	
	
	/**
	 * Get the exchange rate for the payment gateway.
	 * @param ipaddress the request is initialized from.
	 * @param currencyRequestSupported request currency exchange supported with plan ID
	 * @param success success callback call
	 * @param error error callback call
	 */
	public void getExchangeCurrencyDetail(String ipaddress, String currencyRequestSupported,
			Response.Listener<CurrencyExchangeDetails> success, Response.ErrorListener error) {
		// This passes straight through, and no payment gateway needs to be selected.
		CurrencyManager.getInstance(mContext).getExchangeCurrencyDetails(
				ipaddress, currencyRequestSupported, success, error);
	}
	
	
	/**
	 * This API will activate free trial for device registered already.
	 * @param deviceID device identifier
	 * @param success success callback call
	 * @param error error callback call
	 */
	public void enableFreeTrial(final DeviceID deviceID,
			final Response.Listener<DeviceFreeTrialDetails> success, final Response.ErrorListener error) {

		// This does not depend on the selected payment gateway.
		DeviceManager.getInstance(mContext).enableFreeTrialRequest(deviceID,
				success, error);
	}

	/**
	 * This API will fetch free trial information for device registered already.
	 * @param deviceID device identifier
	 * @param success success callback call
	 * @param error error callback call
	 */
	public void getFreeTrialDetail(final DeviceID deviceID,
			final Response.Listener<DeviceFreeTrialDetails> success, final Response.ErrorListener error) {

		DeviceManager.getInstance(mContext).getFreeTrailDetailsRequest(
				deviceID, success, error);
	}

}
