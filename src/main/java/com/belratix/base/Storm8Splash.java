/*
 * Shows a splash layout supplied by the subclass, waits about five seconds on a background thread
 * and then finishes the activity.
 */
package com.belratix.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class Storm8Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getSplashLayoutId());
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Sleeps in 100 ms steps up to 5000 ms; an interrupt ends the wait early, and
					// the finally block still finishes the activity.
					while (waited < 5000) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
						}});
					finish();
				}
			}
		};
		splashThread.start();
	}
	
	public abstract int getSplashLayoutId();
}
