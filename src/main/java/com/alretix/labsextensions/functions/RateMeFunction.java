/*
 * Handles the rateMe call from ActionScript. It logs the invocation under a tag built from the
 * context identifier and KEY, then returns null with no other effect.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class RateMeFunction implements FREFunction {

	public static final String KEY = "rateMe";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// TODO Not yet implemented
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		return null;
	}

}
