/*
 * On any broadcast, posts an ongoing notification whose tap opens MainActivity, with
 * MainActivity's declared parent activities rebuilt beneath it as the back stack. On Android O and
 * later, the notification is tagged with a fixed channel id, and that channel is registered before
 * posting. Posting uses the fixed id 999, so repeated broadcasts replace one notification instead
 * of adding more.
 */
package com.game.booster.gamebooster212.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String channelId = "Channel2019";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent,
        // updating it in place rather than creating a new one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        Notification.Builder builder = new Notification.Builder(context);

        // setChannelId exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        Notification notification = builder.setContentTitle(context.getString(R.string.title_click_to_start))
                .setTicker("New Message Alert!")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(resultPendingIntent)
                .build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On O and later, a notification posted to a channel that is not registered is not shown,
        // so the channel is registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, "Notification", importance);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(999, notification);

    }
}
