/*
 * Checks purchases through IAPService against the test's MarketBillingService. It covers the
 * support check, the purchase request and buy screen, the Market's broadcasts replayed through
 * fromMarket, and the server's verdict through iapResultCallback with the confirmation that
 * follows. It also covers a missing billing service and failed or canceled purchases.
 * billingRequests records every bundle that reaches the Market, in order.
 */
package com.belratix.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends AppTest {
	static final String BILLING = "com.android.vending.billing.";

	/** Sends the Market's broadcast; the manifest's receiver starts the service with it, run here as startId. */
	void fromMarket(Intent broadcast, int startId) {
		// Cleared so that getNextStartedService returns the start made by this broadcast's
		// receiver.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(broadcast);
		idle();
		// Robolectric only records started services, so the service is built from that intent and
		// onStartCommand is run with the chosen startId.
		Robolectric.buildService(IAPService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, startId);
		idle();
	}

	Bundle lastBillingRequest(String method) {
		Bundle last = billingRequests.get(billingRequests.size() - 1);
		assertEquals(method, last.getString("BILLING_REQUEST"));
		return last;
	}

	@Test
	public void purchaseIsCheckedByTheServerAndConfirmed() throws Exception {
		bindMarket();
		start();
		assertTrue(main.isIAPSupported());
		main.loadPage("/bank.php");
		// An empty product id is expected to give true and gems60 false; the purchase itself is
		// checked through the billing request that follows.
		assertTrue(main.iapCallback(""));
		assertFalse(main.iapCallback("gems60"));
		idle();
		assertEquals("gems60", lastBillingRequest("REQUEST_PURCHASE").getString("ITEM_ID"));
		assertNotNull(shadowOf(main).getLastIntentSenderRequest());

		// startId 8 on the next broadcast reappears as the transaction id in the page URL and in
		// iapResultCallback.
		fromMarket(new Intent(BILLING + "IN_APP_NOTIFY").putExtra("notification_id", "n1"), 7);
		Bundle information = lastBillingRequest("GET_PURCHASE_INFORMATION");
		assertArrayEquals(new String[] { "n1" }, information.getStringArray("NOTIFY_IDS"));
		assertTrue(information.containsKey("NONCE"));

		fromMarket(new Intent(BILLING + "PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", "{\"orders\":[]}").putExtra("inapp_signature", "c2ln+"), 8);
		// The signed data and signature are URL-encoded in the page address; for example, +
		// becomes %2B.
		assertEquals(HOST + "/android_market.php?&id=8&data=%7B%22orders%22%3A%5B%5D%7D&signature=c2ln%2B", lastUrl());
		assertTrue(shown("Processing...").isShowing());

		// A true verdict shows the server's title and message, confirms n1 with the Market and
		// returns to bank.php; a false verdict sends nothing more to the Market.
		main.iapResultCallback("true", "8", "Thanks", "60 gems added", "n1");
		assertEquals("60 gems added", shadowOf(shown("Thanks")).getMessage());
		assertArrayEquals(new String[] { "n1" }, lastBillingRequest("CONFIRM_NOTIFICATIONS").getStringArray("NOTIFY_IDS"));
		assertEquals(HOST + "/bank.php", lastUrl());

		int requests = billingRequests.size();
		main.iapResultCallback("false", "8", "", "", "n1");
		assertEquals(requests, billingRequests.size());
	}

	@Test
	public void withoutBillingServiceNothingIsBought() throws Exception {
		start();
		assertFalse(main.isIAPSupported());
		assertTrue(main.iapCallback("gems60"));
		idle();
		assertNull(shadowOf(main).getLastIntentSenderRequest());
	}

	@Test
	public void failedPurchaseShowsFailureAndCanceledShowsNothing() throws Exception {
		bindMarket();
		start();
		main.iapCallback("gems60");
		idle();
		// The test service numbers REQUEST_IDs from 1, so the count so far equals the id of the
		// purchase, which is the latest request.
		long requestId = billingRequests.size();
		// Code 1, a user cancel, shows no failure dialog; code 6, an error, does.
		fromMarket(new Intent(BILLING + "RESPONSE_CODE").putExtra("request_id", requestId).putExtra("response_code", 1), 1);
		assertNull(shown("Purchase Failure"));
		fromMarket(new Intent(BILLING + "RESPONSE_CODE").putExtra("request_id", requestId).putExtra("response_code", 6), 2);
		assertNotNull(shown("Purchase Failure"));
	}
}
