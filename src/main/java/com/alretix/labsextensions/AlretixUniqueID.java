/*
 * Gives each install one id that never changes: the first call makes a random UUID and stores it
 * in private preferences, and every later call reads it back, in the same run or after a restart.
 */
package com.alretix.labsextensions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * The app's own id for this install: a random UUID made on first use and kept in the app's private
 * preferences, so every call and every start of the app gets the same one.
 */
public class AlretixUniqueID {

	private static final String PREFS_NAME = "com.alretix.labsextensions.AlretixUniqueID";
	private static final String ID_KEY = "alretixUniqueID";

	/**
	 * Synchronized on the class, so two first calls can't each create and store a different id.
	 */
	public static synchronized String getAlretixUniqueID(LabsExtensionContext ctx, String tag) {
		SharedPreferences prefs = ctx.getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(ID_KEY, id).commit();
			Log.i(tag, "Created unique id " + id);
		}
		return id;
	}
}
