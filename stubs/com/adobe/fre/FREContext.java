// Stand-in for the Adobe AIR runtime's FREContext. The host (the AIR runtime, played by the example
// or a test) gives it the app's Activity; status events are logged and kept per context.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {

	private static Activity activity;

	private final List<String> statusEvents = new CopyOnWriteArrayList<String>();

	/** The host's side: the Activity the AIR application runs in. */
	public static void setActivity(Activity hostActivity) {
		activity = hostActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		Log.i("FREContext", "status event: " + code + " " + level);
		// Only the code is kept, and no event reaches ActionScript as the runtime's would.
		statusEvents.add(code);
	}

	/** The codes of the status events dispatched so far, for the host to read. */
	public List<String> getStatusEvents() {
		return statusEvents;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
