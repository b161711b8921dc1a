package base.hubble.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A device's free trial as the server sends it ("device_free_trial", or the data of the free-trial
 * call).
 */
public class FreeTrial implements Serializable {

    @SerializedName("plan_id")
    String planId;

    @SerializedName("status")
    String status;

    @SerializedName("trial_period_days")
    int trialPeriodDays;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("updated_at")
    String updatedAt;

    public String getPlanId() {
        return planId;
    }

    public String getStatus() {
        return status;
    }

    public int getTrialPeriodDays() {
        return trialPeriodDays;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
