/*
 * Shows the user's chosen apps in a two-column grid and lets them give each one a saved play mode,
 * delete entries, sort the list and open the other screens. Chosen package names are kept in the
 * "app_selected" preference as a semicolon-terminated string. loadInstalledApps walks every
 * launcher activity, copies the matching apps into AppListDatabase, then reloads appList from that
 * database with every row marked checked. Modes come from ModeDatabase, which is seeded with three
 * defaults when empty. Most actions rebuild appList from the stores and install a new
 * AppBoosterAdapter, and editMode picks between the apply/delete bar and the add button.
 */
package com.game.booster.gamebooster212;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.adapter.AppBoosterAdapter;
import com.game.booster.gamebooster212.ads.AdCallback;
import com.game.booster.gamebooster212.ads.AdManager;
import com.game.booster.gamebooster212.ads.MyBaseMainActivity;
import com.game.booster.gamebooster212.callback.BooleanCallback;
import com.game.booster.gamebooster212.database.AppListDatabase;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.dialog.SelectModeDialog;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.AppSorter;
import com.game.booster.gamebooster212.model.BooleanNotifier;
import com.game.booster.gamebooster212.model.FormatUtils;
import com.game.booster.gamebooster212.model.IconResources;
import com.game.booster.gamebooster212.model.ModeItem;
import com.game.booster.gamebooster212.services.NotificationReceiver;
import com.game.booster.gamebooster212.services.SettingService;
import com.game.booster.gamebooster212.ui.PopupActivity;
import com.game.booster.gamebooster212.prefs.PrefUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This one instance is the listener for the drawer, view clicks, the sort radio group, adapter
 * selections, the mode dialog and BooleanNotifier events.
 */
