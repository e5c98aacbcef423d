/*
 * Talks to the market's billing service over a binder. Each public call wraps a BillingRequest
 * that is either sent at once or queued until bindService connects; onServiceConnected then drains
 * the queue. The immediate reply's code goes to sent(). Requests given a request id wait in
 * mSentRequests for the RESPONSE_CODE broadcast, which mReceiver routes back to them.
 * PURCHASE_STATE_CHANGED broadcasts are verified and passed to ResponseHandler one order at a
 * time. setContext must come before any request, and unbind ends the session.
 */
package com.alretix.labsextensions.billing;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alretix.labsextensions.billing.Consts.PurchaseState;
import com.alretix.labsextensions.billing.Consts.ResponseCode;
import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Sends requests to Google Play's in-app billing service (protocol version 2), binding to it first,
 * and takes the market's answers, which come as broadcasts, to the ResponseHandler.
 */
public class BillingService extends Service implements ServiceConnection {

	private static final String TAG = "BillingService";

	/**
	 * Non-null only while connected; run() uses it without a check, so requests must go through
	 * runRequest.
	 */
	private IMarketBillingService mService;
	/**
	 * True as soon as bindService succeeds, before the connection arrives, so a second request
	 * doesn't bind again while the first bind is pending.
	 */
	private boolean mBound = false;
	/** Requests waiting for the market to be bound. */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/** Requests sent, by request id, waiting for their response code. */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	/** The notification id of each order id, which confirmNotifications acknowledges. */
	private final HashMap<String, String> mNotificationIds = new HashMap<String, String>();

	/**
	 * Base of every request: subclasses add their Bundle parameters and react to the immediate and
	 * the later response code; the default hooks do nothing.
	 */
	abstract class BillingRequest {

		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/** Sends the request, or queues it until the market is bound; false if it can't be bound. */
		boolean runRequest() {
			if (mService != null) {
				run();
				return true;
			}
			// While a bind is pending (mBound true, mService null) the request only joins the
			// queue; only a failed bind returns false, and then nothing is queued.
			if (mBound || bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run() {
			// Every request carries its method name, API version 2 and this app's package name
			// before the subclass adds its own keys.
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, Consts.BILLING_API_VERSION);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			addParams(request);
			try {
				Bundle response = mService.sendBillingRequest(request);
				ResponseCode responseCode = ResponseCode.valueOf(
						response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE));
				Log.i(TAG, mMethod + " sent: " + responseCode);
				// A reply without a request id reads as -1, so the request is not stored and no
				// RESPONSE_CODE broadcast can reach it.
				long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, -1);
				if (requestId >= 0) {
					mSentRequests.put(requestId, this);
				}
				sent(responseCode);
			} catch (RemoteException e) {
				// After a RemoteException the service is dropped while mBound stays true, so later
				// requests queue until onServiceConnected runs again; the failed request itself is
				// not retried.
				Log.w(TAG, "Lost the market billing service", e);
				mService = null;
			}
		}

		void addParams(Bundle request) {
		}

		/** The response code the market returned as it took the request. */
		void sent(ResponseCode responseCode) {
		}

