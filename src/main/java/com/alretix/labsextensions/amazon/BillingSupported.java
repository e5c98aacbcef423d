/*
 * Reports to ActionScript whether in-app purchasing is available, using the Boolean that the
 * controller copied from its observer when it was created. If creating the ActionScript boolean
 * fails on the wrong thread, the error is logged and null is returned.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class BillingSupported implements FREFunction {

	public static final String KEY = "billingSupported";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		BillingController controller = BillingController.getInstance(amazonCtx);
		Boolean iapSupported = controller.iapSupported;
		Log.e(TAG, "iapSupported:" + iapSupported.toString());

		FREObject asSupported = null;
		try {
			asSupported = FREObject.newObject(iapSupported.booleanValue());
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e); // TODO: Handle exception properly
		}

		return asSupported;
	}
}
