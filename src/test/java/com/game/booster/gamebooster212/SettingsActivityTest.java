/*
 * Drives SettingsActivity through its lifecycle to check the notification switch. The switch
 * stores the "notification" preference, posts a notification that opens MainActivity or cancels
 * it, and shows the stored value when the screen reopens. The test also checks that the back image
 * finishes the screen and that a destroyed screen leaves nothing scheduled on the main looper.
 */
package com.game.booster.gamebooster212;

import static com.game.booster.gamebooster212.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.prefs.PrefUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchSavesTheSettingAndPostsOrCancelsTheNotification() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Left without a back press, the screen stops its connectivity polling.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        idle();
        // A zero next-task time means the main looper has nothing queued, so no polling survived
        // destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat notificationSwitch = activity.findViewById(R.id.stNotification);
        // No preference is stored yet, so the switch starts unchecked.
        assertFalse(notificationSwitch.isChecked());

        notificationSwitch.performClick();
        assertTrue(PrefUtils.getBoolean(context, "notification", false));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The posted notification's content intent targets MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Unchecking stores false and cancels the notification, leaving none posted.
        notificationSwitch.performClick();
        assertFalse(PrefUtils.getBoolean(context, "notification", true));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        PrefUtils.saveBoolean(context, "notification", true);
        // The switch state is read from the stored preference when the screen is created.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.stNotification)).isChecked());
        reopened.findViewById(R.id.imgBackSetting).performClick();
        assertTrue(reopened.isFinishing());

        // A later visit while on posts under the same id, so one uncheck clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) again.findViewById(R.id.stNotification)).performClick();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
