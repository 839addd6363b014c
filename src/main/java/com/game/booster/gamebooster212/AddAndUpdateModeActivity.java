/*
 * Edits one mode. It reads the mode's settings from the launching intent's extras and shows them
 * in switches, a brightness text, a sound label, a name field and a horizontal icon row. On save
 * it writes the edited values back onto that same intent as the result. onCreate must run
 * initViews, setupRecycler and loadIntentData in that order, since each uses what the one before
 * sets up. Switch states live in string fields holding tokens such as "rotation_on", which
 * onCheckedChanged keeps current and saveMode sends. The brightness dialog and the icon row report
 * back through the two onResult methods, which update percentText and position.
 */
package com.game.booster.gamebooster212;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.adapter.ImageAdapter;
import com.game.booster.gamebooster212.callback.IntCallback;
import com.game.booster.gamebooster212.callback.ProgressCallback;
import com.game.booster.gamebooster212.callback.StringCallback;
import com.game.booster.gamebooster212.model.IconResources;
import com.game.booster.gamebooster212.model.ModeItem;
import com.game.booster.gamebooster212.ui.BrightnessDialogFragment;

public class AddAndUpdateModeActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, StringCallback, IntCallback {
    RecyclerView  recyclerView;
    RelativeLayout brightnessLayout,soundLayout,saveLayout;
    TextView percentText, onOffText;
    SwitchCompat mobileDataSwitch, bluetoothSwitch, rotationSwitch, autoBackupSwitch;
    /**
     * Filled only in the update branch of loadIntentData, from the serializable "id" extra.
     */
    ModeItem mode;
    /**
     * The adapter's ProgressCallback, taken in setupRecycler; loadIntentData passes the loaded
     * icon index to it.
     */
    ProgressCallback selectionHandler;
    /**
     * Each switch state is held as a token such as "mobidata_on" or "mobidata_off"; loadIntentData
     * reads them from extras, onCheckedChanged rewrites them and saveMode sends them back under
     * the same keys.
     */
    String mobileDataState,bluetoothState,rotationState,autoBackupState,soundState,
            modeName,brightness,sendView,title;
    /**
     * Index into IconResources.iconIds; it travels as a decimal string under the "positon" key in
     * both directions, e.g. 3 is sent as "3".
     */
    int position;
    EditText nameEdit;
    /**
     * Mirrors the sound label text so the rlSound cycle can tell which of the three states is
     * showing.
     */
    String soundMode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mode);
        initViews();
        // Must run before loadIntentData, which calls selectionHandler.onResult;
        // selectionHandler is only assigned here.
        setupRecycler();
        loadIntentData();

    }

    /**
     * Binds the views and registers this activity as click and switch listener. The switch
     * listeners are live before loadIntentData sets the switches, so those setChecked calls can
     * run onCheckedChanged.
     */
    private void initViews() {
        recyclerView= findViewById(R.id.recycImage);
        brightnessLayout= findViewById(R.id.rlBrigymess);
        soundLayout= findViewById(R.id.rlSound);
        percentText= findViewById(R.id.txtPercentBrigymess);
        onOffText= findViewById(R.id.txtOnandOff);
        mobileDataSwitch= findViewById(R.id.stMobiData);
        bluetoothSwitch= findViewById(R.id.stBluetooth);
        rotationSwitch= findViewById(R.id.stRotation);
        autoBackupSwitch= findViewById(R.id.stAuto);
        nameEdit= findViewById(R.id.edtName);
        saveLayout= findViewById(R.id.rlSave);
        brightnessLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        mobileDataSwitch.setOnCheckedChangeListener(this);
        bluetoothSwitch.setOnCheckedChangeListener(this);
        rotationSwitch.setOnCheckedChangeListener(this);
        autoBackupSwitch.setOnCheckedChangeListener(this);
        // soundMode must hold one of the three exact resource strings, or the rlSound cycle
        // matches nothing. loadIntentData sets it from the loaded sound extra.
        soundMode=getResources().getString(R.string.title_off);
        onOffText.setText(getResources().getString(R.string.title_off));
    }

    /**
     * Builds the result on the intent that launched this screen. The name, sound label and
     * brightness are read from the views at save time, the switch tokens from the fields kept by
     * onCheckedChanged, and send_view and title are echoed as received. Extras not rewritten here,
     * such as id, stay on the intent and go back with the result.
     */
    private void saveMode() {
        Intent intent=getIntent();
        modeName=nameEdit.getText().toString();
        soundState=onOffText.getText().toString();
        brightness=percentText.getText().toString();
        // An empty name shows the warning and keeps the screen open with no result set; a name
        // made only of spaces passes, since only the length is checked.
        if (modeName.length()==0){
            Toast.makeText(this, getResources().getString(R.string.title_warning), Toast.LENGTH_SHORT).show();
        }else {

            intent.putExtra("send_view",sendView);
            intent.putExtra("name_mode",modeName);
            intent.putExtra("title",title);
            intent.putExtra("positon",position+"");
            intent.putExtra("mobidata",mobileDataState);
            intent.putExtra("bluetooth",bluetoothState);
            intent.putExtra("brighy",brightness);
            intent.putExtra("rotation",rotationState);
            intent.putExtra("auto_back_up",autoBackupState);
            intent.putExtra("sound",soundState);
            // setResult comes before leaving because the result is delivered when the activity
            // finishes; onBackPressed then takes the normal back path out.
            setResult(RESULT_OK,intent);
            onBackPressed();

        }

    }

    /**
     * Shows the icons from IconResources.iconIds in a horizontal row and hands this activity to
     * the adapter as its click listener; an index reported through onResult(int) is stored in
     * position.
     */
    private void setupRecycler() {
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ImageAdapter adapter=new ImageAdapter(this, IconResources.iconIds);
         adapter.setClickListener(this);
        selectionHandler=adapter.getSelectionHandler();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Opens the brightness dialog under the tag "dialog_fragment_bottom" with this activity as
     * listener; its onResult(String) writes the chosen text into percentText, where saveMode reads
     * it.
     */
    private void showBrightnessDialog() {
        BrightnessDialogFragment brightnessDialog=new BrightnessDialogFragment();
        brightnessDialog.show(getSupportFragmentManager(),"dialog_fragment_bottom");
        brightnessDialog.setListener(this);
    }
    /**
     * Copies the caller's extras into fields and views. send_view, positon and the four switch
     * tokens are used with equals or parseInt, so the caller must send all of them, and "positon"
     * must be a decimal integer string or Integer.parseInt throws NumberFormatException.
     */
    private void loadIntentData() {
        sendView=getIntent().getStringExtra("send_view");
        title=getIntent().getStringExtra("title");
        position=Integer.parseInt(getIntent().getStringExtra("positon"));
        mobileDataState=getIntent().getStringExtra("mobidata");
        bluetoothState=getIntent().getStringExtra("bluetooth");
        brightness=getIntent().getStringExtra("brighy");
        rotationState=getIntent().getStringExtra("rotation");
        autoBackupState=getIntent().getStringExtra("auto_back_up");
        soundState=getIntent().getStringExtra("sound");
        // Only "update" also loads the stored mode object and its name; any other send_view value
        // leaves the name field as the layout gives it. Apart from that, both branches set the
        // same views in the same way.
        if (sendView.equals("update")){
            mode= (ModeItem) getIntent().getSerializableExtra("id");
            modeName=getIntent().getStringExtra("name_mode");
            // post queues the cursor move behind the current UI work, so it runs after setText
            // below and puts the cursor at the end, e.g. after the fourth character for "Game".
            nameEdit.post(new Runnable() {
                @Override
                public void run() {
                    nameEdit.setSelection(modeName.length());
                }
            });
            nameEdit.setText(modeName);
            // Hands the loaded icon index to the adapter.
            selectionHandler.onResult(position);
            // Only the exact token "mobidata_on" checks the switch, and any other value unchecks
            // it; if the checked state changes, onCheckedChanged runs and rewrites mobileDataState
            // to the matching token.
            if (mobileDataState.equals("mobidata_on")){
                mobileDataSwitch.setChecked(true);
            }else {
                mobileDataSwitch.setChecked(false);
            }
            if (bluetoothState.equals("bluetooth_on")){
                bluetoothSwitch.setChecked(true);
            }else {
                bluetoothSwitch.setChecked(false);
            }
            percentText.setText(brightness);
            if (rotationState.equals("rotation_on")){
                rotationSwitch.setChecked(true);
            }else {
                rotationSwitch.setChecked(false);
            }
            if (autoBackupState.equals("backup_on")){
                autoBackupSwitch.setChecked(true);
            }else {
                autoBackupSwitch.setChecked(false);
            }
            onOffText.setText(soundState);
        }else {
            // Same mapping as the update branch, without the name and the mode object.
            selectionHandler.onResult(position);
            if (mobileDataState.equals("mobidata_on")){
                mobileDataSwitch.setChecked(true);
            }else {
                mobileDataSwitch.setChecked(false);
            }
            if (bluetoothState.equals("bluetooth_on")){
                bluetoothSwitch.setChecked(true);
            }else {
                bluetoothSwitch.setChecked(false);
            }
            percentText.setText(brightness);
            if (rotationState.equals("rotation_on")){
                rotationSwitch.setChecked(true);
            }else {
                rotationSwitch.setChecked(false);
            }
            if (autoBackupState.equals("backup_on")){
                autoBackupSwitch.setChecked(true);
            }else {
                autoBackupSwitch.setChecked(false);
            }
            onOffText.setText(soundState);
        }
        // Keeps soundMode equal to the label just shown, so the first rlSound tap continues from
        // the loaded state.
        soundMode=soundState;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Leaves without calling setResult, so the caller gets RESULT_CANCELED and no data.
            case R.id.imgBackAdd:
                onBackPressed();
                break;
            case R.id.rlBrigymess:
                showBrightnessDialog();
                break;
            case R.id.rlSound:
                // cycles the sound mode: off -> on -> vibrate -> off
                if (soundMode.equals(getResources().getString(R.string.title_off))){
                    soundMode=getResources().getString(R.string.title_on);
                    onOffText.setText(getResources().getString(R.string.title_on));
                }else if (soundMode.equals(getResources().getString(R.string.title_on))){
                    soundMode=getResources().getString(R.string.vibrate);
                    onOffText.setText(getResources().getString(R.string.vibrate));
                }else if (soundMode.equals(getResources().getString(R.string.vibrate))){
                    soundMode=getResources().getString(R.string.title_off);
                    onOffText.setText(getResources().getString(R.string.title_off));
                }
                break;
            case R.id.rlSave:
                saveMode();
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.stMobiData:
                if (b){
                    mobileDataState="mobidata_on";
                    mobileDataSwitch.setChecked(true);
                }else {
                    mobileDataState="mobidata_off";
                    mobileDataSwitch.setChecked(false);
                }
                break;
            case R.id.stBluetooth:
                if (b){
                    bluetoothState="bluetooth_on";
                    bluetoothSwitch.setChecked(true);
                }else {
                    bluetoothState="bluetooth_off";
                    bluetoothSwitch.setChecked(false);
                }
                break;
            case R.id.stRotation:
                if (b){
                    rotationState="rotation_on";
                    rotationSwitch.setChecked(true);
                }else {
                    rotationState="rotation_off";
                    rotationSwitch.setChecked(false);
                }
                break;
            case R.id.stAuto:
                if (b){
                    autoBackupState="backup_on";
                    autoBackupSwitch.setChecked(true);
                }else {
                    autoBackupState="backup_off";
                    autoBackupSwitch.setChecked(false);
                }
                break;
        }
    }
    @Override
    public void onResult(String text) {
        percentText.setText(text);
    }
    @Override
    public void onResult(int posi) {
        position=posi;
    }
}
