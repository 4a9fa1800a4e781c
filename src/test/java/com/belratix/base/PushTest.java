/*
 * Checks push messaging. It covers start() asking the push service for a registration, the device
 * token from a REGISTRATION broadcast being added once to a later page, a registration error
 * leaving no token, and a pushed message becoming a notification and a toast. AppTest clears the
 * static deviceToken before each test, so no token carries over between tests.
 */
package com.belratix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belratix.worldwar.Main;
import com.google.android.c2dm.C2DMBaseReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	@Test
	public void startRegistersWithThePushService() throws Exception {
		start();
		// The first service started by start() is expected to be the REGISTER request; its app
		// extra is a PendingIntent created by the app's own package.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals("push-sender@mail.example", register.getStringExtra("sender"));
		assertEquals(app.getPackageName(), ((PendingIntent) register.getParcelableExtra("app")).getCreatorPackage());
	}

	@Test
	public void deviceTokenGoesOnceWithTheNextListedPage() throws Exception {
		start();
		app.sendBroadcast(new Intent(REGISTRATION).putExtra("registration_id", "T1"));
		idle();
		// bank.php is not among the pages that take the token, so it loads without dt. home.php
		// then gets dt=T1, and the next home.php loads without it, so the token goes only once.
		main.loadPage("/bank.php");
		assertEquals(HOST + "/bank.php", lastUrl());
		main.loadPage("/home.php");
		assertEquals(HOST + "/home.php?dt=T1", lastUrl());
		main.loadPage("/home.php");
		assertEquals(HOST + "/home.php", lastUrl());
	}

	@Test
	public void registrationErrorLeavesNoToken() throws Exception {
		start();
		// An error extra with no registration_id leaves deviceToken unset.
		app.sendBroadcast(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		idle();
		assertNull(C2DMBaseReceiver.deviceToken);
	}

	@Test
	public void pushedMessageShowsNotificationAndToast() throws Exception {
		start();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "You were attacked"));
		idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is titled with the app name and opens Main when tapped; the toast shows
		// the same message text.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("World War", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You were attacked", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Main.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("You were attacked", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
