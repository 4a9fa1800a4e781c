/*
 * Hosts a web-based game in a WebView and adds native pieces around it: an optional ad banner, a
 * tab bar, push registration, sounds and in-app billing. onCreate reads manifest metadata into
 * static flags, sizes the content area, wires the WebView to the project's web view client and a
 * JavaScript bridge named "android", builds the tab bar and billing support, and then calls
 * checkPlayerlogin to load the signed login URL. Native navigation goes through loadPage, which
 * may append the push token once before handing the full https URL to the web view client. Page
 * JavaScript calls back into urlCallback, invokeCallback, iapCallback and iapResultCallback, which
 * move work onto the UI thread. Subclasses supply hosts, secrets, resource ids and tab definitions
 * through the abstract getters.
 */
package com.belratix.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Registered as the completion listener of each sound player it creates, so onCompletion can free
 * the player.
 */
public abstract class Storm8MainActivity extends Activity implements MediaPlayer.OnCompletionListener {

	/**
	 * Compared against query values such as invokeTapSound=true here and stopLoad=true in the web
	 * view client.
	 */
	public static final String VALUE_TRUE = "true";
    public static final String LOG_TAG = "Storm8";
    public static final boolean DEBUG_LOGGING = false;
    /**
     * Query keys recognized by invokeCallback; the value of the sound key is a name passed to
     * getSoundResource.
     */
    public static final String INVOKE_SOUND_CAF_PARAM = "invokeSoundCAF";
    public static final String INVOKE_TAP_SOUND_PARAM = "invokeTapSound";

	/**
	 * Used as the device id only when neither ANDROID_ID nor the telephony device id is available
	 * and isQA() returns true.
	 */
	private static final String EMULATOR_UDID = "200142d4dfd4c87b";

	private AdView adView;
	
	protected WebView webView;
	protected WebViewClient webViewClient;
	protected ViewGroup tabBar;
	protected MediaPlayer mediaPlayer;
	/**
	 * Set from push enablement in onCreate and cleared by loadPage once the token has been
	 * appended to one qualifying URL.
	 */
	protected boolean needToSendDeviceToken;
	/**
	 * Static values filled from manifest metadata in onCreate; a nonzero pointPackageValue
	 * switches login to the points page and is mixed into the pf hash.
	 */
	public static String marketSource = "";
	public static int pointPackageValue = 0;
	
	/**
	 * enableIap also requires the IntentSender signature from the static block, so it stays false
	 * when that class could not be loaded.
	 */
	public static boolean enableIap = false;
	public static boolean enableAdMob = false;
	protected IAPService iapService = null;
	/**
	 * isIAPSupported treats any value above zero as supported.
	 */
	protected int iapSupported = 0;
	/**
	 * Resolved by reflection in initIap; the argument array is refilled and reused on each call in
	 * startBuyActivity.
	 */
	private Method startIntentSender;
	private Object[] startIntentSenderArgs = new Object[5];
	private static Class[] START_INTENT_SENDER_SIG = null;
	/**
	 * URL of the page that was showing when a purchase started; reloaded after a successful
	 * purchase result.
	 */
	private String favorUrl = null;
	private String favorDialogTitle = "";
	private String favorDialogMessage = "";
	
