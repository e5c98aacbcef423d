/*
 * Sends a PlayHaven open request when the token and secret passed in match the PlayHaven
 * configuration. The request is created against the context's activity on the first matching call
 * and kept on this instance. Later matching calls resend that same object. Errors in reading the
 * arguments are logged and swallowed, and the call returns null.
 */
package com.alretix.labsextensions.playhaven;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.open.PHPublisherOpenRequest;

public class PlayhavenTrackLoad implements FREFunction {

	private String tag;
	public static final String KEY = "playhavenTrackLoad";
	/**
	 * Null until the first call whose credentials match.
	 */
	private PHPublisherOpenRequest _phOpenRequest = null; 
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext) context;
		
		this.tag = ctx.getIdentifier() + "." + PlayhavenTrackLoad.KEY;
		Log.i(tag, "Invoked " + PlayhavenTrackLoad.KEY);
	
		try
		{
			// Only the first two arguments are read. A null one matches only when the configured
			// value is also null.
			String token = args[0].getAsString();
			String secret = args[1].getAsString();
			
			// Only send when the credentials match the configured PlayHaven ones
			if((token == null ? PHConfig.token == null : token.equals(PHConfig.token))
					&& (secret == null ? PHConfig.secret == null : secret.equals(PHConfig.secret)))
			{
				//Send off the open request
				if(_phOpenRequest == null)
				{
					_phOpenRequest = new PHPublisherOpenRequest(ctx.getActivity());
				}
				_phOpenRequest.send();
			}
		}
		catch (IllegalStateException e)
		{
			// Any caught exception ends the call before a request is sent.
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
		
		// Null on every path.
		return returnValue;
	}

}
