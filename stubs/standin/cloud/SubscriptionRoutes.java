/*
 * Stand-in for the cloud's plan, subscription, billing and offer endpoints, and for the currency
 * host (the setting hubble.currency.url points the app at this server). It answers unpaid: the
 * plan catalogue is listed, but no user has a subscription, billing info or offer, and no payment
 * token is ever accepted (no billing service issues one).
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Locale;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class SubscriptionRoutes {

    /** The plan catalogue: plan id, price in cents, currency, renewal period in months. */
    private static final Object[][] PLANS = {
            {"hubble-tier1", 299, "USD", 1},
            {"hubble-tier1-yearly", 2999, "USD", 12},
    };
    private static final String CREATED = "2024-01-01T00:00:00Z";

    private final CloudServer mServer;

    private SubscriptionRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        SubscriptionRoutes a = new SubscriptionRoutes(s);
        s.route("GET", "/v1/subscription_plans\\.json", a::plans);
        s.route("GET", "/v1/users/subscriptions\\.json", a::userSubscriptions);
        s.route("POST", "/v1/users/subscriptions\\.json", a::purchase);
        s.route("GET", "/v1/users/subscriptions/billing_info", r -> a.signedIn(r, () -> Reply.error(404, "No billing information on file")));
        s.route("PUT", "/v1/users/subscriptions/billing_info", a::updateBilling);
        s.route("PUT", "/v1/users/subscriptions/([^/]+?)(/cancel|/reactivate)?\\.json", r -> a.signedIn(r,
                () -> Reply.error(404, "Subscription " + r.params.get(0) + " not found")));
        s.route("GET", "/currency/plans/recurly/ip/([^/]+)/planid/([^/]+)", a::currency);
        s.route("POST", "/v2/devices/offers/user/([^/]+)", r -> a.signedIn(r,
                () -> Reply.error(404, "No " + r.params.get(0) + " offer for this user")));
        s.route("GET", "/v2/devices/offers/user/([^/]+)", r -> a.signedIn(r, () -> Reply.ok(new JsonArray())));
        s.route("GET", "/v2/devices/offers/user/([^/]+)/opt_info", a::optInfo);
    }

    private interface Answer {
        Reply get();
    }

    private Reply signedIn(Request r, Answer answer) {
        return mServer.user(r) == null ? AccountRoutes.unauthorized() : answer.get();
    }

    private Reply plans(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < PLANS.length; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", i + 1);
            plan.addProperty("plan_id", (String) PLANS[i][0]);
            plan.addProperty("price_cents", (Integer) PLANS[i][1]);
            plan.addProperty("currency_unit", (String) PLANS[i][2]);
            plan.addProperty("renewal_period_month", (Integer) PLANS[i][3]);
            plan.addProperty("created_at", CREATED);
            plan.addProperty("updated_at", CREATED);
            plan.add("plan_parameters", new JsonArray());
            data.add(plan);
        }
        return Reply.ok(data);
    }

    private Reply userSubscriptions(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("recurly_account_token", JsonNull.INSTANCE);
        data.add("plans", new JsonArray());
        return Reply.ok(data);
    }

    private Reply purchase(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject body = r.json();
        if (plan(AccountRoutes.text(body, "plan_id")) == null) {
            return Reply.error(422, "Unknown plan " + AccountRoutes.text(body, "plan_id"));
        }
        return refuseToken(body);
    }

    private Reply updateBilling(Request r) {
        return mServer.user(r) == null ? AccountRoutes.unauthorized() : refuseToken(r.json());
    }

    /** No billing service issues tokens here, so whatever was sent is refused. */
    private static Reply refuseToken(JsonObject body) {
        if (AccountRoutes.text(body, "recurly_secret") == null) {
            return Reply.error(422, "recurly_secret is required");
        }
        return Reply.error(402, "Payment declined: the billing token is not valid");
    }

    /** Prices as the plan's own currency: there is no exchange rate or location data here. */
    private Reply currency(Request r) {
        Object[] plan = plan(r.params.get(1));
        if (plan == null) {
            return Reply.error(404, "Unknown plan " + r.params.get(1));
        }
        String price = String.format(Locale.US, "%.2f", (Integer) plan[1] / 100.0);
        String symbol = java.util.Currency.getInstance((String) plan[2]).getSymbol(Locale.US);
        JsonObject json = new JsonObject();
        json.add("country_id", JsonNull.INSTANCE);
        json.add("country_code", JsonNull.INSTANCE);
        json.addProperty("price_to_bill", price);
        json.addProperty("currency_to_bill", (String) plan[2]);
        json.addProperty("billing_currency_symbol", symbol);
        json.addProperty("price_to_display", price);
        json.addProperty("currency_to_display", (String) plan[2]);
        json.addProperty("display_currency_symbol", symbol);
        json.addProperty("vat_eligible", "false");
        json.addProperty("vat_rate", "0");
        json.add("vat_number", JsonNull.INSTANCE);
        json.addProperty("base_currency_exchange", 1);
        return Reply.json(200, json);
    }

    /** Nobody has taken up an offer, since none is ever granted. */
    private Reply optInfo(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.addProperty("offer_type", r.params.get(0));
        data.addProperty("opted_in", false);
        return Reply.ok(data);
    }

    private static Object[] plan(String planId) {
        for (Object[] plan : PLANS) {
            if (plan[0].equals(planId)) {
                return plan;
            }
        }
        return null;
    }
}