	static {
		// Builds the parameter types (IntentSender, Intent, int, int, int) by reflection; if the
		// class lookup throws, the signature stays null.
		try {
			Class cls = Class.forName("android.content.IntentSender");
			
			START_INTENT_SENDER_SIG = new Class[5];
			START_INTENT_SENDER_SIG[0] = cls;
			START_INTENT_SENDER_SIG[1] = Intent.class;
			START_INTENT_SENDER_SIG[2] = Integer.TYPE;
			START_INTENT_SENDER_SIG[3] = Integer.TYPE;
			START_INTENT_SENDER_SIG[4] = Integer.TYPE;
			
		} catch (Exception e) {	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
  
		super.onCreate(savedInstanceState);
		
		// The layout must be in place before the findViewById lookups below.
		setContentView(getMainLayout());
		
		try {		
			// Any failure here is swallowed, leaving the static defaults: no point package, empty
			// source, billing and ads off.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        Bundle aBundle = ai.metaData;  
			if(aBundle != null) {
				
				//get service name and point package value
				pointPackageValue = aBundle.getInt("point_package_value");
				
				String source = aBundle.getString("market_source");
				if(source != null) {
					marketSource = source;
				}
				
				enableIap = aBundle.getBoolean("enable_iap") && START_INTENT_SENDER_SIG != null;
				
				enableAdMob = aBundle.getBoolean("enable_admob");
			}
			
		} catch(Exception e) {}
		
		LinearLayout content = (LinearLayout)findViewById(getContentId());
		if (enableAdMob) {
	        // The banner is appended as the last child of the content layout and requests its
	        // first ad immediately.
	        adView = new AdView(this, AdSize.BANNER, getAdMobId());
	        content.addView(adView);
	        adView.loadAd(new AdRequest());
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = ViewGroup.LayoutParams.FILL_PARENT;
		int h = ViewGroup.LayoutParams.FILL_PARENT;
		// Limits the content on large screens: at density 1.0 a width of 800 px exceeds 400, so
		// the width becomes 320 px; a height above 850 dp becomes 500 dp; smaller screens keep
		// FILL_PARENT.
		if (dm.widthPixels > 400 * dm.density) {
			w = (int) (320 * dm.density);
		}
		if (dm.heightPixels > 850 * dm.density) {
			h = (int) (500 * dm.density);
		}
		ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		content.setLayoutParams(layoutParams);
		
		// Registration runs only when push is enabled; the token it yields is later picked up by
		// loadPage.
		needToSendDeviceToken = C2DMBaseReceiver.isC2DMEnabled();
		if (needToSendDeviceToken) {
			C2DMBaseReceiver.registerC2DM(this.getApplicationContext(), getC2DMSenderId());
		}
		
		webViewClient = new Storm8WebViewClient(this);
		webView = (WebView) findViewById(getWebViewId());
		
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);
		webView.clearCache(true);
		// Exposes this activity's public methods, such as invokeCallback and iapCallback, to page
		// JavaScript under the name "android".
		webView.addJavascriptInterface(this, "android");
		webView.setWebChromeClient(new Storm8WebChromeClient(this));
		
		// Android versions are compared as strings here, so "2.1" sorts before "2.2".
		if(android.os.Build.MODEL.equals("Droid") && android.os.Build.VERSION.RELEASE != null && android.os.Build.VERSION.RELEASE.compareTo("2.2") < 0) {
			// older Droid builds get an opaque black background
			webView.setBackgroundColor(0xFF000000);
		}

		// The tab bar and billing are set up before checkPlayerlogin, because its page load calls
		// refreshTabBar and may reach billing callbacks.
		initTabBar();
		initIap();

		checkPlayerlogin();
		
		startActivityForResult(getIntent(), 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks billing support on every resume, since support can change while the app is in
		// the background.
		resetIAPSupported();
	}
	
	/**
	 * Chooses the device id in this order: ANDROID_ID, then the telephony device id, then the
	 * fixed id, which is used only in QA builds; other builds show dialog 1 and load nothing. The
	 * query carries the client version, the ids, the pf hash, the model, the OS version and the
	 * market source.
	 */
	public void checkPlayerlogin() {
		String url;
		String asid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The telephony id may be null; in that case it is sent as an empty adid.
		String adid = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if(asid == null) asid = adid;
		if(asid == null) {
			asid = EMULATOR_UDID;
			if(!isQA()) {
				showDialog(1);
				return;
			}
		}
		String pf = calculatePF(asid);
		if(pointPackageValue != 0) {
			// For example, pointPackageValue 100 gives "/apoints.php?fpts=100&version=...", while
			// 0 gives "/aindex.php?version=...".
			url = "/apoints.php?fpts=" + pointPackageValue + "&";
		} else {
			url = "/aindex.php?";
		}
		url += "version=" + URLEncoder.encode(getClientVersion())
		 + "&asid=" + URLEncoder.encode(asid)
		 + "&adid=" + URLEncoder.encode(adid != null ? adid : "")
		 + "&udid=" + URLEncoder.encode(asid)
		 + "&pf=" + URLEncoder.encode(pf)
		 + "&model=" + URLEncoder.encode(android.os.Build.MODEL)
		 + "&sn=" + URLEncoder.encode("Android")
		 + "&sv=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE)
		 + "&source=" + URLEncoder.encode(marketSource);
				
		loadPage(url);
	}
	  
	/**
	 * Called from page JavaScript off the UI thread; the ad reload and the tab bar update must run
	 * on the UI thread.
	 */
	public void urlCallback(final String url) {
		  // Refresh GoogleAds when page changed.
		  runOnUiThread(new Runnable () {
			  public void run() {
				  if (adView != null) adView.loadAd(new AdRequest());
				  refreshTabBar(url);
			  }
		  });
	}
	  
	/**
	 * Splits a query-like string on "&" and "="; for example the segment "invokeTapSound=true"
	 * plays the "tap" sound, and a segment without "=" gets an empty value.
	 */
	public void invokeCallback(String params) {
		String[] paramsArray = params.split("&");
		for (String p : paramsArray) {
			String [] keyValues = p.split("=");
			String key   = keyValues[0];
			String value = "";
			if(keyValues.length > 1)
				value = keyValues[1];
			if (key.equals(INVOKE_SOUND_CAF_PARAM)) {
				int soundResId = getSoundResource(value);
				// Only one sound plays at a time: a request is dropped while a player exists or
				// when getSoundResource returns 0.
				if (mediaPlayer == null && soundResId != 0) {
					mediaPlayer = MediaPlayer.create(this, soundResId);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.start();
				}
			}
			if (key.equals(INVOKE_TAP_SOUND_PARAM) && value.equals(VALUE_TRUE)) {
				int soundResId = getSoundResource("tap");
				if (mediaPlayer == null && soundResId != 0) {
					mediaPlayer = MediaPlayer.create(this, soundResId);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.start();
				}
			}
		}		
	}

	public void invalidateWebview() {
		webView.postInvalidate();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clearing the field lets the next requested sound create a new player.
		mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Returns the MD5 of "udid:secret", with ":points" added when a point package is set, as 32
	 * lowercase hex characters; it returns an empty string if MD5 is unavailable.
	 */
	protected String calculatePF(String udid) {
		StringBuffer hexdigest = new StringBuffer();
		try {
			String sourceStr = udid + ":"
					+ getPfSecret();
			if(pointPackageValue != 0) {
				sourceStr += ":" + pointPackageValue;
			}
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash depends on that encoding for
			// non-ASCII input.
			byte[] md5digest = md5.digest(sourceStr.getBytes());
			for (int i = 0; i < md5digest.length; i++) {
				// Masking turns a signed byte into 0 to 255; for example -1 becomes 255, giving
				// "ff", and 10 gives "a", which the padding turns into "0a".
				String onehex = Integer.toHexString(md5digest[i] & 0xFF);
	
				if (onehex.length() == 1) {
					hexdigest.append('0');
				}
				hexdigest.append(onehex);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexdigest.toString();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getMenuId(), menu);
		return true;
	}

	/**
	 * The back key is always consumed: on /home.php it closes the activity, and on any other path,
	 * for example /missions.php, it loads /home.php.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;			

			try {
				// back to home page
				URL url = new URL(webView.getUrl());
				String homePage = "/home.php";
				if(url.getPath().equals(homePage)) {
					finish();
				} else {
					loadPage(homePage);
				}
			} catch (MalformedURLException e) { e.printStackTrace(); }
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
		case 0:
			builder.setTitle(getAppName())
			       .setMessage("Are you sure you want to quit?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                Storm8MainActivity.this.finish();
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			break;
			
		case 1:
			// device is missing ANDROID_ID
			builder.setTitle("Failure To Connect")
				   .setMessage("Device is missing Android ID.")
				   .setCancelable(false)
				   .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                Storm8MainActivity.this.finish();
			           }
			       });
			break;
			
		case 2:
			builder.setTitle("Network Problem")
			       .setMessage("Please check your internet connection.")
			       .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                checkPlayerlogin();
			                dialog.dismiss();
			           }
			       })
			       .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                Storm8MainActivity.this.finish();
			           }
			       })
			       .setOnKeyListener(new DialogInterface.OnKeyListener() {
			    	   // Any key release while the network dialog is showing, including back,
			    	   // retries the login; returning false lets the dialog handle the key as
			    	   // well.
			    	   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			    		   if (event.getAction() == KeyEvent.ACTION_UP) checkPlayerlogin();
			    		   return false;
			    	   }
			       });
			break;
			
		case 3:
			// This fixed text is replaced in onPrepareDialog with the title and description from
			// the latest purchase result, because the dialog is created once and then reused.
			builder.setTitle("Thanks for your purchase")
			       .setMessage("You've successfully bought 60 gems")
			       .setCancelable(false)
			       .setPositiveButton("OK", null);
			
			break;
		case 4:
			builder.setTitle("Purchase Failure")
			       .setMessage("Purchase failed, please try again.")
			       .setCancelable(false)
			       .setPositiveButton("OK", null);
			
			break;
		
		}
		
		return builder.create();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		AlertDialog ad;
		switch(id){
		case 3:	 
			 ad = (AlertDialog) dialog;
			 ad.setTitle(favorDialogTitle);
			 ad.setMessage(favorDialogMessage);
			break;
		}
	}
	/**
	 * Appends the push token once, only to game pages, and only when a token exists. For example
	 * "/home.php" becomes "/home.php?dt=...", and "/aindex.php?version=1" becomes
	 * "/aindex.php?version=1&dt=...".
	 */
	protected boolean loadPage(String url) {
		if (needToSendDeviceToken &&
			C2DMBaseReceiver.deviceToken != null &&
			C2DMBaseReceiver.deviceToken.length() > 0 &&
			(url.contains("apoints.php") || 
			 url.contains("aindex.php") || 
			 url.contains("home.php") ||
			 url.contains("missions.php") ||
			 url.contains("fight.php") || 
			 url.contains("equipment.php") || 
			 url.contains("group.php"))) {
			if (url.indexOf('?') < 0) url += '?';
			else if (!url.endsWith("?")) {
				url += '&';
			}
			url += "dt=" + URLEncoder.encode(C2DMBaseReceiver.deviceToken);
			needToSendDeviceToken = false;
		}
		
		// go through the web view client so it handles sounds, backgrounds and the tab bar
		webViewClient.shouldOverrideUrlLoading(webView, "https://" + getHostPrefix() + url);
		return true;
	}
	
	/**
	 * Hides the bar when there are no buttons. The usable width is capped at 320 dp and split
	 * evenly: at density 1.5 on a 480 px screen, four buttons get 120 px each. The button height
	 * is the bar's layout height minus 4 dp, so the layout must give the bar a concrete pixel
	 * height.
	 */
	protected void initTabBar() {
		tabBar = (ViewGroup) findViewById(getTabBarId());
		if (tabBar == null) return;
		
		TabButtonInfo[] tabButtons = getTabButtons();
		if (tabButtons == null || tabButtons.length == 0) {
			tabBar.setVisibility(View.GONE);
			return;
		}
		float scale = getResources().getDisplayMetrics().density;
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		if (windowWidth > 320 * scale) {
			windowWidth = (int) (320 * scale);
		}
		int buttonWidth = windowWidth / tabButtons.length;
		int buttonHeight = (int) (tabBar.getLayoutParams().height - 4 * scale);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < tabButtons.length; ++i) {

			TabButtonInfo tabButtonInfo = tabButtons[i];
			View view = inflater.inflate(getTabButtonLayout(), null);
			// The tag holds the page URL that tabButtonPressed loads and that switchTab matches
			// against.
			view.setTag(tabButtonInfo.pageUrl);
			ImageView tabButtonImage = (ImageView) view.findViewById(getTabButtonImageId());
			tabButtonImage.setImageResource(tabButtonInfo.imageId);
			TextView tabButtonLabel = (TextView) view.findViewById(getTabButtonLabelId());
			tabButtonLabel.setText(tabButtonInfo.label);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Storm8MainActivity.this.tabButtonPressed(view);
				}
			});
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			layoutParams.setMargins(0, (int) (2 * scale), 0, 0);
			tabBar.addView(view, layoutParams);
		}
	}
	
