// Stand-in for Crittercism's crash-report SDK: init keeps and logs the app id, nothing is reported.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	private static String appID;

	public static void init(Context context, String appID, boolean delaySendingAppLoad) {
		Crittercism.appID = appID;
		Log.i("Crittercism", "init with app id " + Crittercism.appID);
	}
}
