/*
 * Static bridge from BillingService to one app-supplied PurchaseObserver: each response method
 * wraps its arguments in a lambda, and deliver posts that lambda to the observer's handler.
 */
package com.alretix.labsextensions.billing;

import java.util.function.Consumer;

/**
 * Hands the billing service's answers to the registered observer, on the observer's handler.
 */
public class ResponseHandler {

	/**
	 * One observer at a time: register replaces the previous one, and registering null stops all
	 * deliveries.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	private static synchronized void deliver(final Consumer<PurchaseObserver> callback) {
		// The observer is read once under the lock and captured, so a later register doesn't
		// redirect a callback already posted; with no observer registered, the answer is lost.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(() -> callback.accept(observer));
		}
	}

	static void checkBillingSupportedResponse(boolean supported, String type) {
		deliver(observer -> observer.onBillingSupported(supported, type));
	}

	static void purchaseResponse(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload, String signedData, String signature,
			String orderId) {
		deliver(observer -> observer.onPurchaseStateChange(purchaseState, itemId, quantity,
				purchaseTime, developerPayload, signedData, signature, orderId));
	}

	static void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	static void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRestoreTransactionsResponse(request, responseCode));
	}
}
