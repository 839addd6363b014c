package com.game.booster.gamebooster212;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.database.ModeDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSeedsModesOnceShowsEmptyTextAndAsksForAccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new ModeDatabase(activity).count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerApp).getVisibility());

        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        access.findViewById(R.id.txt_OkDialogNotification_access).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.navHeard).performClick();
        // The drawer slides in on animation frames; computeScroll stands for the frame drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, new ModeDatabase(activity).count());
    }
}
