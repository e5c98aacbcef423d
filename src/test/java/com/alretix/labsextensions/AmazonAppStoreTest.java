/*
 * Tests the AmazonAppStore context through AirHost: billing support and the current user, unpaid
 * and paid purchases, restore, finishPayment's logging, and a fresh BillingController after
 * dispose. PurchasingManager.setPaying switches purchases between failing and completing, and
 * tearDown resets it so one test's setting doesn't carry into the next.
 */
package com.alretix.labsextensions;

import static com.alretix.labsextensions.AirHost.call;
import static com.alretix.labsextensions.AirHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.alretix.labsextensions.amazon.BillingController;
import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AmazonAppStoreTest {

	private FREContext amazon;

	@Before
	public void setUp() {
		AirHost.start();
		amazon = new LabsExtension().createContext("AmazonAppStore");
	}

	@After
	public void tearDown() {
		PurchasingManager.setPaying(false);
		amazon.dispose();
	}

	@Test
	public void billingIsSupportedAndTheStoresUserIsCurrent() throws Exception {
		assertEquals("true", call(amazon, "billingSupported").toString());
		assertTrue(BillingController.getInstance(amazon).getCurrentUser().startsWith("sandbox-user-"));
	}

	@Test
	public void unpaidPurchasesFailWithTheirSku() throws Exception {
		call(amazon, "billingStartPayment", "gold", 2);
		// A quantity of 2 sends two requests, one per unit, and each failure is logged as
		// "request" plus the sku.
		assertEquals(2, Collections.frequency(logs("Amazon-IAP"), "Failed purchase for requestgold"));
		assertEquals("[]", call(amazon, "billingGetPurchaseItems").toString());
	}

	@Test
	public void paidPurchaseIsReadOnceAndNotAgainAfterRestore() throws Exception {
		PurchasingManager.setPaying(true);
		call(amazon, "billingStartPayment", "gold", 1);
		// A completed purchase raises exactly one status event, and billingGetPurchaseItems then
		// lists it with quantity 1.
		assertEquals("[MonetizationEvent.TransactionsReceived]", amazon.getStatusEvents().toString());
		String items = call(amazon, "billingGetPurchaseItems").toString();
		assertTrue(items, items.startsWith("[com.alretix.labsextensions.BillingPurchaseItem[\"gold\", 1, "));
		call(amazon, "restoreTransactions");
		// Reading the items consumes them, and a restore doesn't bring the same purchase back.
		assertEquals("[]", call(amazon, "billingGetPurchaseItems").toString());
	}

	@Test
	public void finishPaymentRunsToItsEnd() throws Exception {
		call(amazon, "billingFinishPayment", "token-1");
		// The controller logs its creation and then the token, which shows the call ran to its end
		// without an exception.
		assertEquals("[instance(), finishPayment(): token-1]", logs("AmazonBillingController").toString());
	}

	@Test
	public void disposeStartsTheNextControllerAfresh() throws Exception {
		BillingController controller = BillingController.getInstance(amazon);
		amazon.dispose();
		assertNotSame(controller, BillingController.getInstance(amazon));
	}
}
