/*
 * Shows the user's chosen apps in a grid and runs a chain of dialogs for a tapped app. The options
 * dialog leads to deleting the app, picking a mode, or an app dialog whose icon opens a booster
 * dialog. Tapping a row stores its position, its package and the six setting strings of its mode
 * in shared fields. BoostTask reads those fields to switch Bluetooth, Wi-Fi, brightness, rotation,
 * sync and ringer, then clears them. It kills background processes of non-system apps while
 * updating the booster dialog, then launches the stored package.
 */
package com.game.booster.gamebooster212.adapter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.database.AppListDatabase;
import com.game.booster.gamebooster212.dialog.SelectModeDialog;
import com.game.booster.gamebooster212.dialog.NotificationAccessDialog;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.ModeItem;
import com.game.booster.gamebooster212.ui.RoundRectCornerImageView;
import com.game.booster.gamebooster212.prefs.PrefUtils;

import java.util.List;

/**
 * Serves as the click listener for every dialog view it wires up, and as the listener for the
 * notification-access and mode dialogs, so one onClick switch handles all dialog buttons.
 */
public class AppBoosterAdapter extends RecyclerView.Adapter implements View.OnClickListener, NotificationAccessDialog.Listener, SelectModeDialog.ModeSelectListener {

    private Dialog optionsDialog;
    private Dialog appDialog, boosterDialog;
    private Context context;
    private List<AppInfo> apps;
    private boolean showCheckBox;
    private List<ModeItem> modes;
    private int[] modeIcons;
    /**
     * Position of the last tapped row, set only by the row click handler; the dialogs, deleteApp
     * and onModeSelected all read it, so a row must be tapped before any of them runs.
     */
    private int selectedPosition;
    private TextView txtNameApp, txtSize, txtNameBooster, txtSizeBooster, txtBoosting, txtPercentBoosting;
    private RoundRectCornerImageView imgIconAppPress, imgIconAppBooster;
    private ImageView imgRocket;
    private Boolean state;
    private AppBoosterAdapter.SelectionListener selectionListener;
    private RelativeLayout rlBooster, rlApplyMode, rlDelete;

    private WifiManager wifiManager;

    private String selectedApps = "";
    /**
     * Settings copied from the tapped app's mode, plus the package opened after boosting.
     * BoostTask empties the six setting strings after applying them, so a second boost without a
     * new row tap changes no settings.
     */
    private String mobileDataSetting = "", bluetoothSetting = "", brightnessSetting = "", rotationSetting = "", syncSetting = "", soundSetting = "", packageToLaunch;
    /**
     * Running count of packages whose background processes were killed; the booster dialog also
     * shows it as the percent.
     */
    int killedCount = 0;

