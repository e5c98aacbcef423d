// Stand-in for Tapjoy's SDK (offer wall). It only logs what it is asked: no offers are fetched.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance = null;

	private final String appID;
	private String userID;

	private TapjoyConnect(String appID) {
		this.appID = appID;
	}

	/**
	 * The secret key is ignored, unlike Tapjoy's SDK, which connects with it.
	 */
	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
		Log.i(TAG, "connect app " + appID);
		instance = new TapjoyConnect(appID);
	}

	/** Null until requestTapjoyConnect has run. */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userID) {
		Log.i(TAG, "user id " + userID);
		this.userID = userID;
	}

	public void showOffers() {
		Log.i(TAG, "showing offers of app " + appID + " for user " + userID);
	}
}
