package com.belratix.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.MarketBillingService;
import com.belratix.worldwar.Main;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android would, on a device with an Android ID. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Every expected URL starts with this, so it must match the host the app loads pages from.
	 */
	static final String HOST = "https://game-host.example";

	final Application app = RuntimeEnvironment.getApplication();
	/** What the Market stand-in was sent, in order; it numbers its answers' REQUEST_ID from 1. */
	final List<Bundle> billingRequests = new ArrayList<Bundle>();
	Main main;

	@Before
	public void forgetDeviceToken() {
		// The token is static and outlives a test. Left set, it would add dt= to the next test's
		// URLs.
		C2DMBaseReceiver.deviceToken = null;
	}

	/** Hands the Market's billing stand-in to the host for the Market's bind intent. */
	void bindMarket() {
		// Tests that skip this see billing as unsupported.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"),
				new MarketBillingService(app) {
					@Override
					public Bundle sendBillingRequest(Bundle request) {
						billingRequests.add(request);
						return super.sendBillingRequest(request);
					}
				});
	}

	Main start() throws Exception {
		// launch() alone leaves ANDROID_ID unset, which the no-ID test relies on.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		return launch();
	}

	/** Launches the manifest's launcher activity. */
	Main launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolved through the manifest, so the cast below fails if the launcher is not Main.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		main = (Main) Robolectric.buildActivity(launcher, intent).setup().get();
		idle();
		return main;
	}

	/** The manifest's application meta-data, as the next start reads it. */
	Bundle metaData() {
		return shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	String lastUrl() {
		return shadowOf(main.webView).getLastLoadedUrl();
	}

	/** The newest shown dialog whose title or message is the text, or null. */
	static AlertDialog shown(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches newest first, so a text shown twice finds the latest dialog.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof AlertDialog) {
				AlertDialog dialog = (AlertDialog) dialogs.get(i);
				// String.valueOf turns a null title or message into "null" rather than throwing.
				if (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
						|| text.equals(String.valueOf(shadowOf(dialog).getMessage()))) {
					return dialog;
				}
			}
		}
		return null;
	}
}