	protected void tabButtonPressed(View view) {
		String pageUrl = view.getTag().toString();
		loadPage(pageUrl);
	}
	
	protected void switchTab(String pageUrl) {
		for (int i = 0; i < tabBar.getChildCount(); ++i) {
			View view = tabBar.getChildAt(i);
			boolean selected = pageUrl.contains(view.getTag().toString());
			ImageView tabButtonBg = (ImageView) view.findViewById(getTabButtonBgId());
			if (tabButtonBg != null) {
				tabButtonBg.setSelected(selected);
			}
			ImageView tabButtonImage = (ImageView) view.findViewById(getTabButtonImageId());
			if (tabButtonImage != null) {
				tabButtonImage.setSelected(selected);
			}
		}
	}
	
	public int getRecruitBg() {
		return getDefaultBg();
	}
	
	protected void refreshTabBar(String pageUrl) {
		if (tabBar == null) return;
		// Matching is by substring, so "points.php" also matches "apoints.php", which hides the
		// bar on the points page.
		if (pageUrl.contains("register.php") || 
			pageUrl.contains("choose_name.php") || 
			pageUrl.contains("choose_class.php") || 
			pageUrl.contains("points.php") || 
			pageUrl.contains("hideTabBar=true")) {
			tabBar.setVisibility(View.GONE);
			return;
		}
		tabBar.setVisibility(View.VISIBLE);
		switchTab(pageUrl);
	}
	
