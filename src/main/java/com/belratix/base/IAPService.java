/*
 * Connects the app to the Market's in-app billing service, version 1, over a bound binder. The
 * activity's calls and the Market's broadcasts become request bundles built by request(). send()
 * either runs each bundle at once or queues it in pending until onServiceConnected drains the
 * queue. run() reads each answer: it records whether billing is supported on the activity, and for
 * an accepted purchase it keeps the REQUEST_ID and launches the buy screen. Receiver turns each
 * Market broadcast into a start of this service, which onStartCommand handles.
 */
package com.belratix.base;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * The client of the Market's in-app billing, version 1. The activity holds one to send its
 * requests; the Market's broadcasts start it as a service through {@link Receiver}.
 */
public class IAPService extends Service implements ServiceConnection {

	/**
	 * Static, so service instances that Android creates for broadcasts reach the same activity as
	 * the one the activity sends through; onStartCommand and run() both dereference it.
	 */
	public static Storm8MainActivity activity;

	/**
	 * RESULT_ERROR is also the default when an answer or broadcast carries no code, so a missing
	 * code counts as a failure.
	 */
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_ERROR = 6;
	/**
	 * Static so that an instance started for a RESPONSE_CODE broadcast compares against the id
	 * stored by the instance that sent the purchase.
	 */
	private static long purchaseRequestId = -1;

	/**
	 * An instance that Android did not create needs setContext before any request, because
	 * request() reads the package name from this context.
	 */
	private Context context = this;
	private IMarketBillingService market;
	private final ArrayList<Bundle> pending = new ArrayList<Bundle>();

	public void setContext(Context context) {
		this.context = context;
	}

	public void checkBillingSupported() {
		send(request("CHECK_BILLING_SUPPORTED"));
	}

	/**
	 * Returns false whenever the Market is not bound yet, even though the queued request may still
	 * succeed later.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		Bundle request = request("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		return send(request);
	}

	public void confirmPurchase(int startId, String[] notificationIds) {
		Bundle request = request("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notificationIds);
		send(request);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// IN_APP_NOTIFY carries only a notification id, so the purchase details are asked for with
		// GET_PURCHASE_INFORMATION under a fresh random nonce.
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			Bundle request = request("GET_PURCHASE_INFORMATION");
			request.putLong("NONCE", new SecureRandom().nextLong());
			request.putStringArray("NOTIFY_IDS", new String[] { intent.getStringExtra("notification_id") });
			send(request);
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			// The startId is passed on as the transaction's id; PurchaseTest expects it as the id
			// parameter of the android_market.php page.
			activity.processTransaction(startId, intent.getStringExtra("inapp_signed_data"),
					intent.getStringExtra("inapp_signature"));
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)
				&& intent.getLongExtra("request_id", -1) == purchaseRequestId) {
			// Reached only when the broadcast's request_id matches the stored purchase id. Code 0
			// does nothing, code 1 reports a user cancel, and any other code reports a failure.
			int code = intent.getIntExtra("response_code", RESULT_ERROR);
			if (code != RESULT_OK) {
				activity.transactionCanceled(code == RESULT_USER_CANCELED);
			}
		}
		// Each broadcast is handled within this call, so the service does not ask to be restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		market = IMarketBillingService.Stub.asInterface(service);
		// Iterating over a copy keeps the loop valid even if a request run here leads to another
		// send(), which may add to pending while market is still null.
		ArrayList<Bundle> requests = new ArrayList<Bundle>(pending);
		pending.clear();
		for (Bundle request : requests) {
			run(request);
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		market = null;
	}

	private Bundle request(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", context.getPackageName());
		return request;
	}

	/** Sends the request now when the Market is bound, else once the binding is made. */
	private boolean send(Bundle request) {
		if (market != null) {
			return run(request);
		}
		pending.add(request);
		// Only the first queued request starts a binding; later requests wait for the same
		// onServiceConnected.
		if (pending.size() == 1) {
			Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND")
					.setPackage("com.android.vending");
			if (!context.bindService(bind, this, Context.BIND_AUTO_CREATE)) {
				// When the bind fails, the queue is drained at once with market still null. Each
				// request then gets no answer, so a support check records 0 and a purchase is
				// dropped, as withoutBillingServiceNothingIsBought expects.
				onServiceConnected(null, null);
			}
		}
		// A queued request reports false, because its answer is not known yet.
		return false;
	}

	private boolean run(Bundle request) {
		Bundle response = null;
		try {
			if (market != null) {
				response = market.sendBillingRequest(request);
			}
		} catch (RemoteException e) {
			Log.e(Storm8MainActivity.LOG_TAG, "billing request failed", e);
		}
		// Counts as success only when an answer came back with RESPONSE_CODE 0; a RemoteException,
		// a missing binding or a missing code all give false.
		boolean ok = response != null && response.getInt("RESPONSE_CODE", RESULT_ERROR) == RESULT_OK;
		String method = request.getString("BILLING_REQUEST");
		if (method.equals("CHECK_BILLING_SUPPORTED")) {
			activity.iapSupported = ok ? 1 : 0;
		} else if (ok && method.equals("REQUEST_PURCHASE")) {
			// The id is kept so that onStartCommand can match the RESPONSE_CODE broadcast that
			// later comes back for this purchase.
			purchaseRequestId = response.getLong("REQUEST_ID");
			activity.startBuyActivity((PendingIntent) response.getParcelable("PURCHASE_INTENT"), new Intent());
		}
		return ok;
	}

	/** Hands the Market's broadcasts to the service. */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent is copied with its action and extras and only retargeted, so
			// onStartCommand sees the broadcast unchanged.
			context.startService(new Intent(intent).setClass(context, IAPService.class));
		}
	}
}
