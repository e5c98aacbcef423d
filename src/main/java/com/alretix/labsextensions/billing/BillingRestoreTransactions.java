/*
 * Native function that asks the shared BillingController to restore transactions; it ignores its
 * arguments and returns null.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BillingRestoreTransactions implements FREFunction {

	public static final String KEY = "restoreTransactions";
	
	private static final String TAG = "BillingRestoreTransactions";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(TAG,  "restoreTransactions Invoked");
		
		// The controller's onRestoreTransactionsResponse is empty, so this call signals no
		// completion of its own.
		BillingController.getInstance(context).restoreTransactions();
		
		return null;
	}
	
}
