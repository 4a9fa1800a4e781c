/*
 * Replacement for the push library's base receiver (C2DM), which no registry serves; written from
 * its callers. It asks the push service for a registration, keeps the device token that the
 * service replies with, and shows each pushed message as a notification and a toast.
 */
package com.google.android.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class C2DMBaseReceiver extends BroadcastReceiver {

	public static final C2DMNotification c2dmNotification = new C2DMNotification();
	public static String deviceToken;

	protected final String senderId;

	public static class C2DMNotification {
		public int toastLayout;
		public int toastTextId;
		public int iconDrawable;
		public Class<?> mainClass;
		public String appName;
	}

	public C2DMBaseReceiver(String senderId) {
		this.senderId = senderId;
	}

	/** The push service came with Android 2.2. */
	public static boolean isC2DMEnabled() {
		return Build.VERSION.SDK_INT >= 8;
	}

	public static void registerC2DM(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			// An error reply is dropped in this stub; the library's receiver passes it to onError.
			if (registrationId != null) {
				deviceToken = registrationId;
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			showMessage(context, intent.getStringExtra("message"));
		}
	}

	private void showMessage(Context context, String message) {
		C2DMNotification n = c2dmNotification;
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, n.mainClass), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(n.iconDrawable)
				.setContentTitle(n.appName)
				.setContentText(message)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);

		View view = LayoutInflater.from(context).inflate(n.toastLayout, null);
		((TextView) view.findViewById(n.toastTextId)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