    public AppBoosterAdapter(Context context, List<AppInfo> list, boolean showCheckBox, List<ModeItem> modes, int[] modeIcons) {
        this.context = context;
        this.apps = list;
        this.showCheckBox = showCheckBox;
        this.modes = modes;
        this.modeIcons = modeIcons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onModeSelected(ModeItem modeItem) {
        // Hands the row at selectedPosition and the chosen mode to the listener, so
        // setSelectionListener must have been called before a mode is picked.
        selectionListener.onAppSettingChosen(apps.get(selectedPosition), modeItem);
    }

    @Override
    public void onOpenSettings() {
        // Opens the system screen where the user grants Do Not Disturb access, which ringer
        // changes on Android 6.0 and later require.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        context.startActivity(intent);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        return new AppViewHolder(view);
    }

    public void bindViewHolder(final AppViewHolder holder, final int position) {
        final AppInfo app = apps.get(position);
        holder.checkImage.setVisibility(showCheckBox ? View.VISIBLE : View.INVISIBLE);
        // Each mode whose id equals the app's mode id loads its icon, chosen by indexing modeIcons
        // with that mode's position field; if none matches, the mode image keeps whatever the
        // recycled holder last showed.
        for (int i = 0; i < modes.size(); i++) {
            if (app.getIdMode() == modes.get(i).id) {

                // Glide decodes the icon as a Bitmap, and the target sets it on modeImage when it
                // is ready.
                Glide.with(context)
                        .asBitmap()
                        .load(modeIcons[modes.get(i).position])
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, Transition transition) {
                                showBitmap((Bitmap) resource, transition);
                            }

                            public void showBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                holder.modeImage.setImageBitmap(resource);
                            }

                        });

            }
        }


        holder.nameText.setText(app.getName());

        // If the package is no longer installed, the icon load is skipped and the exception is
        // only logged.
        try {
            Glide.with(context)
                    .load(context.getPackageManager().getApplicationIcon(app.getPackageName()))
                    .into(holder.iconImage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The separator is visible on even positions only, e.g. shown at 0 and 2 and hidden at 1
        // and 3.
        if (position % 2 == 0) {
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.INVISIBLE);
        }

        // Toggles the checked flag on the AppInfo object itself so the state survives rebinding;
        // the check below restores the matching image on each bind.
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (app.getChecked()) {
                    app.setChecked(false);
                    Glide.with(context).load(R.drawable.un_check_circle).into(holder.checkImage);
                } else {
                    app.setChecked(true);
                    Glide.with(context).load(R.drawable.icon_check_2).into(holder.checkImage);
                }


            }
        });

        if (app.getChecked()) {
            holder.checkImage.setImageResource(R.drawable.icon_check_2);
        } else {
            holder.checkImage.setImageResource(R.drawable.un_check_circle);
        }

        // Captures the position and app from this bind. The settings are copied after
        // showOptionsDialog returns, before the user can press anything in the dialog.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                packageToLaunch = app.getPackageName();
                showOptionsDialog();
                // If several modes share the app's mode id, the last match wins; if none matches,
                // the previous values stay.
                for (int j = 0; j < modes.size(); j++) {
                    if (app.getIdMode() == modes.get(j).id) {
                        mobileDataSetting = modes.get(j).mobidata;
                        bluetoothSetting = modes.get(j).bluetooth;
                        brightnessSetting = modes.get(j).brightness;
                        rotationSetting = modes.get(j).rotation;
                        syncSetting = modes.get(j).backUp;
                        soundSetting = modes.get(j).sound;

                    }
                }
            }
        });
    }

    /**
     * A null list leaves the contents unchanged but still redraws every row; otherwise the
     * adapter's own list is refilled in place.
     */
    public void updateList(List<AppInfo> newList) {
        if (newList != null) {
            apps.clear();
            apps.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * Each call builds a fresh dialog and stores it in optionsDialog, which onClick and deleteApp
     * later dismiss.
     */
    private void showOptionsDialog() {
        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        // Only the rounded background set on the next line stays in effect, because it replaces
        // this transparent drawable.
        optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        optionsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rlBooster = optionsDialog.findViewById(R.id.rlBooster);
        rlApplyMode = optionsDialog.findViewById(R.id.rlApplyMode);
        rlDelete = optionsDialog.findViewById(R.id.rlDelete);
        rlBooster.setOnClickListener(this);
        rlApplyMode.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        optionsDialog.show();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onClick(View view) {
        // Handles buttons from both the options dialog and the app dialog; the view id tells them
        // apart.
        switch (view.getId()) {
            case R.id.rlBooster:
                // The app dialog opens before the options dialog closes; both use
                // selectedPosition, which does not change here.
                showAppDialog();
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                break;
            case R.id.rlApplyMode:
                if (optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
                // The chosen mode arrives later through onModeSelected.
                SelectModeDialog modeDialog = new SelectModeDialog();
                modeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                modeDialog.setListener(this);
                break;
            case R.id.rlDelete:
                deleteApp();
                break;
            // Tapping the icon in the app dialog opens the booster dialog, which may start
            // BoostTask.
            case R.id.imgIconAppPress:
                showBoosterDialog();
                if (appDialog.isShowing()) {
                    appDialog.dismiss();
                }
                break;
        }

    }

    private void deleteApp() {
        // Adding a leading ';' lets the first entry match too. E.g. "a;b;c;" with b removed
        // becomes ";a;b;c;", then ";a;c;", then "a;c;". A stored name is removed only when a ';'
        // follows it.
        selectedApps = PrefUtils.getString(context, "app_selected", "");
        selectedApps = (";" + selectedApps).replace(";" + apps.get(selectedPosition).getPackageName() + ";", ";").substring(1);
        AppListDatabase database = new AppListDatabase(context);
        database.deleteApp(apps.get(selectedPosition).getPackageName());

        // The row is removed only after its package name was read for the string and the database,
        // since removal shifts later rows down into selectedPosition.
        apps.remove(selectedPosition);
        notifyDataSetChanged();
        PrefUtils.saveString(context, "app_selected", selectedApps);
        if (optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    /**
     * Fills the app dialog from the row at selectedPosition; its icon click routes back through
     * onClick.
     */
    private void showAppDialog() {
        appDialog = new Dialog(context);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.setContentView(R.layout.dialog_press_icon_app);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        appDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        txtNameApp = appDialog.findViewById(R.id.txtNameApp);
        txtSize = appDialog.findViewById(R.id.txtSize);
        imgIconAppPress = appDialog.findViewById(R.id.imgIconAppPress);
        txtNameApp.setText(apps.get(selectedPosition).getName());
        txtSize.setText("Size:" + apps.get(selectedPosition).getSize());
        try {
            imgIconAppPress.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        imgIconAppPress.setOnClickListener(this);
        appDialog.show();

    }

    private void showBoosterDialog() {
        boosterDialog = new Dialog(context);
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);
        boosterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boosterDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        boosterDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        txtNameBooster = boosterDialog.findViewById(R.id.txtNameBooster);
        txtSizeBooster = boosterDialog.findViewById(R.id.txtSizeBooster);
        txtPercentBoosting = boosterDialog.findViewById(R.id.txtPercentBoosting);
        imgRocket = boosterDialog.findViewById(R.id.imv_Rocker);
        imgIconAppBooster = boosterDialog.findViewById(R.id.imgIconAppBooster);
        txtBoosting = boosterDialog.findViewById(R.id.txtBoosting);
        txtNameBooster.setText(apps.get(selectedPosition).getName());
        txtSizeBooster.setText("Size:" + apps.get(selectedPosition).getSize());
        txtBoosting.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));
        try {
            imgIconAppBooster.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boosterDialog.show();

        // On Android 6.0 and later the boost runs only when Do Not Disturb access is already
        // granted, because setRingerMode needs it. Otherwise the access dialog is shown and this
        // call starts no boost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                new BoostTask().execute("", null, null);
            } else {
                NotificationAccessDialog accessDialog = new NotificationAccessDialog();
                accessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                accessDialog.setListener(this);
            }

        } else {
            new BoostTask().execute("", null, null);
        }

    }


    /**
     * Runs the boost off the main thread. onProgressUpdate and onPostExecute write to booster
     * dialog views that showBoosterDialog stores in fields, so the task must start only after that
     * dialog is built.
     */
    public class BoostTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Each setting string is matched against fixed values; an empty or unknown string
            // leaves that device setting untouched.
            if (bluetoothSetting.equals("bluetooth_off")) {
                setBluetooth(false);
            } else if (bluetoothSetting.equals("bluetooth_on")) {
                setBluetooth(true);
            }

            // The mobidata values are applied to Wi-Fi through setWifi.
            if (mobileDataSetting.equals("mobidata_off")) {
                setWifi(false);
            } else if (mobileDataSetting.equals("mobidata_on")) {
                setWifi(true);
            }

            // Brightness mode is set to manual first so the written level takes effect. 127 and
            // 254 on the 0 to 255 scale serve the 50% and 100% choices.
            if (brightnessSetting.equals("50%")) {
                android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(127);
            } else if (brightnessSetting.equals("100%")) {
                android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(254);
            } else if (brightnessSetting.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            if (rotationSetting.equals("rotation_off")) {
                setAutoRotation(context, false);
            } else if (rotationSetting.equals("rotation_on")) {
                setAutoRotation(context, true);
            }

            if (syncSetting.equals("backup_off")) {
                setSync(false);
            } else if (syncSetting.equals("backup_on")) {
                setSync(true);
            }


            // Sound values are compared with resource strings, so the mode data must store exactly
            // the same text as those strings.
            if (soundSetting.equals(context.getString(R.string.title_off))) {
                setRingerMode(context.getString(R.string.title_off));
            } else if (soundSetting.equals(context.getString(R.string.title_on))) {
                setRingerMode(context.getString(R.string.title_on));
            } else if (soundSetting.equals(context.getString(R.string.vibrate))) {
                setRingerMode(context.getString(R.string.vibrate));
            }

            // Clearing the shared settings here means they apply once per row tap.
            killedCount = 0;
            mobileDataSetting = "";
            bluetoothSetting = "";
            brightnessSetting = "";
            rotationSetting = "";
            syncSetting = "";
            soundSetting = "";
            // getInstalledApplications(0) lists every installed package; only those not skipped
            // below are killed and counted.
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Kill the background processes of every installed non-system app
            for (ApplicationInfo packageInfo : packages) {

                // System apps are skipped.
                if (((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) {
                    continue;
                } else if (packageInfo.packageName.equals("mypackage")) {
                    // The package named by this literal is also skipped.
                    continue;
                }
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                killedCount++;
                Log.d("!1212", killedCount + "");
                // Sends the running count as the first value; onProgressUpdate never reads the
                // second value, 100.
                publishProgress(killedCount, 100);


            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The count is shown as a percent only while it is at most 100. E.g. a count of 30
            // shows "30 %" and raises the rocket with 300 px of bottom padding; counts above 100
            // leave the last value showing.
            if (values[0] <= 100) {
                txtPercentBoosting.setText(values[0] + " %");
                imgRocket.setPadding(0, 0, 0, values[0] * 10);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // After a 500 ms delay on the main thread, the dialog shows 100%, the stored package
            // is launched and the dialog is dismissed; any exception from dismissing is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtPercentBoosting.setText(100 + "%");
                    launchApp(context, packageToLaunch);
                    try {
                        if (boosterDialog.isShowing()) {
                            boosterDialog.dismiss();
                        }
                    } catch (Exception e) {

                    }

                }
            }, 500);
        }
    }

    /**
     * Launches only when the package is both installed and enabled; otherwise nothing happens.
     */
    public void launchApp(Context contextToLaunch, String packageName) {
        if (isAppInstalled(contextToLaunch, packageName)) {
            if (isAppEnabled(contextToLaunch, packageName)) {
                Intent intentToLaunch = contextToLaunch.getPackageManager().getLaunchIntentForPackage(packageName);
                contextToLaunch.startActivity(intentToLaunch);
            }

        }
    }

    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether the lookup throws matters; a missing package gives false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isAppEnabled(Context context, String data) {
        // Stays false when the package is not found.
        boolean state = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(data, 0);
            if (ai != null) {
                state = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return state;
    }

    public boolean setBluetooth(boolean enable) {
        // Returns true with no change when the adapter is already in the requested state;
        // otherwise it returns the result of enable or disable.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        return true;
    }

    public void setBrightness(int value) {
        // Values outside 0 to 255 are ignored without error.
        if (value >= 0 && value <= 255) {
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    private AudioManager audioManager;

    public void setRingerMode(String mode) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager.isNotificationPolicyAccessGranted()) {

                // The "on" string maps to the normal ringer, "off" to silent, and any other string
                // to vibrate.
                if (mode.equals(context.getResources().getString(R.string.title_on))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (mode.equals(context.getResources().getString(R.string.title_off))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }

            } else {
                // Without access the ringer stays unchanged and the access dialog is offered
                // instead.
                NotificationAccessDialog accessDialog = new NotificationAccessDialog();
                accessDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                accessDialog.setListener(this);
            }

        } else {
            if (mode.equals(context.getResources().getString(R.string.title_on))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (mode.equals(context.getResources().getString(R.string.title_off))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }

        }
    }

    public void setSync(Boolean enable) {
        if (enable) {
            // Sets the global auto-sync flag, which covers all accounts.
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    public void setAutoRotation(Context context, boolean enabled) {
        // Writes 1 or 0 to the accelerometer rotation setting; 1 lets the screen follow the
        // device's orientation.
        android.provider.Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public void setWifi(boolean enabled) {
        // Wi-Fi changes only when its current state differs from the requested one.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        if (enabled && !isWifiEnabled) {
            wifiManager.setWifiEnabled(true);
        } else if (!enabled && isWifiEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Receives the app at selectedPosition and the mode picked in SelectModeDialog.
     */
    public interface SelectionListener {
        void onAppSettingChosen(AppInfo appInfo, ModeItem modeItem);
    }

    /**
     * Holds the views of one grid cell, looked up once when the item is inflated.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout clickLayout;
        private ImageView iconImage, modeImage, checkImage;
        private TextView nameText;
        private View separatorView;

        public AppViewHolder(View itemView) {
            super(itemView);
            clickLayout = itemView.findViewById(R.id.rlClick);
            iconImage = itemView.findViewById(R.id.imgIconAppMain);
            modeImage = itemView.findViewById(R.id.imgModeMain);
            checkImage = itemView.findViewById(R.id.cbMain);
            nameText = itemView.findViewById(R.id.txtNameGameMain);
            separatorView = itemView.findViewById(R.id.viewSeperate);
        }
    }
}
