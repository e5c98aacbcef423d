/*
 * Returns the device's Settings.Secure ANDROID_ID to ActionScript as a string, read through the
 * activity's content resolver. Any exception from the read or the wrapping is logged, and null is
 * returned.
 */
package com.alretix.labsextensions.functions;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

// Gets the UDID for the device user
public class GetUDIDFunction implements FREFunction {

	public static final String KEY = "getUDID";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		// The activity is fetched outside the try, so a failure in getActivity propagates to the
		// caller.
		Activity activity = ctx.getActivity();
		try {
			String androidID = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
			returnValue = FREObject.newObject(androidID);
		}
		catch(Exception e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		return returnValue;
	}

}
