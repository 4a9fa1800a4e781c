/*
 * Checks the app's start-up. It covers the login URL built from the Android ID and build data, the
 * points-page login and its later device token, the quit-only dialog when no Android ID is set,
 * the splash screen closing itself, and the content area's fixed size on large screens. start()
 * sets the Android ID before launching, while launch() leaves it unset.
 */
package com.belratix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import com.belratix.worldwar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	/** The README's start: launches Main and says what it shows. */
	@Test
	public void startsLogsInAndShowsTheSplash() throws Exception {
		bindMarket();
		start();
		// Main starts the splash screen for a result; the intent is resolved below to whichever
		// activity the manifest maps it to.
		Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
		System.out.println("Main loads " + lastUrl() + " over a tab bar of " + main.tabBar.getChildCount()
				+ " tabs, starts " + splash + "; purchases supported: " + main.isIAPSupported());
		// Build.MODEL and Build.VERSION.RELEASE come from the test runtime, so the expected URL is
		// put together from them.
		assertEquals(HOST + "/aindex.php?version=a1.56&asid=abc123&adid=&udid=abc123"
				+ "&pf=c2c80da9cf49d81dc6d40c1f90281aa0&model=" + Build.MODEL + "&sn=Android&sv="
				+ Build.VERSION.RELEASE + "&source=", lastUrl());

		String splashClass = app.getPackageManager().resolveActivity(splash, 0).activityInfo.name;
		Activity shown = Robolectric.buildActivity(Class.forName(splashClass).asSubclass(Activity.class), splash)
				.setup().get();
		assertNotNull(shown.findViewById(R.id.splashscreen));
		assertFalse(shown.isFinishing());
		// The splash screen is expected to close itself within six seconds of real time.
		Thread.sleep(6000);
		assertTrue(shown.isFinishing());
	}

	@Test
	public void pointPackageLogsInThroughThePointsPageWithTheToken() throws Exception {
		// Setting point_package_value before start() switches the login to apoints.php, with
		// fpts=3 taken from that value.
		metaData().putInt("point_package_value", 3);
		start();
		assertTrue(lastUrl(), lastUrl().startsWith(HOST + "/apoints.php?fpts=3&version=a1.56&asid=abc123"
				+ "&adid=&udid=abc123&pf=84cf18cde4b3e88757fd2f8d58c54903&"));
		// A registration broadcast delivers token T1, and checkPlayerlogin is then expected to
		// repeat the points login with dt=T1 at the end.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "T1"));
		idle();
		main.checkPlayerlogin();
		assertTrue(lastUrl(), lastUrl().startsWith(HOST + "/apoints.php?") && lastUrl().endsWith("&dt=T1"));
	}

	@Test
	public void noAndroidIdOffersOnlyQuit() throws Exception {
		// launch() skips start()'s Android ID, so no login URL is loaded and the failure dialog's
		// only button quits.
		launch();
		assertNull(lastUrl());
		press(shown("Failure To Connect"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void contentKeepsPhoneSizeOnLargeScreens() throws Exception {
		start();
		ViewGroup.LayoutParams phone = main.findViewById(R.id.content).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, phone.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, phone.height);

		// These qualifiers make a large screen, where the content should stay 320 by 500 dp; at
		// density 2 that is 640 by 1000 pixels, truncated by the int cast.
		RuntimeEnvironment.setQualifiers("w800dp-h1000dp");
		start();
		float density = main.getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams tablet = main.findViewById(R.id.content).getLayoutParams();
		assertEquals((int) (320 * density), tablet.width);
		assertEquals((int) (500 * density), tablet.height);
	}
}
