/*
 * A started service that cannot be bound. onStartCommand caches the application context and
 * returns START_STICKY, so the system recreates the service after killing it. When the app's task
 * is removed, onTaskRemoved sets an alarm that starts this service again. If the notification
 * preference is on, it also broadcasts to NotificationReceiver, which posts the ongoing
 * notification.
 */
package com.game.booster.gamebooster212.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.booster.gamebooster212.prefs.PrefKeys;
import com.game.booster.gamebooster212.prefs.PrefUtils;

public class SettingService extends Service {
    private Context context;
    private boolean notificationEnabled;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so only startService use works.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        return START_STICKY;
    }

    private void showNotificationBroadcast() {
        // Explicit intent, so only NotificationReceiver receives this broadcast.
        Intent notificationIntent = new Intent(this, NotificationReceiver.class);
        sendBroadcast(notificationIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Schedule a restart of this service after the task is removed
        Intent mIntent = new Intent(getApplicationContext(), SettingService.class);
        // FLAG_ONE_SHOT lets this pending intent fire only once. Request code 1001 keeps it apart
        // from other service pending intents.
        PendingIntent mPendingIntent = PendingIntent.getService(getApplicationContext(), 1001, mIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 500, mPendingIntent);

        // Reads through the context cached in onStartCommand, so onStartCommand must have run
        // first. PrefUtils.getBoolean returns true, not false, if the read throws.
        notificationEnabled = PrefUtils.getBoolean(context, PrefKeys.notification, false);

        if (notificationEnabled)
            showNotificationBroadcast();
    }
}
