/*
 * Starts the Tapjoy and PlayHaven SDKs from one ActionScript call. call reads four strings in
 * order: the Tapjoy app ID and secret key, then the PlayHaven token and secret. Each stays empty
 * if its read throws a caught FRE exception. It then connects Tapjoy with the first two, stores
 * the last two in the static PHConfig fields, and sends a PHPublisherOpenRequest for the activity
 * before returning null.
 */
package com.alretix.labsextensions.functions;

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
import com.tapjoy.TapjoyConnect;

public class StartBIFunction implements FREFunction {

	public static final String KEY = "startBI";

	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		
		FREObject returnValue = null;
		
		//Read first parameter
		String tapJoyAppID = "";
		// The caller must pass at least four arguments. The index reads are not length-checked,
		// and ArrayIndexOutOfBoundsException is not among the caught types.
		try {
			tapJoyAppID = args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		//Read second parameter
		String tapJoySecretKey = "";
		try {
			tapJoySecretKey = args[1].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		//Read third parameter
		String playHavenToken = "";
		try {
			playHavenToken = args[2].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		//Read fourth parameter
		String playHavenSecretKey = "";
		try {
			playHavenSecretKey = args[3].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		//Init TapJoy
		try{
			TapjoyConnect.requestTapjoyConnect(ctx.getActivity(), tapJoyAppID, tapJoySecretKey);
		}catch(Error e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}

		//Init PlayHaven
		PHConfig.token = playHavenToken;
		PHConfig.secret = playHavenSecretKey ;
		PHPublisherOpenRequest request = new PHPublisherOpenRequest(
				ctx.getActivity());
		// Not wrapped in a try, so an exception from building or sending the request propagates
		// out of call.
		request.send();
		
		return returnValue;
		
	}

}