public class MainActivity extends MyBaseMainActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AppBoosterAdapter.SelectionListener, SelectModeDialog.ModeSelectListener, BooleanCallback {
    /**
     * Held in a field rather than a local, so if the lookup for one app throws, that app gets the
     * value read for the previous app.
     */
    private long firstInstallTime = 0;
    private boolean notificationEnabled;
    private AppListDatabase selectionStore;
    private ModeDatabase modeStore;
    private Dialog aboutDialog, sortDialog;
    private TextView authorView, privacyView, emailView, okButton, cancelButton, okSortButton, emptyTextView;
    private ImageButton addButton;
    private AppBoosterAdapter appAdapter;
    private RecyclerView appRecycler;
    private List<AppInfo> appList = new ArrayList<>();
    private NotificationManager notificationManager;
    /**
     * removedSelections gets one entry per deleted app, each entry being the whole deletion string
     * built so far.
     */
    private List<String> selectedNames = new ArrayList<>(), pendingNames = new ArrayList<>(), removedSelections = new ArrayList<>();
    private LinearLayout applyLayout, applyButtonLayout, deleteLayout;
    /**
     * selectedPackages holds names each followed by ";", for example "com.a;com.b;". sortMode is
     * "name", "install" or "recent".
     */
    private String selectedPackages, sortMode;
    private RadioGroup sortGroup;
    private RadioButton recentRadio, nameRadio, installRadio;
    private DateFormat dateFormat = new SimpleDateFormat();
    private ModeItem selectedMode;
    private UsageStatsManager usageStatsManager;
    /**
     * When true the grid is built in selection mode, with the apply/delete bar shown instead of
     * the add button.
     */
    private boolean editMode = false;
    /**
     * Loop state for deleteSelectedApps only.
     */
    private int deleteIndex = 0;
    private String deleteSelection = "";
    private List<ModeItem> modes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.setupActivity(this);
        AdManager.preloadInterstitial(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        selectionStore = new AppListDatabase(this);
        modeStore = new ModeDatabase(this);
        // An empty mode table gets the same three default modes that ModeActivity.setupModes
        // inserts, so the grid has modes on first launch.
        if (modeStore.count() == 0) {
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_long_play), getResources().getString(R.string.title_long_play), 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", getResources().getString(R.string.title_off)));
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_power_play), getResources().getString(R.string.title_power_play), 3, "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on", getResources().getString(R.string.title_on)));
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_offline_play), getResources().getString(R.string.title_offline_play), 6, "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off", getResources().getString(R.string.title_on)));
        }
        // Loaded before setupAppList because every adapter built here takes this list.
        modes = modeStore.getAll();
        bindViews();
        setupAppList();
        // Removes any notification posted with id 999.
        cancelNotification();
        startService(new Intent(this, SettingService.class));
        updateEmptyState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // On API 23 and later, both do-not-disturb policy access and write-settings permission are
        // needed. If either is missing, a dialog that cannot be dismissed sends the user to grant
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager policyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (policyManager.isNotificationPolicyAccessGranted() && Settings.System.canWrite(MainActivity.this)) {

            } else {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.dialog_notification_access);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                TextView txt_OkDialogNotification_access = dialog.findViewById(R.id.txt_OkDialogNotification_access);
                dialog.show();
                txt_OkDialogNotification_access.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                        // Both screens are started one after the other, so the write-settings
                        // screen is launched last and sits above the policy-access screen.
                        requestWriteSettings();
                    }
                });


            }
        }
    }

    private void bindViews() {
        appRecycler = findViewById(R.id.recyclerApp);
        emptyTextView = findViewById(R.id.txtStrOne);
        applyLayout = findViewById(R.id.llApplyView);
        applyButtonLayout = findViewById(R.id.llApply);
        deleteLayout = findViewById(R.id.llDelete);
        addButton = findViewById(R.id.imgBtnAdd);
        applyButtonLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Registers this activity with the BooleanNotifier instance so its events arrive in
        // onResult.
        BooleanNotifier.getInstance().setListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press; the activity is only left once the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When the "notification" preference is on, NotificationReceiver is broadcast to
            // before the activity is left.
            notificationEnabled = PrefUtils.getBoolean(MainActivity.this, "notification", false);

            if (notificationEnabled) {
                Intent intent = new Intent(MainActivity.this, NotificationReceiver.class);
                sendBroadcast(intent);
            }
            AdManager.onExit();

            super.onBackPressed();
        }
    }

    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The store link is built from this app's own package name, so it follows whatever package
        // the app is built under.
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.title_dowload) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, (getString(R.string.share_with))));
    }

    private void showAboutDialog() {
        // A new dialog is built on each call; it is stretched to full width below.
        aboutDialog = new Dialog(MainActivity.this);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.setContentView(R.layout.dialog_info_app);
        authorView = aboutDialog.findViewById(R.id.txtAuthor);
        privacyView = aboutDialog.findViewById(R.id.txtPrivacy);
        emailView = aboutDialog.findViewById(R.id.txtEmail);
        okButton = aboutDialog.findViewById(R.id.btnOK);
        aboutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog.cancel();
            }
        });
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link web page
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://developer.example/"));
                startActivity(intent);

            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://developer.example/privacy_policy/CameraApps/PrivacyPolicyCameraApps.htm"));
                startActivity(intent);
            }
        });
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);

                emailintent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.title_link_email)});
                emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.title_feedback) + " " + getString(R.string.app_name));

                emailintent.setType("text/html");
                startActivity(Intent.createChooser(emailintent, getString(R.string.title_choser_email)));
            }
        });

        aboutDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_mode) {
            // The target screen is started in onAdResult whatever adResult says, so navigation
            // happens once the interstitial step finishes.
            AdManager.showInterstitial(new AdCallback() {
                @Override
                public void onAdResult(Object adObject, int adResult) {
                    startActivity(new Intent(getApplicationContext(), ModeActivity.class));
                }
            });
        } else if (id == R.id.nav_settings) {
            AdManager.showInterstitial(new AdCallback() {

                @Override
                public void onAdResult(Object adObject, int adResult) {
                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                }
            });

        } else if (id == R.id.nav_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_about) {
            showAboutDialog();
        }
        // The drawer is closed for every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showApplyDialog() {
        SelectModeDialog dialog = new SelectModeDialog();
        dialog.show(getSupportFragmentManager(), "");
        // The user's choice comes back through onModeSelected.
        dialog.setListener(this);
    }

    /**
     * Returns true only on API 23 and later when permission is already granted. Below API 23 it
     * returns false. When permission is missing, it also opens the request screen as a side
     * effect.
     */
    private boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                return true;
            }
            requestWriteSettings();
        }
        return false;
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 1 is not checked in onActivityResult, so the outcome of this screen is
            // not handled there.
            startActivityForResult(intent, 1);

        }
    }


    /**
     * Pre-checks the radio button for the current sortMode. Changes go into sortMode through
     * onCheckedChanged and are only saved when OK is pressed. Cancel just dismisses, and onResume
     * later rereads the saved preference.
     */
    private void showSortDialog() {
        sortDialog = new Dialog(MainActivity.this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okSortButton = sortDialog.findViewById(R.id.txtOkSort);
        cancelButton = sortDialog.findViewById(R.id.txtCancel);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        nameRadio = sortDialog.findViewById(R.id.rdName);
        installRadio = sortDialog.findViewById(R.id.rdTimeInstallation);
        okSortButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sortGroup.setOnCheckedChangeListener(this);
        if (sortMode.equals("recent")) {
            recentRadio.setChecked(true);
        } else if (sortMode.equals("name")) {
            nameRadio.setChecked(true);
        } else if (sortMode.equals("install")) {
            installRadio.setChecked(true);
        }
        sortDialog.show();
    }

    private void loadInstalledApps() {
        // Semicolon-terminated list of the package names the user picked, empty when none.
        selectedPackages = (PrefUtils.getString(MainActivity.this, "app_selected", ""));
        PackageManager packageManager = getPackageManager();
        // Queries launcher activities, so only apps with a launcher icon can be matched.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        //get list of all apps
        List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);
        //cycle through apps
        for (ResolveInfo ri : availableActivities) {
            //get package
            String packageName = ri.activityInfo.packageName;
            //get label - this is what is displayed
            String name = (String) ri.loadLabel(packageManager);
            //check for empty strings and add
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(name)) {
                AppInfo app = new AppInfo();
                app.setPackageName(packageName);
                app.setName(name);
                app.setChecked(true);
                // Size is the length of the app's public source file, narrowed to int before
                // formatting.
                File file = new File(ri.activityInfo.applicationInfo.publicSourceDir);
                app.setSize(FormatUtils.formatSize((int) file.length()));
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    // Install time is read reflectively from PackageInfo.firstInstallTime, in
                    // milliseconds, and stored as a decimal string.
                    firstInstallTime = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                app.setDate(firstInstallTime + "");
                // The leading ";" makes this an exact-name match. For example, with "com.a;com.b;"
                // the test string is ";com.a;com.b;", which contains ";com.b;" but not ";com.ab;".
                if ((";" + selectedPackages).contains(";" + packageName + ";")) {
                    selectionStore.insert(app);
                }
            }
        }
        // appList is replaced by the database rows rather than by the scan, so what shows is
        // whatever AppListDatabase holds after the inserts.
        appList.clear();
        appList.addAll(selectionStore.getAll());
        // Every loaded row is marked checked, so later checked-only loops act on all rows unless
        // the adapter unchecks some.
        for (int i1 = 0; i1 < appList.size(); i1++) {
            appList.get(i1).setChecked(true);
        }
    }

    private void updateEmptyState() {
        // Only switches to the empty view. Callers that show the grid set the visibility
        // themselves beforehand.
        if (appList.size() == 0) {
            //no apps currently selected
            appRecycler.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setupAppList() {
        //get previously saved sort preference
        sortMode = PrefUtils.getString(MainActivity.this, "load_text_sort", "name");
        //load the selected apps
        loadInstalledApps();
        AppSorter.sort(sortMode, appList);
        // The adapter is created on the first call only. Later calls hand the new list to the
        // existing adapter.
        if (appAdapter == null) {
            appRecycler.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            //create the adapter
            appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
            appAdapter.setSelectionListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            appRecycler.setLayoutManager(gridLayoutManager);
            appRecycler.setAdapter(appAdapter);
        } else {
            appAdapter.updateList(appList);
        }
    }

    public void cancelNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(999);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Applies the mode picked in the dialog, then saves it under "load_text_sort", the key
            // that setupAppList and onResume read.
            case R.id.txtOkSort:
                AppSorter.sort(sortMode, appList);
                appAdapter.notifyDataSetChanged();
                dismissSortDialog();
                PrefUtils.saveString(MainActivity.this, "load_text_sort", sortMode);
                break;
            case R.id.navHeard:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.txtCancel:
                dismissSortDialog();
                break;
            case R.id.llApply:
                // Leaves the selection bar before the mode picker opens; the chosen mode is
                // applied in onModeSelected.
                applyLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                showApplyDialog();
                break;
            case R.id.llDelete:
                deleteSelectedApps();
                break;
            case R.id.imgBtnAdd:
                AdManager.showInterstitial(new AdCallback() {

                    @Override
                    public void onAdResult(Object adObject, int adResult) {
                        // Request code 200 is matched in onActivityResult, which reloads the list
                        // on RESULT_OK.
                        startActivityForResult(new Intent(getApplicationContext(), AddApplicationActivity.class), 200);
                    }

                });
                break;
            case R.id.imgMore:
                // Edit mode is dropped and the grid rebuilt in normal mode before the popup screen
                // slides in.
                if (editMode) {
                    editMode = false;
                    appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    appRecycler.setLayoutManager(gridLayoutManager);
                    appRecycler.setAdapter(appAdapter);
                    appAdapter.setSelectionListener(this);
                    applyLayout.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
                startActivity(new Intent(this, PopupActivity.class));
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                break;
        }

    }

    /**
     * For example, with appList [a checked, b unchecked, c checked] and "a;b;c;", the preference
     * ends as "b;", and removedSelections as ["a;", "a;c;"]. Both a and c are then dropped from
     * the database and the list.
     */
    private void deleteSelectedApps() {
        deleteSelection = "";
        removedSelections.clear();
        for (deleteIndex = 0; deleteIndex < appList.size(); deleteIndex++) {
            if (appList.get(deleteIndex).getChecked()) {
                String value = appList.get(deleteIndex).getPackageName() + ";";
                // Prefixing ";" and stripping it again with substring(1) removes just that name.
                // For example, ";a;b;c;" with ";a;" replaced by ";" gives ";b;c;", and then
                // "b;c;".
                selectedPackages = (";" + selectedPackages).replace(";" + value, ";").substring(1);
            }
            if (appList.get(deleteIndex).getChecked()) {
                deleteSelection = deleteSelection + appList.get(deleteIndex).getPackageName() + ";";
                removedSelections.add(deleteSelection);
            }
        }
        //update preferences
        PrefUtils.saveString(MainActivity.this, "app_selected", selectedPackages);
        //remove selected items
        for (int i = 0; i < removedSelections.size(); i++) {
            for (int j = 0; j < appList.size(); j++) {
                // The same leading-";" exact match as in loadInstalledApps, checked against the
                // cumulative deletion string.
                if ((";" + removedSelections.get(i)).contains(";" + appList.get(j).getPackageName() + ";")) {
                    selectionStore.deleteApp(appList.get(j).getPackageName());
                    // j-- keeps the index on the element that shifted into slot j after the
                    // removal, so it is not skipped.
                    appList.remove(j--);
                }
            }
        }
        applyLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        // The list is rebuilt from the updated preference and database, so it shows only what
        // survived the deletion.
        appList.clear();
        loadInstalledApps();
        appRecycler.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        // A new adapter is built in non-edit mode, and the add button replaces the selection bar
        // above.
        appAdapter = new AppBoosterAdapter(this, appList, false, modes, IconResources.iconIds);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        appRecycler.setLayoutManager(gridLayoutManager);
        AppSorter.sort(sortMode, appList);
        appAdapter.setSelectionListener(this);
        appRecycler.setAdapter(appAdapter);
        updateEmptyState();
    }

    private void dismissSortDialog() {
        // Relies on showSortDialog having created sortDialog; it is reached only from that
        // dialog's own buttons.
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-application screen (request code 200) triggers a reload, and only when it
        // returns RESULT_OK.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            refreshAppList();
        }
    }

    /**
     * Reloads both apps and modes so that additions from other screens show. The adapter is
     * rebuilt only when the list is non-empty; otherwise the empty view is shown.
     */
    private void refreshAppList() {
        appList.clear();
        loadInstalledApps();
        modes.clear();
        modes = modeStore.getAll();
        if (appList.size() == 0) {
            //no apps currently selected
            appRecycler.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            appRecycler.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            appRecycler.setLayoutManager(gridLayoutManager);
            appAdapter.setSelectionListener(this);
            AppSorter.sort(sortMode, appList);
            appRecycler.setAdapter(appAdapter);
        }

    }

    @Override
    public void onResult(boolean result) {
        // true enters edit mode, with the selection bar and a selection-mode adapter; false opens
        // the sort dialog.
        if (result) {
            applyLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            editMode = true;
            appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
            appAdapter.setSelectionListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            appRecycler.setLayoutManager(gridLayoutManager);
            appRecycler.setAdapter(appAdapter);
        } else {
            showSortDialog();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked id rather than the argument. Only the name and install buttons
        // map to a sort mode here.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rdName:
                sortMode = "name";
                break;
            case R.id.rdTimeInstallation:
                sortMode = "install";
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the saved sort, which discards a choice left unsaved by Cancel. This also runs
        // right after onCreate, so the list is loaded twice at startup.
        sortMode = PrefUtils.getString(MainActivity.this, "load_text_sort", "name");
        refreshAppList();
    }

    @Override
    public void onModeSelected(ModeItem item) {
        // Each checked app gets a row carrying its name, size, date and the chosen mode id,
        // written over its database entry by package name. The list is then reloaded and shown in
        // normal mode.
        editMode = false;
        selectedMode = item;
        for (int i = 0; i < appList.size(); i++) {
            Log.d("!1221", appList.get(i).getChecked() + "");
            if (appList.get(i).getChecked()) {
                AppInfo app = new AppInfo();
                app.setPackageName(appList.get(i).getPackageName());
                app.setName(appList.get(i).getName());
                app.setSize(appList.get(i).getSize());
                app.setDate(appList.get(i).getDate());
                app.setIdMode(item.id);
                selectionStore.update(app, appList.get(i).getPackageName());
            }
        }
        appList.clear();
        appList.addAll(selectionStore.getAll());
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).setChecked(true);
        }
        appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        appRecycler.setLayoutManager(gridLayoutManager);
        appRecycler.setAdapter(appAdapter);
        appAdapter.setSelectionListener(this);
        applyLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppSettingChosen(AppInfo appInfo, ModeItem item) {
        // The single-app form of onModeSelected, except that it keeps the current editMode when
        // building the adapter.
        AppInfo app = new AppInfo();
        app.setPackageName(appInfo.getPackageName());
        app.setName(appInfo.getName());
        app.setSize(appInfo.getSize());
        app.setDate(appInfo.getDate());
        app.setIdMode(item.id);
        selectionStore.update(app, appInfo.getPackageName());
        appList.clear();
        appList.addAll(selectionStore.getAll());
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).setChecked(true);
        }

        appAdapter = new AppBoosterAdapter(this, appList, editMode, modes, IconResources.iconIds);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        appRecycler.setLayoutManager(gridLayoutManager);
        appRecycler.setAdapter(appAdapter);
        appAdapter.setSelectionListener(this);
        applyLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }
}
