/*
 * Host that every test and AirRuntimeExample use. start builds a Robolectric Activity, hands it to
 * FREContext, sets the Android id and routes the market bind intent to a MarketBillingService;
 * start must run before any context is created. call invokes a function and then runs settle, so
 * posted callbacks and background work are done when it returns.
 */
package com.alretix.labsextensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.billing.Consts;
import com.android.vending.billing.MarketBillingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The AIR runtime's host, for the example and the tests: the app's Activity on a device with
 * Google Play, calls made as ActionScript makes them, and the main thread and background tasks run
 * until they are done.
 */
public class AirHost {

	/** This device's Android id. */
	public static final String DEVICE_ID = "3f2b9c4d5e6a7b80";

	/** Each context's functions, asked for once, as the runtime does when it creates the context. */
	private static final Map<FREContext, Map<String, FREFunction>> functions =
			new IdentityHashMap<FREContext, Map<String, FREFunction>>();

	/** Starts the app's Activity and puts the market's billing stand-in behind its bind intent. */
	public static MarketBillingService start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before any context is created, because functions reach the Activity through their
		// context's getActivity.
		FREContext.setActivity(activity);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		MarketBillingService market = new MarketBillingService(activity);
		// The intent matches the one BillingService builds exactly, package included, so binding
		// connects to market instead of failing.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE_NAME),
				new ComponentName(Consts.MARKET_PACKAGE_NAME, "MarketBillingService"), market);
		return market;
	}

	/** Calls the context's function with these arguments (Integers become ints, the rest strings). */
	public static FREObject call(FREContext context, String function, Object... args) throws Exception {
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Any argument that isn't an Integer is cast to String, so a Long or Boolean throws
			// ClassCastException.
			values[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((String) args[i]);
		}
		// The table is kept by context identity and getFunctions runs only on a context's first
		// call; an unknown function name makes get return null, and the call then throws
		// NullPointerException.
		FREObject result = functions.computeIfAbsent(context, FREContext::getFunctions).get(function)
				.call(context, values);
		settle();
		return result;
	}

	/** The messages logged under this tag so far. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the main thread and the background tasks until neither has work left. */
	public static void settle() throws Exception {
		// Three rounds let work posted from the main looper to the background, and callbacks
		// posted back, both finish; each round waits for the serial executor by queuing an empty
		// task behind it, for up to 10 seconds.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			FutureTask<Void> backgroundDone = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(backgroundDone);
			backgroundDone.get(10, TimeUnit.SECONDS);
		}
	}
}