	protected static class TabButtonInfo {
		
		public TabButtonInfo(int imageId, String label, String pageUrl) {
			this.imageId = imageId;
			this.label = label;
			this.pageUrl = pageUrl;
		}
		
		int imageId;
		String label;
		String pageUrl;
	}
	
	protected void initIap() {
		if (enableIap) {
			// Publishes this activity in a static field of IAPService before the service is
			// created. The lookup uses the runtime class, and a null result makes startBuyActivity
			// use the PendingIntent fallback.
			IAPService.activity = this;
			iapService = new IAPService();
			iapService.setContext(this);
			try {
				startIntentSender = this.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
			} catch (SecurityException e) {
				// Expected.
				startIntentSender = null;
			} catch (NoSuchMethodException e) {
				// Expected.
				startIntentSender = null;
			}
		}
	}
	
	public boolean iapCallback(final String productId) {
		// The current page is recorded before the support check, so favorUrl is updated even when
		// no purchase starts.
		favorUrl = webView.getUrl();
		
		// Returns true when billing is unavailable or the product id is empty, and false once a
		// purchase has been queued on the UI thread.
		if (!isIAPSupported() || productId.length() == 0) return true;
		
		// IAP callback is invoked in www thread, we should switch to Android main thread. 
		runOnUiThread(new Runnable() {
			public void run() {
				buyItem(productId, 1);
			}
		});
		return false;
	}
	
