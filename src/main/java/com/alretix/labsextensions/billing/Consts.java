/*
 * Constants shared by BillingService and its tests: the bind intent, the Bundle keys of a request
 * and its reply, the broadcast actions and extras, and two enums whose ordinals are the protocol's
 * numbers.
 */
package com.alretix.labsextensions.billing;

/**
 * The names and numbers of Google Play's in-app billing protocol, version 2.
 */
public class Consts {

	/** Numbered by the protocol in this order, from 0. */
	public enum ResponseCode {
		/**
		 * Order matters: the ordinal is the number sent over the wire, so RESULT_OK is 0 and
		 * RESULT_ERROR 6, and inserting a value would shift every code after it.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/** An unknown number is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
		}
	}

	/** Numbered by the protocol in this order, from 0. */
	public enum PurchaseState {
		/**
		 * PURCHASED is 0, CANCELED 1 and REFUNDED 2, matched against the purchaseState field of
		 * each signed order.
		 */
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** An unknown number is CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			return index < 0 || index >= values.length ? CANCELED : values[index];
		}
	}

	public static final int BILLING_API_VERSION = 2;

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE_NAME = "com.android.vending";

	// Requests: the method and its parameters
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_ITEM_TYPE = "ITEM_TYPE";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	/**
	 * These two keys are read from the Bundle that sendBillingRequest returns; the keys above go
	 * into the request.
	 */
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";

	// The market's broadcasts and their extras
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	/**
	 * Extras read by BillingService's receiver; request_id matches the REQUEST_ID of the immediate
	 * reply.
	 */
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
}
