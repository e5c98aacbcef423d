/*
 * Default context: it gives the runtime the table from function names to FREFunction objects for
 * the general device, id and analytics calls, and exposes its tag so each function can log under
 * that tag plus its own KEY.
 */
package com.alretix.labsextensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.crittercism.InitCrittercism;
import com.alretix.labsextensions.functions.EnableMuteSwitchFunction;
import com.alretix.labsextensions.functions.GetAlretixUniqueIDFunction;
import com.alretix.labsextensions.functions.GetDeviceInfo;
import com.alretix.labsextensions.functions.GetUDIDFunction;
import com.alretix.labsextensions.functions.IsSupportedFunction;
import com.alretix.labsextensions.functions.RateMeFunction;
import com.alretix.labsextensions.functions.SetClipBoardStringFunction;
import com.alretix.labsextensions.functions.StartBIFunction;
import com.alretix.labsextensions.urbanairship.StartUrbanAirshipFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension's default context. Its tag begins the log tag of each function.
 */
public class LabsExtensionContext extends FREContext
{
	public static final String KEY = "LabsExtensionContext";
	private String tag;
	/**
	 * Holds the last table built by getFunctions; null until the runtime first asks for it.
	 */
	private Map<String, FREFunction> map = null;

	public LabsExtensionContext(String extensionName)
	{
		tag = extensionName + "." + LabsExtensionContext.KEY;
		Log.i(tag, "Creating context");
	}

	@Override
	public void dispose()
	{
		Log.i(tag, "Dispose context");
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Log.i(tag, "getFunctions");

		// Each call builds a fresh map with new function instances, so no function object is
		// shared between two tables; the keys are the names the ActionScript side calls.
		map = new HashMap<String,FREFunction>();

		map.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		map.put(StartBIFunction.KEY, new StartBIFunction());
		map.put(GetAlretixUniqueIDFunction.KEY, new GetAlretixUniqueIDFunction());
		map.put(GetUDIDFunction.KEY, new GetUDIDFunction());
		map.put(GetDeviceInfo.KEY, new GetDeviceInfo());
		map.put(SetClipBoardStringFunction.KEY, new SetClipBoardStringFunction());
		map.put(EnableMuteSwitchFunction.KEY, new EnableMuteSwitchFunction());
		map.put(RateMeFunction.KEY, new RateMeFunction());
		map.put(InitCrittercism.KEY, new InitCrittercism());
		map.put(StartUrbanAirshipFunction.KEY, new StartUrbanAirshipFunction());

		return map;
	}

	/**
	 * The tag is the extension name plus ".LabsExtensionContext", e.g.
	 * com.alretix.labsextensions.LabsExtensionContext, which rateMe extends to
	 * com.alretix.labsextensions.LabsExtensionContext.rateMe.
	 */
	public String getIdentifier()
	{
		return tag;
	}

}
