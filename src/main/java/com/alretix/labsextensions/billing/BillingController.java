/*
 * Bridges Android in-app billing to an AIR context through a single shared controller.
 * Construction binds a BillingService, registers a purchase observer with ResponseHandler and
 * starts a five-second wakeup timer. The observer queues purchases in mOwnedItems, drops
 * duplicates by order id and tells ActionScript through a status event. ActionScript then empties
 * the queue with getPurchaseItems and acknowledges each purchase through finishPayment.
 * mOwnedItems is also the lock for mProcessedItems, since the timer thread, the observer callbacks
 * and the FRE calls all touch these collections.
 */
package com.alretix.labsextensions.billing;

import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BillingController {

	private static final String TAG = "BillingController";

	/**
	 * Set first by the checkBillingSupported call in the constructor, then overwritten by
	 * onBillingSupported callbacks for the "inapp" type or a null type.
	 */
	public Boolean iapSupported;

	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";

	private FREContext mContext;
	private Handler mHandler;

	public class PurchasedItem {
		public String itemId;
		public int quantity;
		public long purchaseTime;
		public String developerPayload;
		public String signedData;
		public String signature;
		public String transactionID;

		public PurchasedItem(String itemId, int quantity, long purchaseTime,
				String developerPayload, String signedData, String signature,
				String transactionID) {
			this.itemId = itemId;
			this.quantity = quantity;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
			this.signedData = signedData;
			this.signature = signature;
			this.transactionID = transactionID;
		}
		
		/**
		 * Wraps each field and calls the ActionScript constructor with seven positional arguments,
		 * so the index order here must match that constructor's parameter order.
		 */
		public FREObject toBillingPurchaseItem() throws FREWrongThreadException, IllegalStateException, FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FRENoSuchNameException{
			FREObject[] ctor_args = new FREObject[7];
			ctor_args[0] = FREObject.newObject(this.itemId);
			ctor_args[1] = FREObject.newObject(this.quantity);
			ctor_args[2] = FREObject.newObject(this.purchaseTime);
			ctor_args[3] = FREObject.newObject(this.developerPayload);
			ctor_args[4] = FREObject.newObject(this.signedData);
			ctor_args[5] = FREObject.newObject(this.signature);
			ctor_args[6] = FREObject.newObject(this.transactionID);
			return FREObject.newObject("com.alretix.labsextensions.BillingPurchaseItem",ctor_args);
		}
	}

	/**
	 * Purchases not yet read by ActionScript; getPurchaseItems empties it.
	 */
	private ArrayList<PurchasedItem> mOwnedItems;
	private BillingService mBillingService;
	private ScheduledThreadPoolExecutor mWakeupTimer;

	private LabsPurchaseObserver mLabsPurchaseObserver;
	/**
	 * Every order id seen so far, so a repeated PURCHASED notification for the same order is
	 * neither queued nor announced again; only dispose clears it.
	 */
	private HashMap<String, PurchasedItem> mProcessedItems;

	// used to create singleton
	private static BillingController instance = null;

	protected BillingController(FREContext aContext) {
		mProcessedItems = new HashMap<String, PurchasedItem>();
		mWakeupTimer = new ScheduledThreadPoolExecutor(0);

		mContext = aContext;
		// Uses the constructing thread's looper and is passed to the observer.
		mHandler = new Handler();
		mLabsPurchaseObserver = new LabsPurchaseObserver(mHandler);

		mBillingService = new BillingService();
		mBillingService.setContext(mContext.getActivity());

		mOwnedItems = new ArrayList<PurchasedItem>();

		ResponseHandler.register(mLabsPurchaseObserver);
		iapSupported = mBillingService
				.checkBillingSupported("inapp");

		// periodically re-raise the event while purchases are waiting to be read
		mWakeupTimer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Boolean doEvent = false;
				// Only the size check holds the lock; the event is dispatched after the lock is
				// released.
				synchronized (mOwnedItems) {
					if (mOwnedItems.size() > 0) {
						doEvent = true;
					}
				}
				if (doEvent) {
					mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
				}
			}

		}, 0, 5000, TimeUnit.MILLISECONDS);
	}

	// singleton access
	public static BillingController getInstance(FREContext aContext) {
		// Later calls return the existing instance and ignore their aContext, so the first context
		// stays in use until dispose resets the singleton.
		if (instance == null) {
			instance = new BillingController(aContext);
		}

		return instance;
	}

	public void restoreTransactions() {
		mBillingService.restoreTransactions();
	}

	public void startPayment(String sku, int quantity) {
		// Sends one request per unit: a quantity of 3 sends three requests and logs the remaining
		// counts 2, 1 and 0, while zero or a negative quantity sends none.
		while (quantity-- > 0) {
			Log.i(TAG, "startPayment(): " + sku + "; " + quantity);
			mBillingService.requestPurchase(sku, "inapp", null);
		}
	}

	public void finishPayment(String transactionId) {
		Log.i(TAG, "finishPayment(): " + transactionId);
		// transactionId is the order id that was handed to ActionScript as the item's
		// transactionID.
		mBillingService.confirmNotifications(transactionId);
	}

	private class LabsPurchaseObserver extends PurchaseObserver {

		public LabsPurchaseObserver(Handler handler) {
			super(mContext.getActivity(), handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			Log.i(TAG, type + " supported: " + supported);
			// A null type counts as in-app; a "subs" result changes no state.
			if (type == null || type.equals("inapp")) {
				iapSupported = supported;
			} else if (type.equals("subs")) {
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload, String signedData, String signature,
				String orderid) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + "; "
					+ purchaseState + "; " + orderid);
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				Boolean raiseEvent = false;
				synchronized (mOwnedItems) {
					// The check and both inserts run under one lock, so two callbacks for the same
					// order cannot both queue it.
					if (!mProcessedItems.containsKey(orderid)) {
						PurchasedItem item = new PurchasedItem(itemId,
								quantity, purchaseTime, developerPayload,
								signedData, signature, orderid);
						mProcessedItems.put(orderid, item);
						mOwnedItems.add(item);
						raiseEvent = true;
					}
				}

				if (raiseEvent) {
					// The event carries an empty payload; the listener must call getPurchaseItems
					// to read the items.
					mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
					Log.i(TAG, "onPurchaseStateChange() PURCHASED_EVENT raised");
				} else {
					Log.i(TAG, "onPurchaseStateChange() already processed: "
							+ itemId + "; " + purchaseState + "; " + orderid);
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(
				BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {

		}

	}

	/**
	 * Resetting instance makes the next getInstance build a new controller with the context it is
	 * given.
	 */
	public void dispose() {
		mBillingService.unbind();
		mProcessedItems.clear();
		mOwnedItems.clear();
		instance = null;
	}

	public ArrayList<PurchasedItem> getPurchaseItems() {
		ArrayList<PurchasedItem> retval;
		synchronized (mOwnedItems) {
			// Copying and clearing happen together under the lock, so each queued item is returned
			// by exactly one call.
			retval = (ArrayList<PurchasedItem>) mOwnedItems.clone();
			mOwnedItems.clear();
		}
		// The first read stops the wakeup timer on this instance; after that, only
		// onPurchaseStateChange raises the event.
		if (mWakeupTimer != null) {
			mWakeupTimer.shutdown();
			mWakeupTimer = null;
		}

		Log.i(TAG, "getPurchasedItems read " + retval.size() + " items.");
		return retval;
	}
}
