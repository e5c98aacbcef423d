// Stand-in for Urban Airship's push manager: no server is reached; starting the service with push
// enabled after take-off registers the device under a push id made here.
package com.urbanairship.push;

import android.util.Log;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {

	private static final PushManager shared = new PushManager();
	private static boolean pushEnabled;

	private final PushPreferences preferences = new PushPreferences();

	public static void enablePush() {
		pushEnabled = true;
	}

	public static void startService() {
		if (pushEnabled && UAirship.isFlying() && shared.preferences.pushId == null) {
			shared.preferences.pushId = UUID.randomUUID().toString();
			Log.i("PushManager", "registered for push as " + shared.preferences.pushId);
		}
	}

	public static PushManager shared() {
		return shared;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
