/*
 * Stand-in for the ad SDK's banner view: no ad service stands behind it. It takes the banner's
 * place in the layout as a plain grey strip and keeps the last request it was asked to load as
 * its tag.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.width * density),
				(int) (adSize.height * density)));
		setBackgroundColor(0xFF808080);
	}

	public void loadAd(AdRequest request) {
		// Only kept as the tag here; the SDK's loadAd fetches and shows an ad.
		setTag(request);
	}
}
