/*
 * Plain data holder for a device subscription whose three string fields map to the JSON keys
 * "name", "plan_id" and "registration_id" through Gson; each getter and setter reads or writes one
 * field without checks.
 */
package base.hubble.subscriptions;

import com.google.gson.annotations.SerializedName;

public class DeviceSubscription {


    @SerializedName("name")
    String name;

    @SerializedName("plan_id")
    String planId;

    @SerializedName("registration_id")
    String registrationId;

    public String getName() {
        return name;
    }

    public String getPlanId() {
        return planId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
