/*
 * Gson holder for the "plans" array of the user-subscriptions reply; getPlans returns the list
 * Gson built, or null when the reply has no such key.
 */
package base.hubble;

import base.hubble.subscriptions.UserSubscription;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of the user-subscriptions call.
 */
public class SubscriptionWrapper {

    @SerializedName("plans")
    List<UserSubscription> plans;

    public List<UserSubscription> getPlans() {
        return plans;
    }
}
