/*
 * Posts and removes call notifications through the system NotificationManager; all its methods are
 * static, and the id last posted is kept so cancelNotification can remove it without being told.
 */
package com.lordenia.liveabroad.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The notification of an incoming call that arrived while the app was in the background.
 */
public final class CallNotificationUtils {
    private static final String CHANNEL_ID = "call";
    private static final CallNotificationUtils INSTANCE = new CallNotificationUtils();
    /**
     * Shared by every caller and 0 until a notification is shown; after ids 5 then 7,
     * cancelNotification removes only 7.
     */
    private static int shownId;

    private CallNotificationUtils() {
    }

    public static CallNotificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows title and text under id; a tap opens intent, or the app's launch screen when intent is
     * null.
     */
    public static void showNotification(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (intent == null) {
            // Without a launchable activity this stays null and the notification gets no tap
            // action.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later needs a channel; creating one whose id already exists updates
            // its name, here to the current title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (intent != null) {
            // The id doubles as request code, so different ids keep separate PendingIntents while
            // a repeated id has its extras replaced.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
        shownId = id;
    }

    /**
     * Removes the call notification shown last.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(shownId);
        }
    }
}
