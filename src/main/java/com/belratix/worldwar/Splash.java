/*
 * Gives Storm8Splash this app's splash layout resource to show.
 */
package com.belratix.worldwar;

import com.belratix.base.Storm8Splash;

public class Splash extends Storm8Splash {

	@Override
	public int getSplashLayoutId() {
		return R.layout.splash;
	}
}
