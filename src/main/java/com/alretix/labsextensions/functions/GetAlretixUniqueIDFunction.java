/*
 * Returns a unique ID string to ActionScript. call asks the unique-ID helper for it, passing the
 * extension context and the log tag, and wraps the string in an FREObject. If wrapping throws
 * FREWrongThreadException, the failure is logged and null is returned.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.AlretixUniqueID;

public class GetAlretixUniqueIDFunction implements FREFunction {

	public static final String KEY = "getAlretixUniqueID";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		
		//Attempt to get ID
		FREObject returnValue = null;
		try {
			returnValue = FREObject.newObject(AlretixUniqueID.getAlretixUniqueID(ctx, tag));
			// This calls getAlretixUniqueID a second time. The logged value is not read from
			// returnValue.
			Log.i(tag, "ID: " + AlretixUniqueID.getAlretixUniqueID(ctx, tag));
		} catch (FREWrongThreadException e) {
			Log.i(tag, "Failed to create id " + KEY);
			e.printStackTrace();
		}
		
		// Null here means the FREObject could not be created; the helper's own errors are not
		// caught and would propagate.
		return returnValue;
	}
	
	

}
