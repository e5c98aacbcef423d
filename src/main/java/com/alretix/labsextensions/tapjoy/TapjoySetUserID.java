/*
 * Sets the Tapjoy user ID from the first argument, read as a string. Failures in reading it are
 * logged and leave the ID unchanged. Only Errors from the Tapjoy call are caught, and the function
 * returns null on every path.
 */
package com.alretix.labsextensions.tapjoy;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;
import com.tapjoy.TapjoyConnect;

public class TapjoySetUserID implements FREFunction
{

	private String tag;
	public static final String KEY = "setTapjoyUserID";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext) context;
		
		// For extension name "ext" this gives "ext.tapjoy.TapjoyOfferWall.setTapjoyUserID".
		this.tag = ctx.getIdentifier() + "." + TapjoySetUserID.KEY;
		Log.i(tag, "Invoked " + TapjoySetUserID.KEY);
		
		// If reading the argument fails, pID stays null and the user ID is left as it was.
		String pID = null;
		
		try
		{
			pID = args[0].getAsString();
		}
		catch (IllegalStateException e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		catch (FREWrongThreadException e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		
		try
		{
			// Null here means the argument could not be read or getAsString gave null; either way
			// the Tapjoy call is skipped.
			if(pID != null)
			{
				TapjoyConnect.getTapjoyConnectInstance().setUserID(pID);
			}
		}
		catch (Error e)
		{
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		// Null whether or not the ID was set.
		return returnValue;
		
	}
}
