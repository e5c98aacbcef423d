/*
 * Drives the GooglePlay context of LabsExtension, through AirHost.call, against the
 * MarketBillingService that AirHost.start returns, and checks the results, the logs, the status
 * events and the confirmed notifications. Each test gets a fresh market, context and RSA pair.
 * market.pay makes the market pay orders and sign them with the private half, and init gives the
 * extension the public half. The tests expect purchase data to be read only when the two halves
 * match.
 */
package com.alretix.labsextensions;

import static com.alretix.labsextensions.AirHost.call;
import static com.alretix.labsextensions.AirHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.billing.Security;
import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

	private static final String PURCHASED = "MonetizationEvent.TransactionsReceived";

	private MarketBillingService market;
	private FREContext googlePlay;
	private KeyPair storeKey;

	@Before
	public void setUp() throws Exception {
		market = AirHost.start();
		googlePlay = new LabsExtension().createContext("GooglePlay");
		storeKey = newKey();
		// Cleared because a static field keeps its value from one test to the next, and
		// purchaseDataIsDroppedWithAnotherKeyOrNone starts with no key set.
		Security.base64EncodedPublicKey = null;
	}

	@After
	public void tearDown() {
		googlePlay.dispose();
	}

	private static KeyPair newKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private void init(KeyPair key) throws Exception {
		call(googlePlay, "billingInit", Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
	}

	@Test
	public void billingIsSupported() throws Exception {
		assertEquals("true", call(googlePlay, "billingSupported").toString());
		assertEquals("[inapp supported: true]", logs("BillingController").toString());
	}

	@Test
	public void unpaidPurchasesComeBackCancelled() throws Exception {
		init(storeKey);
		call(googlePlay, "billingStartPayment", "gold", 2);
		// Without market.pay, every purchase request is answered with RESULT_USER_CANCELED and no
		// order data. So quantity 2 is expected to give two cancelled purchases and no items.
		assertEquals(2, Collections.frequency(logs("BillingController"), "user canceled purchase"));
		assertEquals("[]", call(googlePlay, "billingGetPurchaseItems").toString());
	}

	@Test
	public void paidPurchaseIsReadOnceAndNotAgainAfterRestore() throws Exception {
		init(storeKey);
		market.pay(storeKey.getPrivate());
		call(googlePlay, "billingStartPayment", "gold", 1);
		assertTrue(googlePlay.getStatusEvents().contains(PURCHASED));
		String items = call(googlePlay, "billingGetPurchaseItems").toString();
		// The item ends in order-1 because the market names orders after request ids, and this
		// purchase is its first counted request; the middle fields are left open.
		assertTrue(items, items.matches("\\[com.alretix.labsextensions.BillingPurchaseItem\\[\"gold\", 1, .*\"order-1\"\\]\\{\\}\\]"));
		assertEquals("[]", call(googlePlay, "billingGetPurchaseItems").toString());
		call(googlePlay, "restoreTransactions");
		// The restore resends order-1 among the paid orders, and the controller is expected to log
		// it as already processed instead of handing it out again.
		assertTrue(logs("BillingController").toString().contains("already processed: gold; PURCHASED; order-1"));
		assertEquals("[]", call(googlePlay, "billingGetPurchaseItems").toString());
	}

	@Test
	public void finishPaymentConfirmsTheOrdersNotification() throws Exception {
		init(storeKey);
		market.pay(storeKey.getPrivate());
		call(googlePlay, "billingStartPayment", "gold", 1);
		call(googlePlay, "billingFinishPayment", "order-1");
		// Request id 1 names both order-1 and notification-1, so finishing order-1 should confirm
		// notification-1.
		assertEquals("[notification-1]", market.getConfirmedNotifications().toString());
	}

	@Test
	public void purchaseDataIsDroppedWithAnotherKeyOrNone() throws Exception {
		market.pay(storeKey.getPrivate());
		call(googlePlay, "billingStartPayment", "gold", 1);
		// The first purchase went out before any billingInit, and this new key is not the pair of
		// the signing one. So both signed orders should be dropped, with no items and no status
		// events.
		init(newKey());
		call(googlePlay, "billingStartPayment", "gold", 1);
		assertEquals("[]", call(googlePlay, "billingGetPurchaseItems").toString());
		assertTrue(googlePlay.getStatusEvents().isEmpty());
	}

	@Test
	public void quantityZeroSendsNothing() throws Exception {
		call(googlePlay, "billingStartPayment", "gold", 0);
		// The trailing blank is the empty ITEM_ID default in the market's log. The absence of a
		// REQUEST_PURCHASE line means quantity 0 sent no purchase.
		assertEquals("[CHECK_BILLING_SUPPORTED ]", logs("MarketBillingService").toString());
	}

	@Test
	public void disposeLetsTheMarketGo() throws Exception {
		call(googlePlay, "billingSupported");
		googlePlay.dispose();
		assertEquals(1, shadowOf(googlePlay.getActivity().getApplication()).getUnboundServiceConnections().size());
	}
}
