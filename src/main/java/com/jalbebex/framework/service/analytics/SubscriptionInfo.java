package com.jalbebex.framework.service.analytics;

/**
 * Plain holder for the user's subscription plan, as trackUserSubscription reports it.
 */
public class SubscriptionInfo {

	public enum SubscriptionPlanType {
		PLAN_FREEMIMUM,
		PLAN_PREMIMUM_30DAYS
	}

	public SubscriptionPlanType subplanType;

	public SubscriptionInfo(SubscriptionPlanType subplanType) {
		this.subplanType = subplanType;
	}
}
