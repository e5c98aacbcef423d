/*
 * Tests the default context's functions through AirHost with a null context type: ids, device
 * info, the clipboard, the analytics and push starters, and the two functions that only log.
 * Results are compared as toString text, in which strings appear in double quotes.
 */
package com.alretix.labsextensions;

import static com.alretix.labsextensions.AirHost.call;
import static com.alretix.labsextensions.AirHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.playhaven.src.common.PHConfig;
import com.tapjoy.TapjoyConnect;
import com.urbanairship.push.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultContextTest {

	private FREContext context;

	@Before
	public void setUp() {
		AirHost.start();
		context = new LabsExtension().createContext(null);
	}

	@Test
	public void everyContextIsSupported() throws Exception {
		LabsExtension extension = new LabsExtension();
		// null is the default context; each typed context must register isSupported itself.
		for (String type : new String[] { null, "TapjoyOfferWall", "PlayHavenContext", "GooglePlay", "AmazonAppStore" }) {
			FREContext typed = extension.createContext(type);
			assertEquals(type, "true", call(typed, "isSupported").toString());
			typed.dispose();
		}
	}

	@Test
	public void uniqueIdStaysTheSameAcrossCallsAndStarts() throws Exception {
		String id = call(context, "getAlretixUniqueID").toString();
		// A UUID string is 36 hex digits and dashes, quoted by toString.
		assertTrue(id, id.matches("\"[0-9a-f-]{36}\""));
		assertEquals(id, call(context, "getAlretixUniqueID").toString());
		// A new context reads the same stored id, just as the app would after starting again.
		assertEquals(id, call(new LabsExtension().createContext(null), "getAlretixUniqueID").toString());
	}

	@Test
	public void udidIsTheAndroidId() throws Exception {
		// getUDID returns the Android id that AirHost.start stored.
		assertEquals('"' + AirHost.DEVICE_ID + '"', call(context, "getUDID").toString());
	}

	@Test
	public void deviceInfoIsFilledFromTheDevice() throws Exception {
		String info = call(context, "getDeviceInfo").toString();
		assertTrue(info, info.startsWith("com.alretix.labsextensions.DeviceInfo{name="));
		assertTrue(info, info.contains("model=\"" + Build.MODEL + "\""));
		assertTrue(info, info.contains("openUdid=\"" + AirHost.DEVICE_ID + "\""));
		// For IMEI only the key's presence is checked, not its value.
		assertTrue(info, info.contains("IMEI="));
	}

	private String clipboardText() {
		ClipboardManager clipboard = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Throws if nothing was ever copied, because getPrimaryClip then returns null.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void clipboardHoldsTheText() throws Exception {
		assertEquals("true", call(context, "setClipboardString", "copied text").toString());
		assertEquals("copied text", clipboardText());
	}

	@Test
	public void clipboardArgumentOfTheWrongTypeCopiesNothing() throws Exception {
		call(context, "setClipboardString", "copied text");
		// 42 arrives as an int, the wrong type for this function, so the clipboard must still hold
		// the first text.
		call(context, "setClipboardString", 42);
		assertEquals("copied text", clipboardText());
	}

	@Test
	public void startBIStartsTapjoyAndPlayHaven() throws Exception {
		// The arguments are the two TapjoyConnect ids, then the PHConfig token and secret, in that
		// order.
		call(context, "startBI", "tj-app", "tj-secret", "ph-token", "ph-secret");
		assertNotNull(TapjoyConnect.getTapjoyConnectInstance());
		assertEquals("ph-secret", PHConfig.secret);
		assertEquals("[open request sent with token ph-token]", logs("PHPublisherOpenRequest").toString());
	}

	@Test
	public void initCrittercismUsesTheAppId() throws Exception {
		call(context, "initCrittercism", "critter-app");
		assertEquals("[init with app id critter-app]", logs("Crittercism").toString());
	}

	@Test
	public void startUrbanAirshipRegistersForPush() throws Exception {
		call(context, "startUrbanAirship");
		// A push id shows that registration finished once settle had run the queued work.
		assertNotNull(PushManager.shared().getPreferences().getPushId());
	}

	@Test
	public void muteSwitchAndRateMeOnlyLog() throws Exception {
		assertNull(call(context, "enableDeviceMuteSwitch"));
		// Both calls return null; only rateMe's log is checked, under the default context's tag
		// plus rateMe.
		assertNull(call(context, "rateMe"));
		assertEquals("[Invoked rateMe]", logs("com.alretix.labsextensions.LabsExtensionContext.rateMe").toString());
	}
}
