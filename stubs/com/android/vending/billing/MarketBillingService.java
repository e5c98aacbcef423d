// Stand-in for Google Play's side of in-app billing (protocol version 2); no store is reached.
// Billing is supported; a purchase is cancelled by the user, unpaid, unless a test's own call to
// pay(key) has set it to pay: then each new order is paid and its data signed with that key. A
// restore resends the orders paid so far; confirmations are recorded. Answers come after the call,
// on the main thread, as the market's broadcasts.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketBillingService extends IMarketBillingService.Stub {

	private static final String TAG = "MarketBillingService";
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final JSONArray paidOrders = new JSONArray();
	private final List<String> confirmedNotifications = new ArrayList<String>();
	private PrivateKey signingKey;
	private long lastRequestId = 0;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	/** A test's own call: from now on purchases are paid, and their data signed with this key. */
	public void pay(PrivateKey key) {
		signingKey = key;
	}

	public List<String> getConfirmedNotifications() {
		return confirmedNotifications;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		Log.i(TAG, method + " " + request.getString("ITEM_ID", ""));
		Bundle response = new Bundle();
		// No PURCHASE_INTENT is put in, unlike Google Play, which answers REQUEST_PURCHASE with a
		// pending intent that the app launches for checkout.
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("REQUEST_PURCHASE".equals(method) || "RESTORE_TRANSACTIONS".equals(method)) {
			long requestId = ++lastRequestId;
			response.putLong("REQUEST_ID", requestId);
			JSONArray orders = paidOrders;
			int responseCode = RESULT_OK;
			if ("REQUEST_PURCHASE".equals(method)) {
				orders = new JSONArray();
				if (signingKey == null) {
					responseCode = RESULT_USER_CANCELED;
				} else {
					orders.put(newOrder(request, requestId));
				}
			}
			answer(requestId, responseCode, orders.toString());
		} else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
			confirmedNotifications.addAll(Arrays.asList(request.getStringArray("NOTIFY_IDS")));
		}
		return response;
	}

	private JSONObject newOrder(Bundle request, long requestId) {
		try {
			JSONObject order = new JSONObject()
					.put("notificationId", "notification-" + requestId)
					.put("orderId", "order-" + requestId)
					.put("packageName", request.getString("PACKAGE_NAME"))
					.put("productId", request.getString("ITEM_ID"))
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
			paidOrders.put(order);
			return order;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void answer(final long requestId, final int responseCode, final String orders) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent response = new Intent("com.android.vending.billing.RESPONSE_CODE");
				response.putExtra("request_id", requestId);
				response.putExtra("response_code", responseCode);
				context.sendBroadcast(response);
				if (!"[]".equals(orders)) {
					// The nonce is the request id and no IN_APP_NOTIFY comes first. This is unlike
					// Google Play, where the app answers that notice with GET_PURCHASE_INFORMATION
					// and its own NONCE, which the signed data then carries.
					String signedData = "{\"nonce\":" + requestId + ",\"orders\":" + orders + "}";
					Intent changed = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
					changed.putExtra("inapp_signed_data", signedData);
					changed.putExtra("inapp_signature", sign(signedData));
					context.sendBroadcast(changed);
				}
			}
		});
	}

	private String sign(String data) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(signingKey);
			signature.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
