/*
 * Native function that reads a transaction id from the first ActionScript argument and passes it
 * to the shared BillingController to finish that payment; it returns null.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingFinishPayment implements FREFunction {

	public static final String KEY = "billingFinishPayment";
	
	private static final String TAG = "BillingFinishPayment";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String transactionID = args[0].getAsString();
			Log.w(TAG, "transactionID:" + transactionID);
			
			// The singleton is reached whatever context is passed, so this is the same instance
			// that queued the purchase.
			BillingController.getInstance(context).finishPayment(transactionID);
		} catch (IllegalStateException e) {
			// Errors are logged and swallowed, so ActionScript gets null whether or not the call
			// succeeded.
			Log.w(TAG, e);
		} catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}
		
		return null;
	}
	
	
}
