/*
 * Holds a device's free trial as an ActiveAndroid row, copied field by field from the
 * subscriptions FreeTrial that a device profile carries. isActive tests the stored status text,
 * and the two timestamp getters put a marker string in place of a missing date.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Database model of a device's free trial, built from
 * the deserialized free trial of a device profile.
 */
@Table(name = "FreeTrial")
public class FreeTrial extends Model {

    @Column(name = "planId")
    public String planId;

    @Column(name = "status")
    public String status;

    @Column(name = "trialPeriodDays")
    public int trialPeriodDays;

    @Column(name = "createdAt")
    public String createdAt;

    @Column(name = "updatedAt")
    public String updatedAt;

    public FreeTrial() {
        super();
    }

    /**
     * A null trial copies nothing, so the strings stay null and trialPeriodDays stays 0.
     */
    public FreeTrial(base.hubble.subscriptions.FreeTrial trial) {
        if (trial != null) {
            this.planId = trial.getPlanId();
            this.status = trial.getStatus();
            this.trialPeriodDays = trial.getTrialPeriodDays();
            this.createdAt = trial.getCreatedAt();
            this.updatedAt = trial.getUpdatedAt();
        }
    }

    /**
     * Only the exact, case-sensitive status "active" counts; null or any other text, such as
     * "Active", gives false.
     */
    public boolean isActive() {
        if (status != null && status.equals("active"))
            return true;
        return false;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTrialPeriodDays() {
        return trialPeriodDays;
    }

    public void setTrialPeriodDays(int trialPeriodDays) {
        this.trialPeriodDays = trialPeriodDays;
    }

    public String getCreatedAt() {
        // The placeholder is written into the field, not just returned, so it stays on the object
        // and any later save stores "expired" where the date was null.
        if (createdAt == null) {
            createdAt = "expired";
        }
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        // As in getCreatedAt, a null value is replaced in the field itself, not only in the
        // returned result.
        if (updatedAt == null) {
            updatedAt = "expired";
        }
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
