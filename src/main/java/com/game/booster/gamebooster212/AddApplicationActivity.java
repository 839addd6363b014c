/*
 * Shows the user-installed apps that are not yet in the stored "app_selected" list, lets the user
 * sort them by name or install time, and appends the ticked ones to that list. onCreate starts
 * LoadAppsTask, which shows a spinner, scans packages in the background, drops already stored ones
 * and then builds the list through setupAppList on the main thread. The sort order is a string,
 * "name" or "install", shared by the radio group, the label, AppSorter and the "load_text_sort"
 * preference. Pressing OK in the sort dialog re-sorts the list in place and stores the order.
 */
package com.game.booster.gamebooster212;

import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.speedgame.booster.R;

import com.bumptech.glide.Glide;
import com.game.booster.gamebooster212.adapter.AppListAdapter;
import com.game.booster.gamebooster212.ads.MyBaseActivityWithAds;
import com.game.booster.gamebooster212.callback.TextCallback;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.AppSorter;
import com.game.booster.gamebooster212.model.FormatUtils;
import com.game.booster.gamebooster212.prefs.PrefUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddApplicationActivity extends MyBaseActivityWithAds implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Backs the adapter and is sorted in place by AppSorter. When loadInstalledApps returns
     * allApps, this is the same list object, so removals from one show in the other.
     */
    private List<AppInfo> installedApps = new ArrayList<>();
    /**
     * The stored "app_selected" string: package names each followed by ";", e.g. "com.a;com.b;".
     */
    private String savedSelection;
    private DateFormat dateFormat = new SimpleDateFormat();
    private RecyclerView appList;
    private TextView cancelSortText, okSortText;
    private ImageView loadingImage;
    private AppListAdapter appAdapter;
    private TextCallback sortListener;
    private RadioButton installRadio, nameRadio;
    private Dialog loadingDialog, sortDialog;
    private RadioGroup sortGroup;
    private UsageStatsManager usageStats;
    private TextView sortNameText;
    private List<String> sortNames = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Filled by loadInstalledApps, which appends to it and returns this same list.
     */
    public List<AppInfo> allApps = new ArrayList<>();
    private int selectedCount = 0;
    /**
     * sortOrder is "name" or "install". It is read from the "load_text_sort" preference, changed
     * by the radio group, and stored only when OK is pressed.
     */
    private String selectedApps,sortOrder;
    /**
     * Package names split from savedSelection, used to drop apps that are already chosen.
     */
    private List<String> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_application);
        bindViews();
        // The task's onPostExecute runs on the main thread after onCreate returns, so
        // initSortLabel below has set sortOrder before setupAppList reads it.
        new LoadAppsTask().execute();
        initSortLabel();
    }
    private void initSortLabel() {
        // Defaults to "name" when no order was stored; a stored value other than "name" or
        // "install" leaves the label text as it is.
        sortOrder=PrefUtils.getString(this,"load_text_sort","name");
        if (sortOrder.equals("name")){
            sortNameText.setText(getResources().getString(R.string.title_name));
        }else if (sortOrder.equals("install")){
            sortNameText.setText(getResources().getString(R.string.title_time));
        }
    }
    private void bindViews() {
        appList = findViewById(R.id.recycApps);
        sortNameText = findViewById(R.id.txtNameSort);
    }
    /**
     * Builds the adapter over installedApps, sorts the list by sortOrder before attaching it, and
     * then tells the adapter the active order through its listener.
     */
    private void setupAppList() {
        appAdapter = new AppListAdapter(installedApps);
        sortListener = appAdapter.asListener();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        appList.setLayoutManager(manager);
        AppSorter.sort(sortOrder, installedApps);
        updateSortLabel(sortOrder);
        appList.setAdapter(appAdapter);
        sortListener.onResult(sortOrder);
    }
    /**
     * Runs on the task's worker thread. Returns null when the package list is null or empty;
     * otherwise it appends the matching apps to allApps and returns that field.
     */
    private List<AppInfo> loadInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        String packageName = context.getPackageName();
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return null;
        } else {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                try {
                    // A second lookup by package name supplies the flags checked below; a package
                    // that throws NameNotFoundException is logged and skipped.
                    ApplicationInfo applicationInf = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    // Size is the byte length of the package's public source file, cast to int and
                    // formatted by FormatUtils; the date is firstInstallTime in milliseconds, kept
                    // as a decimal string.
                    File appFie = new File(packageInfo.applicationInfo.publicSourceDir);
                    long apksize = appFie.length();
                    appInfo.setSize(FormatUtils.formatSize((int) apksize));
                    appInfo.setDate(packageInfo.firstInstallTime + "");
                    // only user-installed apps, and not this app itself
                    if ((applicationInf.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageName.equals(appInfo.getPackageName())) {
                        allApps.add(appInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return allApps;
    }
    /**
     * Same mapping as initSortLabel, but for the order passed in; it runs at setup and after OK.
     */
    private void updateSortLabel(String sortOrder) {
        if (sortOrder.equals("name")){
            sortNameText.setText(getResources().getString(R.string.title_name));
        }else if (sortOrder.equals("install")){
            sortNameText.setText(getResources().getString(R.string.title_time));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackAdd:
                onBackPressed();
                break;
            case R.id.rlSave:
                saveSelectedApps();
                break;
            case R.id.rlSortApp:
                showSortDialog();
                break;
            // Closes the dialog without re-sorting or storing the order.
            case R.id.txtCancel:
                dismissSortDialog();
                break;
            case R.id.txtOkSort:
                // OK applies the order: it sorts the list in place, redraws it, closes the dialog,
                // tells the adapter the order, updates the label, and stores the order in
                // "load_text_sort" for the next visit.
                AppSorter.sort(sortOrder, installedApps);
                appAdapter.notifyDataSetChanged();
                dismissSortDialog();
                sortListener.onResult(sortOrder);
                updateSortLabel(sortOrder);
                PrefUtils.saveString(this,"load_text_sort",sortOrder);
                break;
        }
    }
    /**
     * Appends the package name plus ";" for each ticked app to the stored string, so earlier
     * selections are kept; e.g. stored "com.a;" with com.b ticked gives "com.a;com.b;".
     */
    private void saveSelectedApps() {
        selectedCount = 0;
        selectedApps = PrefUtils.getString(getApplication(), "app_selected", "");
        for (int i = 0; i < installedApps.size(); i++) {
            if (installedApps.get(i).isSelected() == true) {
                selectedCount = selectedCount + 1;
                selectedApps += installedApps.get(i).getPackageName() + ";";
            }
        }
        // With no app ticked, a toast asks for a choice and nothing is stored or returned.
        if (selectedCount <= 0 || selectedCount > installedApps.size()) {
            Toast.makeText(this, getText(R.string.toast_defauletselect), Toast.LENGTH_LONG).show();
        } else {
            setResult(RESULT_OK);
            // finish() only schedules the close, so the save on the next line still runs.
            finish();
            PrefUtils.saveString(this, "app_selected", selectedApps);
        }
    }
    /**
     * The isShowing check makes dismiss act only on a dialog that is on screen.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Used by Cancel and OK; it refers to the dialog created by the most recent showSortDialog.
     */
    private void dismissSortDialog() {
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }
    /**
     * Creates a new dialog on each call and pre-checks the radio for the current sortOrder. The
     * group listener is set first, so that pre-check runs onCheckedChanged, which stores the same
     * value again.
     */
    private void showSortDialog() {
        sortDialog = new Dialog(this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelSortText = sortDialog.findViewById(R.id.txtCancel);
        okSortText = sortDialog.findViewById(R.id.txtOkSort);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        nameRadio = sortDialog.findViewById(R.id.rdName);
        installRadio = sortDialog.findViewById(R.id.rdTimeInstallation);
        sortGroup.setOnCheckedChangeListener(this);
        cancelSortText.setOnClickListener(this);
        okSortText.setOnClickListener(this);
        if (sortOrder.equals("name")){
            nameRadio.setChecked(true);
        }else if (sortOrder.equals("install")){
            installRadio.setChecked(true);
        }
        sortDialog.show();
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the checked id from the group rather than the argument. Only the two known ids
        // change sortOrder, to the strings that AppSorter, the labels and the preference all use.
        int id = radioGroup.getCheckedRadioButtonId();
        switch (id) {
            case R.id.rdName:
                sortOrder = "name";
                break;
            case R.id.rdTimeInstallation:
                sortOrder = "install";
                break;
        }
    }
    /**
     * Loads the app list off the main thread. As a raw AsyncTask its params and result are plain
     * Objects, and doInBackground returns null.
     */
    class LoadAppsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(AddApplicationActivity.this, R.style.SpinnerDialogDropdown);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loadding);
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingDialog.setCancelable(false);
            loadingImage = loadingDialog.findViewById(R.id.imgLoading);
            Glide.with(AddApplicationActivity.this).asGif()
                    .load("file:///android_asset/loadingspinner.gif")
                    .into(loadingImage);
            loadingDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            installedApps = loadInstalledApps(AddApplicationActivity.this);
            savedSelection = PrefUtils.getString(getApplication(), "app_selected", "");
            // For "com.a;com.b;", split gives "com.a" and "com.b", because trailing empty strings
            // are dropped.
            String[] savedSelectionArray = savedSelection.split(";");
            for (String selected : savedSelectionArray) {
                selectedList.add(selected);
            }
            // drop apps that are already in the saved selection
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < installedApps.size(); j++) {
                    if (selectedList.get(i).equals(installedApps.get(j).getPackageName())) {
                        installedApps.remove(j);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            dismissLoadingDialog();
            setupAppList();
        }
    }
}
