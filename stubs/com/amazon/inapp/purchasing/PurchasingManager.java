// Stand-in for Amazon's In-App Purchasing SDK, as a sandbox: no store is reached. The SDK is
// available in sandbox mode; the user is one id made for the process; a purchase fails, unpaid,
// unless a test's own call to setPaying(true) has set it to pay; the purchase updates are the
// receipts paid so far. Each answer comes after the call returns, on the main thread.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PurchasingManager {

	private static final String TAG = "PurchasingManager";
	private static final String USER_ID = "sandbox-user-" + UUID.randomUUID();
	private static final Set<Receipt> paidReceipts = new LinkedHashSet<Receipt>();
	private static BasePurchasingObserver observer;
	private static boolean paying = false;
	private static int lastRequestId = 0;

	/** A test's own call: whether purchases from now on are paid. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		observer.onSdkAvailable(true);
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = newRequestId();
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(requestId,
						GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = newRequestId();
		Log.i(TAG, "purchase " + sku + (paying ? ", paid" : ", not paid"));
		final Receipt receipt = paying ? new Receipt(sku, UUID.randomUUID().toString()) : null;
		if (receipt != null) {
			paidReceipts.add(receipt);
		}
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(requestId, receipt == null
						? PurchaseResponse.PurchaseRequestStatus.FAILED
						: PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt));
			}
		});
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Object offset) {
		final String requestId = newRequestId();
		// The offset is ignored and all receipts paid so far come back each time, unlike Amazon's
		// SDK, which answers from the given offset on.
		final Set<Receipt> receipts = new LinkedHashSet<Receipt>(paidReceipts);
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, receipts));
			}
		});
		return requestId;
	}

	private static synchronized String newRequestId() {
		return "request-" + ++lastRequestId;
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
