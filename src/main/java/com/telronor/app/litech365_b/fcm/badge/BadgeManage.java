/*
 * Shows or removes one notification whose number is an unread count, which a launcher can show as
 * the app icon's badge. Every call uses notification id 2, so a new count replaces the previous
 * notification instead of adding one, and a count of zero or less cancels it. Tapping the
 * notification opens MainActivity. BridgeJobsTest drives it through Badge_Count_Update("3") and
 * then "0".
 */
package com.telronor.app.litech365_b.fcm.badge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.R;

/**
 * The app icon's badge: a notification carrying the unread count.
 */
public class BadgeManage
{
    public static final String BADGE_CHANNEL_ID = "liBadge_B";
    public static final int BADGE_NOTIFICATION_ID = 2;

    // count 개수의 배지 알림을 올린다 (0 이면 지운다)
    public static void createNotification(Context ctx, int count)
    {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of 0 or a negative one cancels and returns before any channel or intent is
        // built.
        if (count <= 0) {
            notificationManager.cancel(BADGE_NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later a notification needs a channel; creating a channel id that
            // already exists on each call keeps the registered one instead of adding a second.
            NotificationChannel channel = new NotificationChannel(BADGE_CHANNEL_ID, BADGE_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // refreshes it; CLEAR_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, BADGE_CHANNEL_ID);
        builder.setContentTitle(ctx.getString(R.string.app_name));
        builder.setContentText("" + count);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        // The number field carries the count for the badge, and auto-cancel removes the
        // notification once it is tapped.
        builder.setNumber(count);
        builder.setAutoCancel(true);

        notificationManager.notify(BADGE_NOTIFICATION_ID, builder.build());
    }
}
