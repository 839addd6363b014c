/*
 * Robolectric tests for the add-apps screen. Before each test, two games and one already-saved
 * game are installed, the saved package is written into the "app_selected" preference, and
 * AsyncTask work is forced to run inline. Each test opens the screen through an intent, clicks
 * views and dialogs as a user would, and then checks the row texts, the saved preference strings,
 * the result code, and MainActivity's grid after the result comes back.
 */
package com.game.booster.gamebooster212;

import static com.game.booster.gamebooster212.TestApps.ONE;
import static com.game.booster.gamebooster212.TestApps.ONE_TIME;
import static com.game.booster.gamebooster212.TestApps.TWO;
import static com.game.booster.gamebooster212.TestApps.TWO_TIME;
import static com.game.booster.gamebooster212.TestApps.idle;
import static com.game.booster.gamebooster212.TestApps.row;
import static com.game.booster.gamebooster212.TestApps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.prefs.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddApplicationActivityTest {
    /**
     * This package is pre-selected. The add list is expected to leave it out, showing only the two
     * other games, and saving keeps it first in the preference.
     */
    private static final String SAVED = "com.game.saved";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        TestApps.installGames();
        TestApps.install(SAVED, "Saved Game", ONE_TIME, 0);
        // "app_selected" holds package names, each followed by ";". Here it is "com.game.saved;",
        // and ticked packages are appended after it.
        PrefUtils.saveString(context, "app_selected", SAVED + ";");
        // Runs AsyncTask work on the calling thread, so the list loaders have finished by the time
        // the test reads rows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private AddApplicationActivity open(Intent intent) {
        // setup drives the activity through create, start and resume. idle is called before
        // returning, so callers read rows only after posted work has run.
        AddApplicationActivity activity = Robolectric.buildActivity(AddApplicationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycApps);
    }

    /**
     * Opens the sort dialog from the sort row, ticks the given radio and confirms. It then checks
     * that confirming closed the dialog.
     */
    private void sortBy(Activity activity, int radioId) {
        activity.findViewById(R.id.rlSortApp).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(radioId).performClick();
        sort.findViewById(R.id.txtOkSort).performClick();
        assertFalse(sort.isShowing());
    }

    @Test
    public void addButtonListsUserAppsAndSaveReturnsTheTickedOnesToTheGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgBtnAdd).performClick();
        // The add button starts the screen for a result with request code 200. The test reuses
        // that exact intent to build the add screen, and later to deliver the result back.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddApplicationActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(200, forResult.requestCode);

        AddApplicationActivity activity = open(forResult.intent);
        // The name order puts "Zeta Run" before "alpha Quest", as plain code-point order does,
        // because 'Z' is 90 and 'a' is 97.
        assertEquals(Arrays.asList("Zeta Run", "alpha Quest"), texts(list(activity), R.id.txtNameGame));
        row(list(activity), 0).itemView.findViewById(R.id.cbCheckApp).performClick();
        row(list(activity), 1).itemView.findViewById(R.id.cbCheckApp).performClick();
        activity.findViewById(R.id.rlSave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Ticked packages are appended in row order after the existing entry, each ending in ";".
        assertEquals(SAVED + ";" + ONE + ";" + TWO + ";", PrefUtils.getString(context, "app_selected", ""));

        // Hands RESULT_OK back to MainActivity under the same intent, so it reloads its grid from
        // the updated preference.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        idle();
        // The grid uses the same name order, so the saved game comes first and uppercase names
        // come before lowercase ones.
        assertEquals(Arrays.asList("Saved Game", "Zeta Run", "alpha Quest"), texts((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
    }

    @Test
    public void saveWithNothingTickedWarnsAndStays() {
        AddApplicationActivity activity = open(new Intent(context, AddApplicationActivity.class));
        activity.findViewById(R.id.rlSave).performClick();
        assertEquals("Please select at least one app", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(SAVED + ";", PrefUtils.getString(context, "app_selected", ""));
        activity.findViewById(R.id.imgBackAdd).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortByInstallTimeShowsDatesAndByNameShowsSizes() {
        AddApplicationActivity activity = open(new Intent(context, AddApplicationActivity.class));
        TextView label = activity.findViewById(R.id.txtNameSort);
        assertEquals("Name", label.getText().toString());
        assertEquals(Arrays.asList("2.00 MB", "2.00 MB"), texts(list(activity), R.id.txtSortApp));

        sortBy(activity, R.id.rdTimeInstallation);
        // Day-month-year in the default locale and time zone, the same format the rows are
        // expected to render.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Under install-time sorting the order depends on TWO_TIME versus ONE_TIME, not on the
        // names, so the two rows swap.
        assertEquals(Arrays.asList("alpha Quest", "Zeta Run"), texts(list(activity), R.id.txtNameGame));
        assertEquals(Arrays.asList(format.format(new Date(TWO_TIME)), format.format(new Date(ONE_TIME))), texts(list(activity), R.id.txtSortApp));
        assertEquals("Install time", label.getText().toString());
        // The chosen sort is saved under "load_text_sort" as "install" or "name", and the label
        // above the list follows it.
        assertEquals("install", PrefUtils.getString(context, "load_text_sort", ""));

        sortBy(activity, R.id.rdName);
        assertEquals(Arrays.asList("Zeta Run", "alpha Quest"), texts(list(activity), R.id.txtNameGame));
        // Sorting back by name restores both the name order and the size text in the second
        // column.
        assertEquals(Arrays.asList("2.00 MB", "2.00 MB"), texts(list(activity), R.id.txtSortApp));
        assertEquals("Name", label.getText().toString());
        assertEquals("name", PrefUtils.getString(context, "load_text_sort", ""));
    }
}
