/*
 * Shows the Tapjoy offer wall, first setting the Tapjoy user ID from the first argument when it
 * can be read as a string. Failures in reading the argument are logged and swallowed. The wall is
 * still shown in that case, with whatever user ID was set before.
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

public class TapjoyOfferWall implements FREFunction
{

	private String tag;
	public static final String KEY = "showTapjoyOfferWall";
	 
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext) context;
		
		// For extension name "ext" this gives "ext.tapjoy.TapjoyOfferWall.showTapjoyOfferWall".
		this.tag = ctx.getIdentifier() + "." + TapjoyOfferWall.KEY;
		Log.i(tag, "Invoked " + TapjoyOfferWall.KEY);
	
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
			// The ID is set before showOffers runs, so the offers are shown after the ID change.
			if(pID != null)
			{
				TapjoyConnect.getTapjoyConnectInstance().setUserID(pID);
			}
			
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		}
		catch (Error e)
		{
			// Only Errors are caught here; an exception from either Tapjoy call reaches the
			// caller.
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		// Null on every path.
		return returnValue;
	}
}
