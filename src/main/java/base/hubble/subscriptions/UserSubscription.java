/*
 * Gson maps a plan's "plan_id" and "state" keys onto these fields, and a missing key leaves the
 * field null.
 */
package base.hubble.subscriptions;

import com.google.gson.annotations.SerializedName;

/**
 * One plan of the user's subscriptions.
 */
public class UserSubscription {

    @SerializedName("plan_id")
    String planId;

    @SerializedName("state")
    String state;

    public String getPlanId() {
        return planId;
    }

    public String getState() {
        return state;
    }
}
