/*
 * Function isSupported: reports true to ActionScript so it can tell the extension is loaded; it
 * ignores its context and arguments.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Returns true. Every context registers it, the billing ones too, so it doesn't cast the context.
 */
public class IsSupportedFunction implements FREFunction {

	public static final String KEY = "isSupported";
	private static final String TAG = "IsSupportedFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			return FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		}
		// Null is returned only when creating the FREObject fails with FREWrongThreadException.
		return null;
	}

}
