/*
 * Asks the shared billing controller to request purchase updates from the store and returns null
 * at once. Restored receipts reach ActionScript later, through the purchase event and
 * billingGetPurchaseItems.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BillingRestoreTransactions implements  FREFunction {

	public static final String KEY = "restoreTransactions";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		BillingController.getInstance(context).restoreTransactions();

		return null;
	}
}
