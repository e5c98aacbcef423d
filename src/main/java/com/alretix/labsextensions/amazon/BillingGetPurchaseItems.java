package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BillingGetPurchaseItems implements FREFunction {

	public static final String KEY = "billingGetPurchaseItems";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		// Assumes the function is only registered on AmazonAppStoreContext; any other context
		// throws ClassCastException here.
		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		return null;
	}
}
