// Stand-in for PlayHaven's content request for a placement. send() only logs it.
package com.playhaven.src.publishersdk.content;

import android.content.Context;
import android.util.Log;

import com.playhaven.src.common.PHConfig;

public class PHPublisherContentRequest {

	private final String placement;

	public PHPublisherContentRequest(Context context, String placement) {
		this.placement = placement;
	}

	public void send() {
		Log.i("PHPublisherContentRequest", "content request for placement " + placement
				+ " sent with token " + PHConfig.token);
	}
}
