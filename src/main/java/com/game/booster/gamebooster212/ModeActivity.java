/*
 * Lists the saved play modes in a vertical list and lets the user add a new one through an edit
 * screen. Like MainActivity, it seeds three default modes when the table is empty. Adding goes
 * through an interstitial, then opens AddAndUpdateModeActivity with default extras and request
 * code 200. On RESULT_OK the result is either an update of an existing ModeItem or a new one to
 * insert, and setupModes then rebuilds the list. The extra keys, including the "positon" and
 * "brighy" spellings, must match those used by the edit screen.
 */
package com.game.booster.gamebooster212;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.adapter.ModeAdapter;
import com.game.booster.gamebooster212.ads.AdCallback;
import com.game.booster.gamebooster212.ads.AdManager;
import com.game.booster.gamebooster212.ads.MyBaseActivityWithAds;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.model.IconResources;
import com.game.booster.gamebooster212.model.ModeItem;

import java.util.ArrayList;

public class ModeActivity extends MyBaseActivityWithAds implements View.OnClickListener {
    RecyclerView modeRecycler;
    ModeAdapter modeAdapter;
    ArrayList<ModeItem> modes = new ArrayList<>();
    ModeDatabase modeStore;
    int modeCount;
    RelativeLayout addModeLayout;
    String modePosition, sendView, modeTitle, autoBackupSetting, modeName, rotationSetting, brightnessSetting, bluetoothSetting, mobileDataSetting;
    int modeIndex;
    ModeItem currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        bindViews();
        setupModes();
    }

    private void bindViews() {
        modeRecycler = findViewById(R.id.recyclerMode);
        addModeLayout = findViewById(R.id.rlAddMode);
        modeStore = new ModeDatabase(this);
        addModeLayout.setOnClickListener(this);
    }

    /**
     * Called at creation and after every save. It reloads all modes and builds a new adapter each
     * time.
     */
    private void setupModes() {
        modeCount = modeStore.count();
        if (modeCount == 0) {
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_long_play), getResources().getString(R.string.title_long_play), 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", getResources().getString(R.string.title_off)));
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_power_play), getResources().getString(R.string.title_power_play), 3, "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on", getResources().getString(R.string.title_on)));
            modeStore.insert(new ModeItem(getResources().getString(R.string.title_name_offline_play), getResources().getString(R.string.title_offline_play), 6, "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off", getResources().getString(R.string.title_on)));
        }
        modes = modeStore.getAll();
        modeAdapter = new ModeAdapter(this, modes, IconResources.iconIds);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        modeRecycler.setLayoutManager(linearLayoutManager);
        modeRecycler.setAdapter(modeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackMode:
                onBackPressed();
                break;
            case R.id.rlAddMode:
                openAddMode();
                break;
        }
    }

    private void openAddMode() {
        AdManager.showInterstitial(new AdCallback() {

            @Override
            public void onAdResult(Object adObject, int adResult) {
                Intent intent = new Intent(getApplicationContext(), AddAndUpdateModeActivity.class);
                // "add" tells the edit screen to create a mode. The defaults are position "0",
                // everything off and 50% brightness.
                intent.putExtra("send_view", "add");
                intent.putExtra("title", getResources().getString(R.string.title_custom_model));
                intent.putExtra("positon", "0");
                intent.putExtra("mobidata", "mobidata_off");
                intent.putExtra("bluetooth", "bluetooth_off");
                intent.putExtra("brighy", "50%");
                intent.putExtra("rotation", "rotation_off");
                intent.putExtra("auto_back_up", "backup_off");
                intent.putExtra("sound", getResources().getString(R.string.title_off));
                startActivityForResult(intent, 200);
            }

        });
    }

    private void applyModeFromIntent(Intent data) {
        currentMode.nameMode = data.getStringExtra("name_mode");
        currentMode.title = data.getStringExtra("title");
        // "positon" arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        currentMode.position = Integer.parseInt(data.getStringExtra("positon"));
        currentMode.mobidata = data.getStringExtra("mobidata");
        currentMode.bluetooth = data.getStringExtra("bluetooth");
        currentMode.brightness = data.getStringExtra("brighy");
        currentMode.rotation = data.getStringExtra("rotation");
        currentMode.backUp = data.getStringExtra("auto_back_up");
        currentMode.sound = data.getStringExtra("sound");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // An "update" result carries the edited ModeItem under "id", whose fields are
            // overwritten from the extras before it is saved. Any other value inserts a new
            // ModeItem.
            sendView = data.getStringExtra("send_view");
            if (sendView.equals("update")) {
                currentMode = (ModeItem) data.getSerializableExtra("id");
                applyModeFromIntent(data);
                modeStore.update(currentMode);
                setupModes();
            } else {
                currentMode = new ModeItem();
                applyModeFromIntent(data);
                modeStore.insert(currentMode);
                setupModes();
            }
        }
    }
}
