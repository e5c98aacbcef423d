/*
 * Sends a PlayHaven content request for a placement when the token and secret passed in match the
 * PlayHaven configuration. Arguments are read as strings in a fixed order: token, secret,
 * placement. The request object is cached on this instance along with its placement, so repeated
 * calls for the same placement resend one object. Errors in reading the arguments are logged and
 * swallowed, and the call returns null either way.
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
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

public class PlayhavenShowContent implements FREFunction {

	private String tag;
	public static final String KEY = "playhavenShowContent";
	/**
	 * Kept together with _placement between calls; both are null until the first call whose
	 * credentials match.
	 */
	private PHPublisherContentRequest _phRequest = null;
	private String _placement = null;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREObject returnValue = null;
		LabsExtensionContext ctx = (LabsExtensionContext) context;
		
		// Rebuilt on each call from the context identifier, e.g. "ext.playhaven.PlayHavenContext"
		// becomes "ext.playhaven.PlayHavenContext.playhavenShowContent".
		this.tag = ctx.getIdentifier() + "." + PlayhavenShowContent.KEY;
		Log.i(tag, "Invoked " + PlayhavenShowContent.KEY);
	
		try
		{
			// A null argument matches only when the configured value is also null; otherwise the
			// strings must be equal.
			String token = args[0].getAsString();
			String secret = args[1].getAsString();
			String placement = args[2].getAsString();
			
			// Only send when the credentials match the configured PlayHaven ones
			if((token == null ? PHConfig.token == null : token.equals(PHConfig.token))
					&& (secret == null ? PHConfig.secret == null : secret.equals(PHConfig.secret)))
			{
				//Send off the content request
				if(_phRequest == null || !placement.equals(_placement))
				{
					// Built again when the placement differs from the last one sent, else reused.
					_phRequest = new PHPublisherContentRequest(ctx.getActivity(), placement);
					_placement = placement;
				}
				_phRequest.send();
			}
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
		
		// Null on every path, including after a caught exception, so the caller gets neither a
		// result nor an error.
		return returnValue;
	}

}
