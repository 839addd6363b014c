/*
 * Robolectric tests that pin down single rules of the app's classes: how apps are sorted, how
 * sizes and dates are formatted, how the two databases insert, update and delete, how preferences
 * and the shared boolean notifier behave, how list rows respond to taps, and how the rounded icon
 * clips. Each test builds its own objects on the Robolectric application context. The database
 * tests expect ids to start at 1, so they rely on empty tables at the start of each test. The
 * helpers app and names build inputs and turn a list into its order of names for comparison.
 */
package com.game.booster.gamebooster212;

import static com.game.booster.gamebooster212.TestApps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.adapter.AppListAdapter;
import com.game.booster.gamebooster212.callback.BooleanCallback;
import com.game.booster.gamebooster212.database.AppListDatabase;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.AppSorter;
import com.game.booster.gamebooster212.model.BooleanNotifier;
import com.game.booster.gamebooster212.model.FormatUtils;
import com.game.booster.gamebooster212.model.ModeItem;
import com.game.booster.gamebooster212.prefs.PrefUtils;
import com.game.booster.gamebooster212.ui.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The date is a string of epoch milliseconds, matching what the install sort compares.
     */
    private static AppInfo app(String pkg, String name, String date) {
        AppInfo app = new AppInfo();
        app.setPackageName(pkg);
        app.setName(name);
        app.setDate(date);
        return app;
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    @Test
    public void appSorterOrdersByCaseSensitiveNameOrNewestInstallAndLeavesOtherKeys() {
        // Dates rise from apple (1500…) through Mango (1600…) to Zoo (1700…), which differs from
        // both the list order and the name order, so each sort key gives a distinct result.
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("a", "apple", "1500000000000"), app("b", "Zoo", "1700000000000"), app("c", "Mango", "1600000000000")));
        // An unknown key such as "recent" leaves the list in its inserted order.
        AppSorter.sort("recent", apps);
        assertEquals(Arrays.asList("apple", "Zoo", "Mango"), names(apps));
        // String comparison puts capitals before lower case, so "Mango" < "Zoo" < "apple".
        AppSorter.sort("name", apps);
        assertEquals(Arrays.asList("Mango", "Zoo", "apple"), names(apps));
        // Newest first: Zoo (1700…) before Mango (1600…) before apple (1500…).
        AppSorter.sort("install", apps);
        assertEquals(Arrays.asList("Zoo", "Mango", "apple"), names(apps));
    }

    @Test
    public void formatUtilsGivesBinaryMegabytesAndDayMonthYear() {
        // 5242880 is 5 × 1048576 and 1572864 is 1.5 × 1048576, so the divisor is 1024 × 1024, and
        // two decimals are always shown, even for zero.
        assertEquals("5.00 MB", FormatUtils.formatSize(5242880));
        assertEquals("1.50 MB", FormatUtils.formatSize(1572864));
        assertEquals("0.00 MB", FormatUtils.formatSize(0));
        // The zone is forced to UTC so the expected day does not depend on the machine, and it is
        // restored in finally so later tests keep their zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("14-07-2017", FormatUtils.formatDate(1500000000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void appListDatabaseKeepsTheFirstRowOfAPackageAndUpdatesAndDeletesByPackage() {
        AppListDatabase database = new AppListDatabase(context);
        database.insert(app("a", "First", "1"));
        // A second insert for package "a" is dropped: the first row stays, and rows come back in
        // insertion order.
        database.insert(app("a", "Second", "2"));
        database.insert(app("b", "Other", "3"));
        assertEquals(Arrays.asList("First", "Other"), names(database.getAll()));

        AppInfo moved = app("a", "First", "1");
        moved.setIdMode(3);
        // The update matches its row by the package argument, so only row "a" gets idMode 3 and
        // "b" keeps 0.
        database.update(moved, "a");
        assertEquals(3, database.getAll().get(0).getIdMode());
        assertEquals(0, database.getAll().get(1).getIdMode());

        database.deleteApp("a");
        assertEquals(Arrays.asList("Other"), names(database.getAll()));
    }

    @Test
    public void modeDatabaseAssignsIdsUpdatesByIdDeletesByNameAndCounts() {
        ModeDatabase database = new ModeDatabase(context);
        // The third argument is the position. The database assigns ids 1, 2, … on its own, and a
        // duplicate name such as "Two" is accepted.
        database.insert(new ModeItem("One", "t", 1, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", "Off"));
        database.insert(new ModeItem("Two", "t", 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", "Off"));
        database.insert(new ModeItem("Two", "t", 5, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", "Off"));
        List<ModeItem> modes = database.getAll();
        assertEquals(1, modes.get(0).id);
        assertEquals(2, modes.get(1).id);
        assertEquals(5, modes.get(2).position);

        ModeItem first = modes.get(0);
        first.nameMode = "Renamed";
        first.sound = "Vibrate";
        assertTrue(database.update(first));
        assertEquals("Renamed", database.getAll().get(0).nameMode);
        assertEquals("Vibrate", database.getAll().get(0).sound);
        // A new ModeItem was never given an id by the database, so it matches no row and update
        // reports false.
        assertFalse(database.update(new ModeItem()));

        // Deleting by name removes both "Two" rows, which leaves a count of 1.
        database.deleteByName("Two");
        assertEquals(1, database.count());
    }

    @Test
    public void getBooleanIsTrueWhenTheKeyHoldsAnotherType() {
        // A string stored under a key that is then read as a boolean gives true rather than the
        // default. A missing key still gives the default.
        PrefUtils.saveString(context, "notification", "yes");
        assertTrue(PrefUtils.getBoolean(context, "notification", false));
        assertFalse(PrefUtils.getBoolean(context, "missing", false));
    }

    @Test
    public void booleanNotifierDropsAValueSetWithNoListener() {
        final List<Boolean> seen = new ArrayList<>();
        // The notifier is a shared instance, so it is cleared first. The true that follows then
        // has no listener, and it is not replayed when one is set.
        BooleanNotifier.getInstance().setListener(null);
        BooleanNotifier.getInstance().setEnabled(true);
        BooleanNotifier.getInstance().setListener(new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                seen.add(result);
            }
        });
        assertTrue(seen.isEmpty());
        BooleanNotifier.getInstance().setEnabled(false);
        assertEquals(Arrays.asList(false), seen);
    }

    @Test
    public void appListTickFlipsEveryEntryOfThatPackage() {
        List<AppInfo> apps = Arrays.asList(app("a", "A", "1"), app("a", "A again", "1"), app("b", "B", "1"));
        // Two entries share package "a" and only the second starts selected. A tick on row 0 flips
        // both (false→true, true→false) and leaves "b" alone.
        apps.get(1).setSelected(true);
        AppListAdapter adapter = new AppListAdapter(apps);
        FrameLayout parent = new FrameLayout(context);
        AppListAdapter.AppViewHolder holder = adapter.createHolder(parent, 0);
        adapter.bindHolder(holder, 0);
        holder.itemView.findViewById(R.id.cbCheckApp).performClick();
        assertTrue(apps.get(0).isSelected());
        assertFalse(apps.get(1).isSelected());
        assertFalse(apps.get(2).isSelected());
    }

    @Test
    public void imageAdapterTapPicksTheIconAndClearsTheOldPick() {
        ModeActivity modes = Robolectric.buildActivity(ModeActivity.class).setup().get();
        // The add button starts the editor for a result. Its intent is reused so the editor opens
        // as the app opens it.
        modes.findViewById(R.id.rlAddMode).performClick();
        AddAndUpdateModeActivity editor = Robolectric.buildActivity(AddAndUpdateModeActivity.class,
                shadowOf(modes).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView icons = editor.findViewById(R.id.recycImage);
        // Icon 0 starts picked. A tap on icon 4 moves the pick and repaints row 0 as not picked.
        assertEquals(PICKED, background(row(icons, 0)));
        row(icons, 4).itemView.performClick();
        assertEquals(PICKED, background(row(icons, 4)));
        assertEquals(NOT_PICKED, background(row(icons, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedIconCutsItsCornersAgainAfterShrinking() {
        RoundRectCornerImageView icon = new RoundRectCornerImageView(context);
        icon.setImageDrawable(new ColorDrawable(Color.RED));
        icon.layout(0, 0, 100, 100);
        // The first draw at 100×100 comes before the shrink, so the test shows that the corners
        // are recomputed for 50×50. A clip kept at the old size would leave pixel (49, 49) red.
        icon.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        icon.layout(0, 0, 50, 50);
        Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(small));
        assertEquals(Color.RED, small.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, small.getPixel(49, 49));
    }

    /**
     * ARGB fill colours that background compares with each row's background.
     */
    private static final int PICKED = 0xFFC8E6C9, NOT_PICKED = 0xFFFFFFFF;

    private static int background(RecyclerView.ViewHolder holder) {
        // The cast expects each row background to be a GradientDrawable; its fill colour state
        // list is read in the default state.
        return ((GradientDrawable) holder.itemView.getBackground()).getColor().getDefaultColor();
    }
}
