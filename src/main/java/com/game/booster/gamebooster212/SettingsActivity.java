/*
 * Settings screen with one switch that stores a "notification" flag through PrefUtils and posts or
 * cancels a notification that opens MainActivity. onCreate inflates the layout, attaches the
 * switch listener, then reads the stored flag into the switch and, if it is true, posts the
 * notification. The same build-and-post steps run again from onCheckedChanged when the user turns
 * the switch on. Both paths share notificationManager and the fixed notificationId, so the off
 * branch can cancel what either path posted.
 */
package com.game.booster.gamebooster212;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.ads.MyBaseActivityWithAds;
import com.game.booster.gamebooster212.prefs.PrefUtils;

/**
 * Acts as its own switch listener and click listener, so both callbacks dispatch on the view id.
 */
public class SettingsActivity extends MyBaseActivityWithAds implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat        notificationSwitch;
    private boolean             notificationEnabled;
    private NotificationManager notificationManager;
    private int notificationId = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initSwitch();
        // Must run after initSwitch, because it calls setChecked on notificationSwitch.
        showNotificationIfEnabled();
    }

    private void initSwitch() {
        notificationSwitch = findViewById(R.id.stNotification);
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    private void showNotificationIfEnabled() {
        notificationEnabled = PrefUtils.getBoolean(this, "notification", false);
        // The listener is already attached here, so if this changes the switch's state,
        // onCheckedChanged also runs, saving the same value and possibly posting; the second post
        // with the same id only replaces the first.
        notificationSwitch.setChecked(notificationEnabled);

        if (notificationEnabled) {
            android.content.Intent intent = new android.content.Intent(this, MainActivity.class);
            // The request code is the current time truncated to int, so successive posts usually
            // get distinct PendingIntents instead of matching an earlier one.
            PendingIntent noti = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Also used as the channel id; fixed, so every post replaces the last one and a later
            // uncheck cancels it.
            // Channels exist only from API 26; below that, the builder's channel id has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // Auto-cancel removes the notification once it is tapped, and the content intent then
            // opens MainActivity.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(notificationId)).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getResources().getString(R.string.app_name)).setContentText(getResources().getString(R.string.tappp)).setAutoCancel(true);
            builder.setContentIntent(noti);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.stNotification:
                // The choice is saved before the notification is posted or cancelled, so the next
                // onCreate restores it either way.
                PrefUtils.saveBoolean(this, "notification", b);
                if (b) {
                    android.content.Intent intent = new android.content.Intent(this, MainActivity.class);
                    PendingIntent noti = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(notificationId))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.tappp))
                            .setAutoCancel(true);

                    builder.setContentIntent(noti);

                    notificationManager.notify(notificationId, builder.build());
                    Log.d("!121", "tytyt");
                } else {
                    // Relies on notificationManager having been set by an earlier post in this
                    // activity instance.
                    notificationManager.cancel(notificationId);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackSetting:
                // The back image on this screen simply leaves the activity, like the system back
                // key.
                onBackPressed();
                break;
        }
    }
}
