/*
 * Configures push-message handling: a static block fills the shared c2dmNotification settings with
 * this app's toast layout, icon, launch activity and name.
 */
package com.belratix.worldwar;

import com.google.android.c2dm.C2DMBaseReceiver;

public class C2DMReceiver extends C2DMBaseReceiver {
    public static final String C2DM_SENDER = "push-sender@mail.example";

    /**
     * Runs once when the class loads, before any constructor call.
     */
    static
    {
        c2dmNotification.toastLayout = R.layout.notification_toast;
        c2dmNotification.toastTextId = R.id.text;
        c2dmNotification.iconDrawable = R.drawable.icon;
        c2dmNotification.mainClass = Main.class;
        c2dmNotification.appName = "World War";
    }

    public C2DMReceiver() {
        super(C2DM_SENDER);
    }
}
