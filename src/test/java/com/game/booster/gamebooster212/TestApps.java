/*
 * Test helpers that register fake installed apps with Robolectric's shadow package manager and
 * read RecyclerView rows once pending main-looper work has run. Each installed app gets a 2 MB
 * file as its APK, a red icon and a launcher activity, so code that lists launchable apps finds it
 * with a size and an install time. The list helpers always idle the looper first, because rows
 * exist only after layout.
 */
package com.game.booster.gamebooster212;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Installs apps into Robolectric's package manager and reads what lists show. */
class TestApps {
    static final String ONE = "com.game.one", TWO = "com.game.two", SYSTEM = "zz.system";
    /**
     * TWO was installed 100000000000 ms after ONE, so an install-time sort puts TWO first.
     */
    static final long ONE_TIME = 1500000000000L, TWO_TIME = 1600000000000L;

    /** Zeta Run (older) and alpha Quest (newer) as user apps of 2 MB, and a system app. */
    static void installGames() throws IOException {
        install(ONE, "Zeta Run", ONE_TIME, 0);
        install(TWO, "alpha Quest", TWO_TIME, 0);
        install(SYSTEM, "System Tool", ONE_TIME, ApplicationInfo.FLAG_SYSTEM);
    }

    static void install(String pkg, String label, long installTime, int flags) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile(pkg, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // 2 × 1024 × 1024 = 2097152 bytes, which formatSize renders as "2.00 MB".
            file.setLength(2 * 1024 * 1024);
        }
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // A non-localized label is the label the package manager reports without needing app
        // resources.
        app.nonLocalizedLabel = label;
        app.flags = flags;
        app.enabled = true;
        // Both source paths point at the sized file, so a size read through either path gives 2
        // MB.
        app.sourceDir = app.publicSourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = app;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity must be registered before a filter can be attached to it, and the
        // MAIN/LAUNCHER filter makes the package appear in launcher queries.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Runs what the main looper has due within the next 600 ms (layout frames, short delays). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without idling first, layout may not have run, and findViewHolderForAdapterPosition
        // returns null for rows not yet laid out.
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    static List<String> texts(RecyclerView list, int textId) {
        idle();
        List<String> texts = new ArrayList<>();
        // Every adapter item must already be laid out on screen. Otherwise the holder is null and
        // reading its text throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
