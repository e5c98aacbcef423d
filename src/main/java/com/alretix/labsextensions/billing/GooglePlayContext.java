/*
 * AIR extension context that exposes the billing functions to ActionScript under fixed names and
 * disposes the shared BillingController when the runtime disposes the context. getFunctions maps
 * each name to a new handler, and all the billing handlers reach the same controller singleton.
 */
package com.alretix.labsextensions.billing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayContext extends FREContext {

	public static final String KEY = "GooglePlay";
	
	private Map<String, FREFunction> functionMap = null;
	private String tag = "com.alretix.labsextensions.GooglePlay";

	public GooglePlayContext() {
		Log.i(tag, "Creating context");				
	}
	
	public void dispose() {
		Log.i(tag, "Dispose context");
		// If no controller exists yet, getInstance builds one here; dispose then releases it and
		// clears the singleton.
		BillingController.getInstance(this).dispose();
	}

	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "getFunctions");
		// Each call builds a fresh map and fresh handlers; the KEY constants are the names
		// ActionScript uses to call them.
		functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		functionMap.put(BillingInit.KEY, new BillingInit());
		functionMap.put(BillingFinishPayment.KEY, new BillingFinishPayment());
		functionMap.put(BillingGetPurchaseItems.KEY, new BillingGetPurchaseItems());
		functionMap.put(BillingStartPayment.KEY, new BillingStartPayment());
		functionMap.put(BillingSupported.KEY, new BillingSupported());		
		functionMap.put(BillingRestoreTransactions.KEY, new BillingRestoreTransactions());
		
		return functionMap;
	}

	public String getIdentifier() {
		// Returns the same string used as the log tag.
		return tag;
	}
}
