/*
 * Function billingFinishPayment: passes a purchase token from ActionScript to the context's
 * BillingController to finish that payment, and always returns null.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingFinishPayment implements FREFunction {

	public static final String KEY = "billingFinishPayment";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// Only registered on an AmazonAppStoreContext; the cast sits before the try, so any other
		// context's ClassCastException reaches the runtime.
		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		try {
			// args[0] is the transaction id, the receipt's purchase token.
			String transactionID = args[0].getAsString();
			BillingController.getInstance(context).finishPayment(transactionID);
		} catch (IllegalStateException e) {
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
