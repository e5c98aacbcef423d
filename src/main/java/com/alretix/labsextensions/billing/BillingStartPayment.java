/*
 * Native function that reads a product id and a quantity from the first two ActionScript arguments
 * and asks the shared BillingController to request that many purchases; it returns null.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingStartPayment implements FREFunction {

	public static final String KEY = "billingStartPayment";
	
	private static final String TAG = "BillingStartPayment";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(TAG,  "billingStartPayment Invoked");
		
		try {
			String productId = args[0].getAsString();
			// The quantity is a request count: 2 starts two separate purchase requests for the
			// same product.
			int quantity = args[1].getAsInt();
			BillingController.getInstance(context).startPayment(productId, quantity);
		} catch (IllegalStateException e) {
			// If either argument fails to read, the error is logged and no purchase request is
			// sent.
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
