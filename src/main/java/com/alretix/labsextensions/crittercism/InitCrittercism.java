/*
 * Starts the Crittercism crash reporter from an ActionScript call. call reads an app ID from the
 * first argument and passes it, with the activity's application context, to Crittercism.init. The
 * caught read failures and any Error from the init are logged and swallowed, and call then returns
 * null.
 */
package com.alretix.labsextensions.crittercism;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.crittercism.app.Crittercism;
import com.alretix.labsextensions.LabsExtensionContext;

// Init's Crittercism
public class InitCrittercism implements FREFunction {

	public static final String KEY = "initCrittercism";
	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext) context;
		// The tag is rebuilt on each call from the context identifier, so log lines follow
		// whichever context invoked this instance.
		tag = ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		// Read parameters
		String appID = "";
		// The caller must pass at least one argument; args[0] is not length-checked, and
		// ArrayIndexOutOfBoundsException is not among the caught types.
		try {
			appID = args[0].getAsString();
		} catch (IllegalStateException e1) {
			Log.i(tag, e1.getMessage());
			e1.printStackTrace();
		} catch (FRETypeMismatchException e1) {
			Log.i(tag, e1.getMessage());
			e1.printStackTrace();
		} catch (FREInvalidObjectException e1) {
			Log.i(tag, e1.getMessage());
			e1.printStackTrace();
		} catch (FREWrongThreadException e1) {
			Log.i(tag, e1.getMessage());
			e1.printStackTrace();
		}
		// If the read above failed, appID is still the empty string, and the init runs with it.
		try {
			Activity activity = ctx.getActivity();
			Crittercism.init(activity.getApplicationContext(), appID, true);
		} catch (Error e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		return returnValue;
	}

}
