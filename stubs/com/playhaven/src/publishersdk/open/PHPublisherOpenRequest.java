// Stand-in for PlayHaven's open request, which records an app load. send() only logs it.
package com.playhaven.src.publishersdk.open;

import android.content.Context;
import android.util.Log;

import com.playhaven.src.common.PHConfig;

public class PHPublisherOpenRequest {

	public PHPublisherOpenRequest(Context context) {
	}

	public void send() {
		Log.i("PHPublisherOpenRequest", "open request sent with token " + PHConfig.token);
	}
}
