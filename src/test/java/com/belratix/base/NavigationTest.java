/*
 * Checks how Main moves between pages. It covers tab clicks with their backgrounds and selected
 * states, pages that hide the tab bar, a layout without a tab bar, the options menu, the back key,
 * links that load nothing, progress dialogs and the network error dialog. Loaded pages are read
 * from the WebView's shadow as full URLs on HOST.
 */
package com.belratix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.belratix.worldwar.Main;
import com.belratix.worldwar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTest {

	@Test
	public void tabsLoadTheirPagesWithTheirBackgrounds() throws Exception {
		start();
		// pages and backgrounds are parallel arrays indexed by tab position; the first and fifth
		// tabs share bg_default.
		String[] pages = { "/home.php", "/missions.php", "/fight.php", "/equipment.php", "/group.php" };
		int[] backgrounds = { R.drawable.bg_default, R.drawable.bg_missions, R.drawable.bg_attack,
				R.drawable.bg_equipment, R.drawable.bg_default };
		for (int i = 0; i < pages.length; i++) {
			main.tabBar.getChildAt(i).performClick();
			assertEquals(HOST + pages[i], lastUrl());
			assertEquals(backgrounds[i], shadowOf(main.webView.getBackground()).getCreatedFromResId());
			// Exactly one tab, the one just clicked, must show its button_bg as selected.
			for (int j = 0; j < pages.length; j++) {
				assertEquals(i == j, main.tabBar.getChildAt(j).findViewById(R.id.button_bg).isSelected());
			}
		}
		// Pages without a tab still get their own backgrounds through loadPage.
		main.loadPage("/bank.php");
		assertEquals(R.drawable.bg_bank, shadowOf(main.webView.getBackground()).getCreatedFromResId());
		main.loadPage("/hospital.php");
		assertEquals(R.drawable.bg_hospital, shadowOf(main.webView.getBackground()).getCreatedFromResId());
	}

	@Test
	public void signUpPagesHideTheTabBar() throws Exception {
		start();
		// The sign-up pages and any page with hideTabBar=true hide the bar; bank.php without the
		// flag shows it again.
		for (String page : new String[] { "/register.php", "/choose_name.php", "/choose_class.php",
				"/points.php", "/bank.php?hideTabBar=true" }) {
			main.loadPage(page);
			assertEquals(page, View.GONE, main.tabBar.getVisibility());
		}
		main.loadPage("/bank.php");
		assertEquals(View.VISIBLE, main.tabBar.getVisibility());
	}

	/** A build whose main layout holds no tab bar view. */
	public static class MainWithoutTabBar extends Main {
		/**
		 * Returns the splashscreen id instead of a tab bar id, so Main's tab bar lookup is
		 * expected to find no tab bar view.
		 */
		@Override
		public int getTabBarId() {
			return R.id.splashscreen;
		}
	}

	@Test
	public void pagesLoadInALayoutWithoutATabBar() throws Exception {
		// The Android ID is set by hand because this test builds its own activity class instead of
		// calling start().
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		main = Robolectric.buildActivity(MainWithoutTabBar.class).setup().get();
		// loadPage must still load the page when there is no tab bar to update.
		main.loadPage("/missions.php");
		assertEquals(HOST + "/missions.php", lastUrl());
	}

	@Test
	public void optionsMenuLoadsItsPages() throws Exception {
		start();
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		// The menu holds investment.php besides the five tab pages, six items in order.
		String[] pages = { "/home.php", "/missions.php", "/fight.php", "/equipment.php", "/investment.php", "/group.php" };
		assertEquals(pages.length, menu.size());
		for (int i = 0; i < pages.length; i++) {
			assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
			assertEquals(HOST + pages[i], lastUrl());
		}
		// An item whose id matches no menu entry is left unhandled and gives false.
		assertFalse(main.onOptionsItemSelected(new RoboMenuItem(R.id.content)));
	}

	@Test
	public void backGoesHomeThenQuits() throws Exception {
		start();
		main.loadPage("/missions.php");
		// From a page other than home, back loads home.php and is consumed; from home, the next
		// press finishes the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(HOST + "/home.php", lastUrl());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void marketAndStopLoadLinksLoadNothing() throws Exception {
		start();
		String login = lastUrl();
		// Cleared so that the next started activity read below is the one that the market link
		// opens.
		shadowOf(main).clearNextStartedActivities();
		main.webViewClient.shouldOverrideUrlLoading(main.webView, "market://details?id=com.example");
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example", market.getDataString());
		main.webViewClient.shouldOverrideUrlLoading(main.webView, HOST + "/bank.php?stopLoad=true");
		assertEquals(login, lastUrl());
	}

	@Test
	public void progressShowsWhileLoading() throws Exception {
		start();
		main.loadPage("/bank.php");
		// The test lets three seconds of real time pass and runs queued work before it looks for
		// the loading dialog.
		Thread.sleep(3000);
		idle();
		AlertDialog loading = shown("Loading...");
		assertTrue(loading.isShowing());
		// onPageFinished hides the dialog, and android_market.php shows Processing... instead of
		// Loading....
		main.webViewClient.onPageFinished(main.webView, lastUrl());
		assertFalse(loading.isShowing());
		main.loadPage("/android_market.php");
		assertTrue(shown("Processing...").isShowing());
	}

	@Test
	public void networkErrorOffersRetryOrQuit() throws Exception {
		start();
		String login = lastUrl();
		main.loadPage("/bank.php");
		// -2 is WebViewClient's host lookup error. The dialog's positive button reloads the login
		// URL, and the negative button quits.
		main.webViewClient.onReceivedError(main.webView, -2, "host lookup", HOST + "/bank.php");
		press(shown("Network Problem"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(login, lastUrl());
		main.webViewClient.onReceivedError(main.webView, -2, "host lookup", login);
		press(shown("Network Problem"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}
}
