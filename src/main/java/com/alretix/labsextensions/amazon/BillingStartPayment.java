/*
 * Function billingStartPayment: reads a sku and a unit count from ActionScript, asks the context's
 * BillingController to start the payment, and returns null.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingStartPayment implements FREFunction {

	public static final String KEY = "billingStartPayment";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		try {
			// args[0] is the sku, args[1] how many units: one purchase request goes out per unit.
			String itemId = args[0].getAsString();
			// getAsInt throws FRETypeMismatchException for a non-int value, so a count sent as a
			// string is only logged and nothing starts.
			int quantity = args[1].getAsInt();
			BillingController.getInstance(context).startPayment(itemId, quantity);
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
