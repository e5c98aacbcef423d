/*
 * Native-extension context for the Tapjoy functions. getFunctions gives the runtime a new map from
 * each function's KEY to a new instance. getIdentifier returns the tag built in the constructor,
 * which those functions use as the prefix of their own log tags.
 */
package com.alretix.labsextensions.tapjoy;

import android.util.Log;

import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class TapjoyContext extends LabsExtensionContext
{
	public static final String KEY = "TapjoyOfferWall";
	private String tag;
	private Map<String, FREFunction> map = null;
	
	public TapjoyContext(String extensionName)
	{
		super(extensionName);
		// For example, extension name "ext" gives "ext.tapjoy.TapjoyOfferWall".
		tag = extensionName + ".tapjoy." + TapjoyContext.KEY;
		Log.i(tag, "Creating context");
	}
	
	@Override
	public void dispose()
	{
		// Logs under KEY alone, not under the tag built in the constructor.
		Log.i(TapjoyContext.KEY, "Dispose context");
	}
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Log.i(TapjoyContext.KEY, "getFunctions");
		
		map = new HashMap<String,FREFunction>();
		
		map.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		map.put(TapjoyOfferWall.KEY, new TapjoyOfferWall());
		map.put(TapjoySetUserID.KEY, new TapjoySetUserID());
		
		return map;
	}
	
	public String getIdentifier()
	{
		return tag;
	}

}
