/*
 * Native-extension context for the PlayHaven functions. The constructor builds a logging tag from
 * the extension name, and getIdentifier returns it; each function reads that tag on every call to
 * build its own log tag. getFunctions gives the runtime a new map from each function's KEY to a
 * new instance.
 */
package com.alretix.labsextensions.playhaven;

import android.util.Log;

import com.adobe.fre.FREFunction;
import com.alretix.labsextensions.LabsExtensionContext;
import com.alretix.labsextensions.functions.IsSupportedFunction;

import java.util.HashMap;
import java.util.Map;

public class PlayHavenContext extends LabsExtensionContext
{
	public static final String KEY = "PlayHavenContext";
	private String tag;
	private Map<String, FREFunction> map = null;

	public PlayHavenContext(String extensionName)
	{
		super(extensionName);
		// For example, extension name "ext" gives "ext.playhaven.PlayHavenContext".
		this.tag = extensionName + ".playhaven." + PlayHavenContext.KEY;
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
		
		map = new HashMap<String,FREFunction>();
		
		map.put(IsSupportedFunction.KEY, new IsSupportedFunction());
		map.put(PlayhavenTrackLoad.KEY, new PlayhavenTrackLoad());
		map.put(PlayhavenShowContent.KEY, new PlayhavenShowContent());

		return map;
	}
	
	public String getIdentifier()
	{
		return tag;
	}

}
