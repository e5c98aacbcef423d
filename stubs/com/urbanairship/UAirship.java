// Stand-in for Urban Airship's UAirship: takeOff keeps and logs the options it is given.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

public class UAirship {

	private static AirshipConfigOptions options;

	public static void takeOff(Application application, AirshipConfigOptions options) {
		Log.i("UAirship", "take off with app key " + options.productionAppKey + " over " + options.transport);
		UAirship.options = options;
	}

	public static boolean isFlying() {
		return options != null;
	}
}