	/**
	 * Shows dialog 3 only when the result has a title. Success means the flag starts with "t" in
	 * any case, for example "True". The id must be numeric, or Integer.valueOf throws
	 * NumberFormatException on the UI thread.
	 */
	public void iapResultCallback(final String success, final String id, final String title, final String description, final String notificationIds) {
		favorDialogTitle = title;
		favorDialogMessage = description;
		
		runOnUiThread(new Runnable() {
			public void run() {
				if(favorDialogTitle.length() > 0 ){
					showDialog(3);
				}
				
				if (success.toLowerCase().startsWith("t")) {
					int startId = Integer.valueOf(id);
					iapService.confirmPurchase(startId, notificationIds.split(","));
					if (favorUrl != null) webView.loadUrl(favorUrl);
				}
			}
		});
		
	}
	protected void startBuyActivity(PendingIntent pendingIntent, Intent intent) {
		if (startIntentSender != null) {
			try {
				// When startIntentSender was found, it gets the IntentSender from the
				// PendingIntent and calls startIntentSender(sender, intent, 0, 0, 0); otherwise it
				// sends the PendingIntent directly. Failures on either path are only logged.
				Method m = pendingIntent.getClass().getMethod("getIntentSender");
				startIntentSenderArgs[0] = m.invoke(pendingIntent);
				startIntentSenderArgs[1] = intent;
				startIntentSenderArgs[2] = Integer.valueOf(0);
				startIntentSenderArgs[3] = Integer.valueOf(0);
				startIntentSenderArgs[4] = Integer.valueOf(0);
				startIntentSender.invoke(this, startIntentSenderArgs);
			} catch (Exception e) {
				Log.e(LOG_TAG, "error starting activity", e);
			}
		} else {
			try {
				pendingIntent.send(this, 0, intent);
			} catch (Exception e) {
				Log.e(LOG_TAG, "error starting activity", e);
			}
		}
	}
	
