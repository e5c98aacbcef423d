/*
 * Holds the billing state that every handler of the extension shares: it registers a
 * PurchaseObserver with the Amazon PurchasingManager, starts purchase and restore requests, and
 * collects the receipts the observer hands back. Receipts arrive through addPurchase, are
 * deduplicated by purchase token and queued, and a status event prompts the ActionScript side to
 * drain the queue through billingGetPurchaseItems. The context passed to the first getInstance
 * call is the one kept until dispose drops the instance.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillingController {

	/**
	 * Set by the first getInstance call and cleared by dispose.
	 */
	private static BillingController instance = null;
	private static final String TAG = "AmazonBillingController";
	
	public FREContext mContext;
	public Boolean iapSupported;
	public int numClicks;
	/** The sku of each purchase request, by request id. */
	public Map<String, String> requestIds = new HashMap<String, String>();
	
	private PurchaseObserver mLabsPurchaseObserver;
	private String currentUser;
	
	/** Keyed by purchase token, so a receipt seen again is not queued a second time. */
	private HashMap<String, PurchasedItem> mProcessedItems = new HashMap<String, PurchasedItem>();
	/** Purchases waiting to be read by billingGetPurchaseItems. */
	private ArrayList<PurchasedItem> mOwnedItems = new ArrayList<PurchasedItem>();

	private static final String PURCHASED_EVENT = "MonetizationEvent.TransactionsReceived";
	
	static final String NUM_CLICKS = "numClicks";

	protected BillingController(FREContext context){
		
		mContext = context;
		
		mLabsPurchaseObserver = new PurchaseObserver(this);
        PurchasingManager.registerObserver(mLabsPurchaseObserver);
        
        // Copied once here, so it holds whatever the observer had at construction, false unless
        // onSdkAvailable already ran; later callbacks do not change this field.
        this.iapSupported = this.mLabsPurchaseObserver.isSDKAvailable;
	}
	
	public static BillingController getInstance(FREContext context) {

		if (instance == null) {
			// Later calls ignore their context argument and return this instance.
			instance = new BillingController(context);
		}
		Log.i(TAG, "instance()");
		
		return instance;
	}
	
	public void restoreTransactions() {
		// The restored receipts come back through the observer's onPurchaseUpdatesResponse and end
		// in addPurchase.
		PurchasingManager.initiatePurchaseUpdatesRequest(null);
	}
	
	public void startPayment(String itemId, int quantity) {
		
		// Starts one separate request per unit: a quantity of 3 issues three requests and logs
		// remaining counts 2, 1 and 0, while zero or less starts none.
		while (quantity-- > 0) {
			
			Log.i(TAG, "startPayment(): " + itemId + "; " + quantity);
			
			// Mapping each returned request id to its sku lets the observer name the sku when that
			// request fails.
			requestIds.put(PurchasingManager.initiatePurchaseRequest(itemId), itemId);
		}
	}

	public void finishPayment(String id) {
		Log.i(TAG, "finishPayment(): " + id);
	}
	
	/** Queues the receipt's purchase, unless its token was processed before, and raises the event. */
	public void addPurchase(Receipt receipt) {
		
		// mOwnedItems guards both collections, because the observer's background tasks call this
		// while a function handler may be draining the queue.
		synchronized (mOwnedItems) {
			if (mProcessedItems.containsKey(receipt.getPurchaseToken())) {
				Log.i(TAG, "addPurchase(): already processed " + receipt.getSku());
				return;
			}
			// Quantity is always 1 and the time is when the receipt was seen here; payload, signed
			// data and signature stay null, and the purchase token serves as the transaction id.
			PurchasedItem item = new PurchasedItem(receipt.getSku(), 1, System.currentTimeMillis(),
					null, null, null, receipt.getPurchaseToken());
			mProcessedItems.put(receipt.getPurchaseToken(), item);
			mOwnedItems.add(item);
		}
		// Sent outside the lock and only when a new item was queued.
		mContext.dispatchStatusEventAsync(PURCHASED_EVENT, "");
	}
	
	/** The purchases not returned before. */
	public ArrayList<PurchasedItem> getPurchaseItems() {
		
		synchronized (mOwnedItems) {
			// Copying and clearing under the same lock puts a concurrently added item in either
			// this batch or the next, never both.
			ArrayList<PurchasedItem> items = new ArrayList<PurchasedItem>(mOwnedItems);
			mOwnedItems.clear();
			return items;
		}
	}
	
	public void dispose() {
		
		this.mProcessedItems.clear();
		// With the reference dropped, the next getInstance builds a new controller with empty
		// collections and registers another observer.
		instance = null;
	}
	
	protected void onResume() {
		// The answer arrives in the observer's onGetUserIdResponse, which stores it through
		// setCurrentUser.
		PurchasingManager.initiateGetUserIdRequest();
    }

	public String getCurrentUser() {
		// Null until a user-id request succeeds.
		return currentUser;
	}
	
	public void setCurrentUser(String userId) {
		this.currentUser = userId;
	}
	
	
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
		
		public FREObject toBillingPurchaseItem() 
				throws FREWrongThreadException, IllegalStateException, 
				FRETypeMismatchException, FREInvalidObjectException, 
				FREASErrorException, FRENoSuchNameException {
			
			// The argument order must match the constructor parameters of the ActionScript class
			// named below.
			FREObject[] args = new FREObject[7];
			args[0] = FREObject.newObject(this.itemId);
			args[1] = FREObject.newObject(this.quantity);
			args[2] = FREObject.newObject(this.purchaseTime);
			args[3] = FREObject.newObject(this.developerPayload);
			args[4] = FREObject.newObject(this.signedData);
			args[5] = FREObject.newObject(this.signature);
			args[6] = FREObject.newObject(this.transactionID);
			
			return FREObject.newObject("com.alretix.labsextensions.BillingPurchaseItem", args);
		}
	}
}
