// Stand-in for Urban Airship's push preferences.
package com.urbanairship.push;

public class PushPreferences {

	String pushId;

	/** Null until the push service has registered. */
	public String getPushId() {
		return pushId;
	}
}
