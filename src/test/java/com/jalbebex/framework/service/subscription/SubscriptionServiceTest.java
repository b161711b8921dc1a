/*
 * Runs the subscription and offer calls of SubscriptionService and OfferService against
 * CloudJobTest's cloud, where this user has no subscription: listing succeeds, but billing
 * lookups, subscription changes, free trials and the analytics offer are refused with HTTP
 * statuses read through nextErrorStatus(). Purchases and billing updates never reach the cloud,
 * because the card must first become a token and the billing service refuses that, so the error
 * carries no network response. A payment gateway must be set before a purchase; without one the
 * purchase call throws instead of answering a listener.
 */
package com.jalbebex.framework.service.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.CloudJobTest;
import com.google.gson.JsonObject;
import com.jalbebex.framework.service.cloudclient.currency.pojo.response.CurrencyExchangeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceID;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceFreeTrialDetails;
import com.jalbebex.framework.service.cloudclient.offer.pojo.request.UserOffer;
import com.jalbebex.framework.service.cloudclient.subscription.pojo.response.SubscriptionPlanResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UpdateSubscription;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserSubscriptionPlanResponse;
import com.jalbebex.framework.service.subscription.SubscriptionInfo.PaymentGateway;
import com.jalbebex.framework.service.subscription.SubscriptionInfo.ServicePlan;
import com.jalbebex.framework.service.subscription.SubscriptionInfo.UpdateSubscriptionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plans, purchases, billing, prices, free trials and offers through SubscriptionService and
 * OfferService against the cloud stand-in and the billing stand-in, which answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest extends CloudJobTest {

    /**
     * Fixed billing address and card shared by the purchase and billing-update calls.
     */
    private static final BillingDetails BILLING = new BillingDetails("1 Main St", "Springfield", "IL", "62701", "US");
    private static final PaymentCardDetails CARD = new PaymentCardDetails("Ann", "Lee", "4111111111111111", "123", 12, 2030);

    private final SubscriptionService mService = SubscriptionService.getInstance(mContext);

    @Test
    public void plansAndTheUsersPlansAreListed() throws Exception {
        // ServicePlan.ALL lists every plan; the cloud offers two, the first priced in whole cents.
        mService.getSubscriptionPlan(ServicePlan.ALL, new HubbleRequest(KEY), this::add, this::add);
        SubscriptionPlanResponse.Subscription[] plans = this.<SubscriptionPlanResponse>next().getSubscriptionList();
        assertEquals(2, plans.length);
        assertEquals("hubble-tier1", plans[0].getSubPlanID());
        assertEquals(299, plans[0].getSubPlanPriceCents());
        assertNotNull(plans[0].getSubCreatedAt());

        mService.getUserSubscriptionPlan(ServicePlan.MONITORING_SERVICE_PLAN, new HubbleRequest(KEY), this::add, this::add);
        // The user holds no monitoring plan, so the reply's plan array is empty rather than null.
        assertEquals(0, this.<UserSubscriptionPlanResponse>next().getPlanResponse().length);
    }

    @Test
    public void purchaseAndBillingUpdateAreRefusedByTheBillingService() throws Exception {
        // A gateway must be chosen before purchasing; paymentMethodNoneIsRefused shows what
        // happens without one.
        mService.setPaymentMethod(PaymentGateway.RECURLY_PAYMENT);
        // True means the request was started and its outcome will reach one of the listeners.
        assertTrue(mService.purchaseSubscriptionPlan(new PlanDetails(KEY, "hubble-tier1"), BILLING, CARD,
                this::add, this::add, false));
        assertRefusedByBilling(next());

        assertTrue(mService.updateUserBillingInfo(new HubbleRequest(KEY), BILLING, CARD, this::add, this::add));
        assertRefusedByBilling(next());

        // Missing details: nothing is sent and no listener will hear of it.
        assertFalse(mService.purchaseSubscriptionPlan(new PlanDetails(KEY, "hubble-tier1"), BILLING, null,
                this::add, this::add, false));
    }

    /** The card never became a token, so the cloud was never asked. */
    private static void assertRefusedByBilling(VolleyError error) {
        // No HTTP reply at all: the failure happened before any request reached the cloud.
        assertNull(error.networkResponse);
        // The message is passed as the assertion's text so that a different failure shows what it
        // was.
        assertTrue(error.getMessage(), error.getMessage().startsWith("Card not tokenised"));
    }

    @Test
    public void paymentMethodNoneIsRefused() throws Exception {
        try {
            // NONE is rejected at the moment it is set, not later at purchase time.
            mService.setPaymentMethod(PaymentGateway.NONE);
            throw new AssertionError("NONE was accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // With no gateway in force, purchasing throws the checked IllegalAccessException
            // rather than returning false.
            mService.purchaseSubscriptionPlan(new PlanDetails(KEY, "hubble-tier1"), BILLING, CARD, this::add, this::add, false);
            throw new AssertionError("a purchase went ahead without a payment method");
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void withoutASubscriptionThereIsNothingToChange() throws Exception {
        // No subscription exists for this user, so its billing info is not found.
        mService.getUserBillingInfo(new HubbleRequest(KEY), this::add, this::add);
        assertEquals(404, nextErrorStatus());
        // Every update type is tried against subscription sub-1, which the cloud has no record of,
        // and each must be refused with 404.
        for (UpdateSubscriptionType type : UpdateSubscriptionType.values()) {
            mService.updateUserSubscription(type, new UpdateSubscription(KEY, "sub-1", "hubble-tier1-yearly"),
                    this::add, this::add);
            assertEquals(404, nextErrorStatus());
        }
    }

    @Test
    public void pricesComeFromTheCurrencyHost() throws Exception {
        // The price comes back as a decimal string in the billing currency, unlike plan prices in
        // whole cents: 299 cents for a plan above, 29.99 here for the yearly plan.
        mService.getExchangeCurrencyDetail("127.0.0.1", "hubble-tier1-yearly", this::add, this::add);
        CurrencyExchangeDetails price = next();
        assertEquals("29.99", price.getPrice());
        assertEquals("USD", price.getBillingCurrency());
    }

    @Test
    public void noFreeTrialIsAvailable() throws Exception {
        JsonObject camera = new JsonObject();
        camera.addProperty("registration_id", "cam-of-ann");
        camera.addProperty("user_id", 1);
        // Puts a camera record straight into the cloud's device map, keyed by its registration id,
        // so the free-trial calls find the device.
        sCloud.devices.put("cam-of-ann", camera);
        mService.getFreeTrialDetail(new DeviceID(KEY, "cam-of-ann"), this::add, this::add);
        // The device is known, but the reply carries no free-trial entry.
        assertNull(this.<DeviceFreeTrialDetails>next().getDeviceFreeTrialResponse());
        mService.enableFreeTrial(new DeviceID(KEY, "cam-of-ann"), this::add, this::add);
        // Enabling the trial is refused with 422.
        assertEquals(422, nextErrorStatus());
    }

    @Test
    public void videoAnalyticsOfferIsNotGranted() throws Exception {
        OfferService offers = OfferService.getInstance(mContext);
        // Consuming the offer is refused with 404, yet fetching the offer and its opt-in
        // information both succeed.
        offers.consumeVideoAnalyticsUserOffer(new UserOffer(KEY, "video_analytics"), this::add, this::add);
        assertEquals(404, nextErrorStatus());
        offers.getUserOffer(new UserOffer(KEY, "video_analytics"), this::add, this::add);
        assertTrue(next().toString().contains("status: 200"));
        offers.getUserOfferOptInfo(new UserOffer(KEY, "video_analytics"), this::add, this::add);
        assertTrue(next().toString().contains("status: 200"));
    }
}
