/*
 * Stand-in for the Market's in-app billing service; billing is not rebuilt here. It answers each
 * request OK with a new request id, and a purchase request also with the intent of a buy screen.
 * It never reports a purchase by itself: it answers unpaid, and the Market's broadcasts that
 * would follow come only from a test's own call.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MarketBillingService extends IMarketBillingService.Stub {

	private final Context context;
	private long nextRequestId = 1;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putLong("REQUEST_ID", nextRequestId++);
		if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			Intent buy = new Intent("com.android.vending.billing.BUY")
					.putExtra("ITEM_ID", request.getString("ITEM_ID"));
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, buy, 0));
		}
		return response;
	}
}
