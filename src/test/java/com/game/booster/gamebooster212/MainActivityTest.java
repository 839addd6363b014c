/*
 * Robolectric tests for the main grid screen. Each test builds MainActivity, usually after
 * installing the test games and saving ONE and TWO into "app_selected", and then clicks views,
 * popups and dialogs as a user would. It checks the visible rows, the "app_selected" and
 * "load_text_sort" preferences, the modes stored in ModeDatabase and AppListDatabase, the
 * activities and services that were started, and the system settings a boost changes. Mode ids are
 * read back from AppListDatabase through a package-to-id map.
 */
package com.game.booster.gamebooster212;

import static com.game.booster.gamebooster212.TestApps.ONE;
import static com.game.booster.gamebooster212.TestApps.SYSTEM;
import static com.game.booster.gamebooster212.TestApps.TWO;
import static com.game.booster.gamebooster212.TestApps.idle;
import static com.game.booster.gamebooster212.TestApps.row;
import static com.game.booster.gamebooster212.TestApps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.database.AppListDatabase;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.prefs.PrefUtils;
import com.game.booster.gamebooster212.services.SettingService;
import com.game.booster.gamebooster212.ui.PopupActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity startWithGames() throws Exception {
        TestApps.installGames();
        // ONE is saved before TWO, and the grid then shows two rows in name order.
        PrefUtils.saveString(context, "app_selected", ONE + ";" + TWO + ";");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerApp);
    }

    /** More, then the popup's Select or Sort row, as the popup hands the choice back. */
    private void popupChoice(MainActivity activity, int rowId) {
        activity.findViewById(R.id.imgMore).performClick();
        // The popup is started as a plain activity. The test builds it from that intent and clicks
        // one of its rows.
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        PopupActivity popupActivity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        popupActivity.findViewById(rowId).performClick();
        assertTrue(popupActivity.isFinishing());
        // Lets main-thread work queued by the popup click run before the caller inspects the main
        // screen.
        idle();
    }

    /** Picks a row of the mode picker that is showing and applies it. */
    private void pickMode(int position) {
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The position indexes the picker's rows. Apply both closes the picker and stores the
        // mode.
        row((RecyclerView) picker.findViewById(R.id.rcv_DialogSelectMode), position).itemView.performClick();
        picker.findViewById(R.id.txt_ApplyDialogSelectMode).performClick();
        idle();
    }

    /**
     * Maps each stored package to its mode id. If a package appeared twice, its later entry would
     * replace the earlier one.
     */
    private Map<String, Integer> savedModes() {
        Map<String, Integer> modes = new HashMap<>();
        for (AppInfo app : new AppListDatabase(context).getAll()) {
            modes.put(app.getPackageName(), app.getIdMode());
        }
        return modes;
    }

    @Test
    public void startSeedsModesOnceShowsEmptyTextAndAsksForAccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the start-up work queued on the main looper, so mode seeding has finished before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh install seeds exactly three built-in modes.
        assertEquals(3, new ModeDatabase(activity).count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());

        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        access.findViewById(R.id.txt_OkDialogNotification_access).performClick();
        // OK in the access dialog starts write-settings first and notification-policy settings
        // second, and getNextStartedActivity returns them in that order.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.navHeard).performClick();
        // The drawer slides in on animation frames; computeScroll stands for the frame drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // A second start must not seed the modes again, so the count stays at 3.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, new ModeDatabase(activity).count());
    }

    @Test
    public void savedAppsShowInTheGridInNameOrder() throws Exception {
        // "com.game" is installed but is not in "app_selected", so the grid must leave it out and
        // still show only two names.
        TestApps.install("com.game", "Game Hub", TestApps.ONE_TIME, 0);
        MainActivity activity = startWithGames();
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(Arrays.asList("Zeta Run", "alpha Quest"), texts(grid(activity), R.id.txtNameGameMain));
    }

    @Test
    public void accessTextShowsItsImageTag() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txtAccess);
        Spanned shown = (Spanned) text.getText();
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The tag text stays in place under the image span. Only the "[img src=NAME/]" form with a
        // known drawable becomes an image.
        assertEquals("[img src=ic_check/]", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());

        text.setText("a [img src=ic_check/] b [img src=ic_uncheck/] [img src=ic_check]");
        shown = (Spanned) text.getText();
        // Only the first two tags match. The third has no "/" before "]", so it stays as plain
        // text.
        assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        text.setText("[img src=no_such_icon/]");
        // An unknown drawable name yields no span, and the text is shown unchanged.
        assertEquals("[img src=no_such_icon/]", text.getText().toString());
    }

    @Test
    public void sortFromThePopupReordersTheGridAndSavesTheChoice() throws Exception {
        MainActivity activity = startWithGames();
        popupChoice(activity, R.id.rlSortMain);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rdTimeInstallation).performClick();
        sort.findViewById(R.id.txtOkSort).performClick();
        assertFalse(sort.isShowing());
        // Install-time order swaps the two rows here, just as it does on the add screen, and the
        // choice is saved.
        assertEquals(Arrays.asList("alpha Quest", "Zeta Run"), texts(grid(activity), R.id.txtNameGameMain));
        assertEquals("install", PrefUtils.getString(context, "load_text_sort", ""));
    }

    @Test
    public void editModeAppliesAModeToTickedAppsAndDeletesTickedApps() throws Exception {
        MainActivity activity = startWithGames();
        popupChoice(activity, R.id.rlSelect);
        // Select mode swaps the add button for the apply bar and shows a checkbox on each row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llApplyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgBtnAdd).getVisibility());
        View tick = row(grid(activity), 1).itemView.findViewById(R.id.cbMain);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();

        activity.findViewById(R.id.llApply).performClick();
        pickMode(2);
        Map<String, Integer> modes = savedModes();
        // Picking position 2 stores mode id 3, one more than the position, and position 1 stores 2
        // further down. The app that was not changed keeps mode 0.
        assertEquals(3, (int) modes.get(ONE));
        assertEquals(0, (int) modes.get(TWO));

        popupChoice(activity, R.id.rlSelect);
        row(grid(activity), 1).itemView.findViewById(R.id.cbMain).performClick();
        activity.findViewById(R.id.llDelete).performClick();
        // Deleting removes the package from "app_selected" and from AppListDatabase, and the grid
        // reloads without it.
        assertEquals(TWO + ";", PrefUtils.getString(context, "app_selected", ""));
        assertEquals(Arrays.asList(TWO), Arrays.asList(savedModes().keySet().toArray()));
        assertEquals(Arrays.asList("alpha Quest"), texts(grid(activity), R.id.txtNameGameMain));
    }

    @Test
    public void optionsApplyAModeToOneAppAndDeleteIt() throws Exception {
        MainActivity activity = startWithGames();
        // Outside select mode, a tap on a row opens the options dialog for that app.
        row(grid(activity), 0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        pickMode(1);
        assertEquals(2, (int) savedModes().get(ONE));
        assertEquals(0, (int) savedModes().get(TWO));

        row(grid(activity), 1).itemView.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.rlDelete).performClick();
        // Delete closes the options dialog and removes the app from the preference, the database
        // and the grid.
        assertFalse(options.isShowing());
        assertEquals(ONE + ";", PrefUtils.getString(context, "app_selected", ""));
        assertFalse(savedModes().containsKey(TWO));
        assertEquals(Arrays.asList("Zeta Run"), texts(grid(activity), R.id.txtNameGameMain));
    }

    /**
     * Opens options on row 0, which is ONE, and picks boost. It then taps the app icon in the next
     * dialog and idles, so the boost work completes.
     */
    private void boostFirstApp(MainActivity activity) {
        row(grid(activity), 0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBooster).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgIconAppPress).performClick();
        idle();
    }

    @Test
    public void boostAppliesTheModeKillsBackgroundAppsAndLaunchesTheGame() throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every setting starts opposite to what Offline Play sets, so each change is visible.
        // Policy access is granted so the boost does not stop at the access dialog.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // AsyncTask work runs inline, so the boost's background steps finish during the clicks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = startWithGames();
        // Offline Play: Wi-Fi off, Bluetooth off, 100%, rotation on, sync off, sound on.
        row(grid(activity), 0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        pickMode(2);
        boostFirstApp(activity);

        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // A 100% brightness is written as 254, with brightness mode set to manual.
        assertEquals(254, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses. Here it
        // must be a real package other than SYSTEM.
        assertNotEquals(SYSTEM, shadowOf(activityManager).getBackgroundPackage());
        assertNotNull(shadowOf(activityManager).getBackgroundPackage());
        Intent launched = shadowOf(activity).getNextStartedActivity();
        // The boost ends by launching the boosted game itself.
        assertEquals(ONE, launched.getComponent().getPackageName());
    }

    @Test
    public void boostWithoutAccessAsksForItAndOpensTheSettings() throws Exception {
        MainActivity activity = startWithGames();
        // Drops the activities started during start-up, so the next one read comes from the boost
        // path.
        shadowOf(activity).clearNextStartedActivities();
        boostFirstApp(activity);
        // Without policy access, the boost shows the access dialog instead, and its OK opens the
        // policy settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_OkDialogNotification_access).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerOpensModesSettingsRateShareAndAbout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_mode, 0);
        assertEquals(ModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a store details page for the app's own package id.
        assertTrue(rate.getData().toString().endsWith("details?id=br.speedgame.booster"));
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share is wrapped in a chooser rather than sent straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btnOK).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void backAsksTwicePostsTheQuickStartNotificationAndTheNextStartClearsIt() {
        // With "notification" on, leaving the app posts a quick-start notification.
        PrefUtils.saveBoolean(context, "notification", true);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows a toast. The second, below, finishes the activity.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle();
        // The quick-start notification uses id 999 and is ongoing, so the user cannot swipe it
        // away.
        Notification posted = shadowOf(notifications).getNotification(999);
        assertNotNull(posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        idle();

        // Starting the screen again cancels notification 999.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(notifications).getNotification(999));
    }

    @Test
    public void settingServiceStartedByMainPostsTheNotificationWhenTheTaskIsRemoved() {
        PrefUtils.saveBoolean(context, "notification", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts SettingService on start-up. The test builds the service from that
        // same intent.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(SettingService.class.getName(), started.getComponent().getClassName());
        SettingService service = Robolectric.buildService(SettingService.class, started).create().startCommand(0, 1).get();
        // Removing the task makes the service post notification 999, because "notification" is on.
        service.onTaskRemoved(new Intent(context, MainActivity.class));
        idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(999));
    }
}
