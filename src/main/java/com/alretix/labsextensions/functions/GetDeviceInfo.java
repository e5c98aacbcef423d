/*
 * Gathers device and JVM values into a DeviceInfo object for ActionScript, setting ten properties
 * in a fixed order. Sources are Build fields, JVM system properties, the TelephonyManager, and
 * three helpers that supply openUdid, mac and IMEI. The first exception stops the filling and is
 * logged. The partly filled object is then returned, or null if creating it failed.
 */
package com.alretix.labsextensions.functions;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREReadOnlyException;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Builds a com.alretix.labsextensions.DeviceInfo ActionScript object and fills it from device and
 * JVM values.
 */
public class GetDeviceInfo implements FREFunction {

	public static final String KEY = "getDeviceInfo";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		FREObject deviceInfoInstance = null; 
		try {
			deviceInfoInstance = FREObject.newObject("com.alretix.labsextensions.DeviceInfo", null);
			// If the service lookup gives null, the carrier line throws a NullPointerException.
			// The handler below catches it, leaving carrier and IMEI unset.
			TelephonyManager tManager = (TelephonyManager)ctx.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// Set the attributes
			deviceInfoInstance.setProperty("name", FREObject.newObject(Build.USER));
			deviceInfoInstance.setProperty("systemName", FREObject.newObject(System.getProperty("os.name")));
			deviceInfoInstance.setProperty("systemVersion", FREObject.newObject(System.getProperty("os.version")));
			deviceInfoInstance.setProperty("model", FREObject.newObject(Build.MODEL));
			deviceInfoInstance.setProperty("localizedModel", FREObject.newObject(System.getProperty("user.language")));
			deviceInfoInstance.setProperty("platform", FREObject.newObject(System.getProperty("java.version")));
			deviceInfoInstance.setProperty("openUdid", FREObject.newObject(generateOpenUDID(ctx.getActivity())));
			deviceInfoInstance.setProperty("mac", FREObject.newObject(getWifiMacAddress(ctx.getActivity().getBaseContext())));
			deviceInfoInstance.setProperty("carrier", FREObject.newObject(tManager.getNetworkOperatorName()));
			deviceInfoInstance.setProperty("IMEI", FREObject.newObject(getIMEI(ctx.getActivity(), tManager)));
				
		} 		
		catch (IllegalStateException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();					
		} 
		catch (FRETypeMismatchException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		} 
		catch (FREInvalidObjectException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		} 
		catch (FREWrongThreadException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		} 
		catch (FREASErrorException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();		
		} 
		catch (FRENoSuchNameException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		} 
		catch (FREReadOnlyException e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		} 
		catch (Exception e) {
			Log.i(tag,  e.getMessage());
			e.printStackTrace();
		}
		
		
		return deviceInfoInstance;
	}
	
	/**
	 * Returns the Settings.Secure ANDROID_ID unless it is null, equals the fixed value below, or
	 * is shorter than 15 characters. In those cases it returns fresh random hex, which is not
	 * stored, so it differs on every such call.
	 */
	private String generateOpenUDID(Context context) throws Exception {
		String OpenUDID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if (OpenUDID == null || OpenUDID.equals("9774d56d682e549c") || OpenUDID.length() < 15)
		{
			final SecureRandom random = new SecureRandom();
			// The BigInteger is uniform in 0 to 2^64-1, and toString(16) drops leading zeros. A
			// value of 255 gives "ff", but most results have 15 or 16 digits.
			OpenUDID = new BigInteger(64, random).toString(16);
		}
		
		return OpenUDID;
	}
	
    /**
     * Returns the manager's device ID, or null when the manager is null; context is not used.
     */
    protected static String getIMEI(Context context, TelephonyManager tManager) throws Exception {
    	// Possible TODO test on phone with no SIM card(e.g. iPod Touch equiv, does tManager still work)
    	String imei = null;
    	if(tManager != null) {
    		imei = tManager.getDeviceId();
    	}
    	
        return imei;
    }

    /**
     * Strips colons and dots from the Wi-Fi MAC, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". If
     * there is no connection info or MAC, it falls back to an MD5 of a random UUID, which changes
     * on every call.
     */
    protected static String getWifiMacAddress(Context context) throws Exception {
    	String mac_address = "";

    	WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
 
    	WifiInfo wifiInfo = manager.getConnectionInfo();
 
    	if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
    		mac_address = wifiInfo.getMacAddress().replace(":", "").replace(".", "");
    	} else {
    		mac_address = md5(UUID.randomUUID().toString());
    	}
    	return mac_address;
    }
    
    /**
     * Hashes the bytes of target in the platform default charset and appends each byte in hex. The
     * & 0xff mask turns a negative byte such as -1 into "ff" rather than a sign-extended
     * "ffffffff".
     */
    protected static String md5(final String target) throws Exception {
    	MessageDigest md = MessageDigest.getInstance("MD5");
    	md.update(target.getBytes());
    	byte[] digest = md.digest();
    	StringBuffer result = new StringBuffer();
    	for (byte b : digest) {
    		result.append(Integer.toHexString(b & 0xff));
    	}
    	return result.toString();
    }
	
}
