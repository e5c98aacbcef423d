// Stand-in for Urban Airship's configuration options.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

	public String productionAppKey;
	public String productionAppSecret;
	public boolean inProduction;
	public String transport;
	public boolean iapEnabled;

	/** The app ships no airship config, so these are the defaults. */
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
