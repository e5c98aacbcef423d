/*
 * Native function that stores the first ActionScript argument, a base64 public key string, in the
 * static Security.base64EncodedPublicKey field and returns null.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class BillingInit implements FREFunction {

	public static final String KEY = "billingInit";
	
	private static final String TAG = "BillingInit";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The field is static, so the value applies to later uses of Security in the process
			// until it is replaced.
			Security.base64EncodedPublicKey = args[0].getAsString();
		} catch (IllegalStateException e) {
			// A failed read is logged and leaves the previous key in place.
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
