package com.jalbebex.framework.service.subscription;

/**
 * 
 * This class will provide all the details related to subscription service.
 * 
 */
public class SubscriptionInfo{

	/**
	 * This enum will list all plans provided by the SDK.
	 */
	public enum ServicePlan {
		ALL(0), 
		/**
		 * Both plans lead to the same server request in SubscriptionService.
		 */
		MONITORING_SERVICE_PLAN(1);

		private final int servicePlanType;

		private ServicePlan(int type) {
			this.servicePlanType = type;
		}

		int getServicePlanType() {
			return this.servicePlanType;
		}

	}


	/**
	 * This enum will list all service type provided by the SDK.
	 */
	public enum UpdateSubscriptionType {
		UPGRADE_PLAN(0), 
		CANCEL_PLAN(1), 
		RE_NEW_PLAN(2); 
		
		private final int updateSubType;

		private UpdateSubscriptionType(int type) {
			this.updateSubType = type;
		}

		int getUpdateSubscriptionType() {
			return this.updateSubType;
		}

	}
	
	
	/**
	 * This enum will list all payment acquirer provided by the SDK.
	 */
	public enum PaymentGateway {
		/**
		 * SubscriptionService rejects NONE as no gateway chosen. It matches entries by these
		 * codes, so the codes must stay unique.
		 */
		NONE(0), 
		RECURLY_PAYMENT(1);

		private final int methodType;

		private PaymentGateway(int type) {
			this.methodType = type;
		}

		int getPaymentMethodType() {
			return this.methodType;
		}

	}
	
}
