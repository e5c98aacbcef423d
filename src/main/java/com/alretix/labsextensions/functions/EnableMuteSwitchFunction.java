/*
 * Answers the enableDeviceMuteSwitch call from ActionScript. It builds a log tag from the context
 * identifier and KEY, logs the invocation and returns null, changing nothing on the device.
 */
package com.alretix.labsextensions.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;

public class EnableMuteSwitchFunction implements FREFunction {

	public static final String KEY = "enableDeviceMuteSwitch";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		
		//Currently unimplemented on Android
		return null;
	}

}