		/** The response code the market broadcasts later for this request id. */
		void responseCodeReceived(ResponseCode responseCode) {
		}
	}

	class CheckBillingSupported extends BillingRequest {

		private final String mType;

		CheckBillingSupported(String type) {
			super("CHECK_BILLING_SUPPORTED");
			mType = type;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mType);
		}

		@Override
		void sent(ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; every other code reports false, including the
			// RESULT_ERROR that unknown numbers map to.
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK, mType);
		}
	}

	public class RequestPurchase extends BillingRequest {

		public final String mProductId;
		private final String mItemType;
		private final String mDeveloperPayload;

		RequestPurchase(String productId, String itemType, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = productId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			// When the payload is null the key is left out entirely rather than sent empty.
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {

		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	class ConfirmNotifications extends BillingRequest {

		private final String mNotificationId;

		ConfirmNotifications(String notificationId) {
			super("CONFIRM_NOTIFICATIONS");
			mNotificationId = notificationId;
		}

		@Override
		void addParams(Bundle request) {
			// The protocol takes an array of ids; this request always sends exactly one.
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, new String[] { mNotificationId });
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Consts.ACTION_RESPONSE_CODE.equals(intent.getAction())) {
				// remove both finds and forgets the request, so a repeated broadcast for the same
				// id is ignored; a missing id reads as -1, which is never stored.
				BillingRequest request = mSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
				if (request != null) {
					// A missing response code defaults to RESULT_ERROR's ordinal, 6, so it is
					// reported as an error.
					request.responseCodeReceived(ResponseCode.valueOf(
							intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
				}
			} else {
				// The filter registered in setContext admits only two actions, so anything else is
				// PURCHASE_STATE_CHANGED.
				purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA),
						intent.getStringExtra(Consts.INAPP_SIGNATURE));
			}
		}
	};

	/** Attaches the service to the app's context and listens for the market's answers. */
	public void setContext(Context context) {
		// attachBaseContext supplies the context that getPackageName, bindService and
		// registerReceiver use, so this must run before any request.
		attachBaseContext(context);
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so nothing can bind to this service; it only binds out to the market.
		return null;
	}

	private boolean bindToMarketBillingService() {
		try {
			// The intent names the market's package, so only that app's service can answer it.
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE_NAME);
			mBound = bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			// A SecurityException leaves mBound false, so the request that triggered the bind is
			// refused.
			Log.e(TAG, "Security exception: " + e);
		}
		if (!mBound) {
			Log.e(TAG, "Could not bind to the market billing service");
		}
		return mBound;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		BillingRequest request;
		// The loop stops if a run() loses the service partway through, leaving the rest queued for
		// the next connection.
		while (mService != null && (request = mPendingRequests.poll()) != null) {
			request.run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only mService is cleared; mBound stays true, so later requests queue and wait for a
		// reconnection.
		mService = null;
	}

	public boolean checkBillingSupported(String type) {
		return new CheckBillingSupported(type).runRequest();
	}

	public boolean requestPurchase(String productId, String type, String developerPayload) {
		return new RequestPurchase(productId, type, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	/** Confirms the notification of the order with this id; false if none is known for it. */
	public boolean confirmNotifications(String orderId) {
		// The ids come from purchaseStateChanged; an order never seen in a broadcast, or one whose
		// notificationId was missing, is refused.
		String notificationId = mNotificationIds.get(orderId);
		if (notificationId == null) {
			Log.w(TAG, "No notification to confirm for order " + orderId);
			return false;
		}
		return new ConfirmNotifications(notificationId).runRequest();
	}

	/** Verifies the signed data and hands each of its orders on. */
	private void purchaseStateChanged(String signedData, String signature) {
		// Unverified data, which includes all data while no key is set, is dropped without the
		// observer hearing of it.
		if (!Security.verify(signedData, signature)) {
			return;
		}
		try {
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				String orderId = order.getString("orderId");
				// Stored before the observer is told, so confirmNotifications can find the order
				// from inside the observer's callback.
				mNotificationIds.put(orderId, order.optString("notificationId", null));
				// The quantity is always reported as 1, and an unknown purchaseState number
				// becomes CANCELED; a malformed order throws JSONException and the orders after it
				// are not delivered.
				ResponseHandler.purchaseResponse(PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), 1, order.getLong("purchaseTime"),
						order.optString("developerPayload", null), signedData, signature, orderId);
			}
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	/** Lets the market go and stops listening for its answers. */
	public void unbind() {
		if (mBound) {
			unbindService(this);
			mBound = false;
		}
		mService = null;
		// The receiver is unregistered on every call, so unbind should run once per setContext.
		unregisterReceiver(mReceiver);
	}
}
