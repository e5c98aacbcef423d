/*
 * Starts Urban Airship push for the application of the context's activity. It loads the default
 * config options and overrides the app key, secret, production flag, transport and in-app purchase
 * flag. It then passes them to UAirship.takeOff, enables push and starts the push service. It logs
 * the push ID when one is available and returns null.
 */
package com.alretix.labsextensions.urbanairship;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtensionContext;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class StartUrbanAirshipFunction implements FREFunction
{
	private String tag;
	public static final String KEY = "startUrbanAirship";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		LabsExtensionContext ctx = (LabsExtensionContext) context;
				
		// A fixed tag, not built from the context identifier as the other functions build theirs.
		this.tag = "Application";
		
		FREObject returnValue = null;
		
		try
		{
			AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(ctx.getActivity().getApplication());
			if(options == null) Log.i(tag, "OPTIONS ARE NULL!");
			else Log.i(tag, "OPTIONS ARE NOT NULL!");
			
			// These assignments replace whatever loadDefaultOptions read for the same fields,
			// since takeOff receives this options object.
			options.productionAppKey = "YOUR_PRODUCTION_APP_KEY";
		    options.productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
		    
		    options.inProduction = true;
		    options.transport = "helium";
		    options.iapEnabled = false;
		    
		    if(ctx.getActivity().getApplication() != null) Log.i(tag, "application is not null!");
		  
		    Log.i(tag, "trying to take off!");
		    UAirship.takeOff(ctx.getActivity().getApplication(), options);
		    
		    PushManager.enablePush();
		    PushManager.startService();
		    
		    // Both checks guard the getPushId call; a missing ID is logged as the text "NULL".
		    if(PushManager.shared() != null && PushManager.shared().getPreferences() != null)
		    {
			    String pushId = PushManager.shared().getPreferences().getPushId();
			    if(pushId == null) pushId = "NULL";
			    Log.i(tag, "Invoked " + StartUrbanAirshipFunction.KEY + " id = " + pushId);
		    }
		}
		catch(IllegalStateException e) {
		  // Only IllegalStateException is caught; other exceptions reach the caller.
		  e.printStackTrace();
		}
		
		return returnValue;
	}
}
