/*
 * Checks the Tapjoy and PlayHaven functions of LabsExtension by reading what the SDK stubs log.
 * Before each test, startBI is called on a context made with a null type, which sets the Tapjoy
 * app id and secret and the PlayHaven token and secret. The tests then expect the offer wall to
 * use that app id, and PlayHaven requests to go out only when both credentials passed match those.
 */
package com.alretix.labsextensions;

import static com.alretix.labsextensions.AirHost.call;
import static com.alretix.labsextensions.AirHost.logs;
import static org.junit.Assert.assertEquals;

import com.adobe.fre.FREContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapjoyPlayHavenTest {

	private LabsExtension extension = new LabsExtension();

	@Before
	public void setUp() throws Exception {
		AirHost.start();
		call(extension.createContext(null), "startBI", "tj-app", "tj-secret", "ph-token", "ph-secret");
	}

	@Test
	public void setTapjoyUserIdSetsTheUser() throws Exception {
		call(extension.createContext("TapjoyOfferWall"), "setTapjoyUserID", "player-1");
		assertEquals("[connect app tj-app, user id player-1]", logs("TapjoyConnect").toString());
	}

	@Test
	public void offerWallShowsOffersForTheUserGiven() throws Exception {
		call(extension.createContext("TapjoyOfferWall"), "showTapjoyOfferWall", "player-2");
		// Index 2 because the connect from setUp is logged first, then the user id set before the
		// offers are shown.
		assertEquals("showing offers of app tj-app for user player-2", logs("TapjoyConnect").get(2));
	}

	@Test
	public void trackLoadSendsOnlyWithTheConfiguredCredentials() throws Exception {
		FREContext playHaven = extension.createContext("PlayHavenContext");
		call(playHaven, "playhavenTrackLoad", "ph-token", "wrong-secret");
		call(playHaven, "playhavenTrackLoad", "wrong-token", "ph-secret");
		// The one open request comes from setUp's startBI, since neither call with a wrong value
		// is expected to send one.
		assertEquals(1, logs("PHPublisherOpenRequest").size());
		call(playHaven, "playhavenTrackLoad", "ph-token", "ph-secret");
		assertEquals(2, logs("PHPublisherOpenRequest").size());
	}

	@Test
	public void showContentSendsThePlacementOnlyWithTheConfiguredCredentials() throws Exception {
		FREContext playHaven = extension.createContext("PlayHavenContext");
		call(playHaven, "playhavenShowContent", "ph-token", "wrong-secret", "menu");
		assertEquals(0, logs("PHPublisherContentRequest").size());
		call(playHaven, "playhavenShowContent", "ph-token", "ph-secret", "menu");
		assertEquals("[content request for placement menu sent with token ph-token]",
				logs("PHPublisherContentRequest").toString());
	}

	@Test
	public void showContentSendsTheDifferentPlacementOfALaterCall() throws Exception {
		FREContext playHaven = extension.createContext("PlayHavenContext");
		call(playHaven, "playhavenShowContent", "ph-token", "ph-secret", "menu");
		call(playHaven, "playhavenShowContent", "ph-token", "ph-secret", "shop");
		// The second line names shop, so a later call sends its own placement.
		assertEquals("content request for placement shop sent with token ph-token",
				logs("PHPublisherContentRequest").get(1));
	}
}
