/*
 * Exposes the Amazon store billing calls to the ActionScript side as a native extension context.
 * getFunctions maps each call name to its handler, and dispose tears down the shared billing
 * controller so that the next lookup builds a fresh one.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class AmazonAppStoreContext extends FREContext {

	public static final String KEY = "AmazonAppStore";

	private Map<String, FREFunction> functionMap = null;
	private String tag = "com.alretix.labsextensions.AmazonAppStore";

	public AmazonAppStoreContext() {
		Log.i(tag, "Creating AmazonAppStoreContext");
	}

	@Override
	public void dispose() {
		Log.i(tag, "Dispose context");
		// If no controller exists yet, getInstance builds one here, registering its observer, only
		// to dispose it.
		BillingController.getInstance(this).dispose();
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions");
		// A new map is built on every call; these keys are the names the ActionScript side calls.
		functionMap = new HashMap<String, FREFunction>();
		functionMap.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		functionMap.put(BillingFinishPayment.KEY, new BillingFinishPayment());
		functionMap.put(BillingGetPurchaseItems.KEY, new BillingGetPurchaseItems());
		functionMap.put(BillingStartPayment.KEY, new BillingStartPayment());
		functionMap.put(BillingSupported.KEY, new BillingSupported());
		functionMap.put(BillingRestoreTransactions.KEY, new BillingRestoreTransactions());
		return functionMap;
	}

	/**
	 * Handlers append a dot and their KEY to this value to build their log tags.
	 */
	public String getIdentifier() {
		return tag;
	}
}
