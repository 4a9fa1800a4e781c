/*
 * Checks what Main does for calls from its pages. It covers sound callbacks with their single
 * MediaPlayer, urlCallback's tab bar refresh, the chrome client's alert and confirm dialogs, and
 * the banner ad. The ad is added only when meta-data enables it and is asked for a new ad on each
 * page.
 */
package com.belratix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.belratix.worldwar.R;
import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PageCallbackTest extends AppTest {

	@Test
	public void pageSoundsPlayOneAtATime() throws Exception {
		// Every media source reports a 50 ms length, so one playback ends within the 100 ms the
		// looper is advanced below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		start();
		main.invokeCallback("invokeSoundCAF=gunfire1");
		MediaPlayer gunfire = main.mediaPlayer;
		assertEquals(R.raw.gunfire1, shadowOf(gunfire).getSourceResId());
		assertTrue(gunfire.isPlaying());
		// A tap sound during playback is dropped, so mediaPlayer is still the gunfire player.
		main.invokeCallback("invokeTapSound=true");
		assertSame(gunfire, main.mediaPlayer);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After playback ends, mediaPlayer goes back to null, so the next tap sound gets a player
		// of its own.
		assertNull(main.mediaPlayer);
		main.invokeCallback("invokeTapSound=true");
		assertEquals(R.raw.tap, shadowOf(main.mediaPlayer).getSourceResId());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// An unknown sound name plays nothing, and invokeTapSound=false asks for no tap sound, so
		// mediaPlayer stays null.
		main.invokeCallback("invokeSoundCAF=nosuchsound&invokeTapSound=false");
		assertNull(main.mediaPlayer);
	}

	@Test
	public void urlCallbackRefreshesTheTabBar() throws Exception {
		start();
		// urlCallback takes a full URL and refreshes the bar: hidden for register.php, and shown
		// with the second tab selected for missions.php.
		main.urlCallback(HOST + "/register.php");
		assertEquals(View.GONE, main.tabBar.getVisibility());
		main.urlCallback(HOST + "/missions.php");
		assertEquals(View.VISIBLE, main.tabBar.getVisibility());
		assertTrue(main.tabBar.getChildAt(1).findViewById(R.id.button_bg).isSelected());
	}

	@Test
	public void pageAlertsUseTheAppsDialogs() throws Exception {
		start();
		WebChromeClient chrome = main.webView.getWebChromeClient();
		// The listener does nothing; the answers are read back from the JsResult and its shadow.
		JsResult alert = new JsResult(result -> { });
		assertTrue(chrome.onJsAlert(main.webView, HOST, "Level up!", alert));
		AlertDialog dialog = shown("Level up!");
		// The title is the app's name, which is World War here.
		assertEquals("World War", shadowOf(dialog).getTitle());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(alert.getResult());

		JsResult confirm = new JsResult(result -> { });
		assertTrue(chrome.onJsConfirm(main.webView, HOST, "Sell it?", confirm));
		press(shown("Sell it?"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void bannerAdReloadsWithEachPage() throws Exception {
		start();
		ViewGroup content = main.findViewById(R.id.content);
		// Without enable_admob the content holds two children; with it, the AdView is added as the
		// third.
		assertEquals(2, content.getChildCount());

		metaData().putBoolean("enable_admob", true);
		start();
		content = main.findViewById(R.id.content);
		AdView ad = (AdView) content.getChildAt(2);
		// The stub AdView keeps its last request as its tag, so a different tag after urlCallback
		// shows that a new request was loaded.
		Object firstRequest = ad.getTag();
		assertNotNull(firstRequest);
		main.urlCallback(HOST + "/home.php");
		assertNotSame(firstRequest, ad.getTag());
	}
}