	public void processTransaction(int startId, String signedData, String signature) {
		// Loading android_market.php makes the web view client show its "Processing..." dialog
		// right away, until the page finishes.
		loadPage("/android_market.php?&id=" + URLEncoder.encode(String.valueOf(startId)) + "&data=" + URLEncoder.encode(signedData) + "&signature=" + URLEncoder.encode(signature));
	}
	
	public void transactionCanceled(boolean userCanceled) {
		// A purchase canceled by the user shows nothing; other cancellations show dialog 4.
		if (!userCanceled){
			showDialog(4);
		}
	}
	
	public void resetIAPSupported() {
		if (enableIap && iapService != null) {
			iapService.checkBillingSupported();
		}
	}
	
	public boolean isIAPSupported() {
		return enableIap ? iapSupported > 0 : false;
	}
	
	public boolean buyItem(String productId, int quantity) {
		// Returns false when no billing service was created, that is when billing was disabled at
		// startup.
		return iapService != null && iapService.requestPurchase(productId, null);
	}

	// methods need to be overridden by subclass
	public abstract int getSoundResource(String sound);
	
	public abstract String getHostPrefix();
	
	public abstract boolean isQA();
	
	/**
	 * Secret mixed into the pf hash in calculatePF.
	 */
	public abstract String getPfSecret();
	
	public abstract String getAdMobId();
	
	public abstract String getC2DMSenderId();
	
	public abstract String getClientVersion();
	
	public abstract int getMenuId();
	
	public abstract int getMainLayout();
	
	public abstract int getContentId();
	
	public abstract int getWebViewId();
	
	public abstract int getTabBarId();
	
	public abstract int getTabButtonLayout();
	
	public abstract int getTabButtonImageId();
	
	public abstract int getTabButtonBgId();
	
	public abstract int getTabButtonLabelId();
	
	public abstract TabButtonInfo[] getTabButtons();
	
	public abstract String getAppName();
	
	public abstract int getDefaultBg();
	
	public abstract int getMissionsBg();
	
	public abstract int getFightBg();
	
	public abstract int getEquipmentBg();
	
	public abstract int getBankBg();
	
	public abstract int getHospitalBg();
	
	/**
	 * Subclasses supply the intent that onCreate starts for a result.
	 */
	@Override
	public abstract Intent getIntent();
	
}
