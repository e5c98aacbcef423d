/*
 * Native function that returns the controller's current in-app billing support flag to
 * ActionScript as a boolean.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BillingSupported implements FREFunction {

	public static final String KEY = "billingSupported";
	private static final String TAG = "BillingSuported";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(TAG,  "billingSupported Invoked");
		
		// The first call may construct the controller here, which runs the initial support check.
		Boolean supported = BillingController.getInstance(context).iapSupported;
		Log.w(TAG, supported.toString());
		
		FREObject asSupported=null;
		
		try {
			asSupported = FREObject.newObject(supported.booleanValue());
		} catch (FREWrongThreadException e) {
			// If the object cannot be created on this thread, the error is logged and null is
			// returned.
			Log.w(TAG, e);
		}
		
		return asSupported;
	}

}
