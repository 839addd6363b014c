/*
 * Shared string and number constants, so that every place that writes or compares a token uses the
 * same value.
 */
package com.game.booster.gamebooster212.model;

public class Constants {
    public static final int maxItems = 200;
    /**
     * AppSorter handles sortName and sortInstall only; sortRecent matches neither branch there, so
     * sorting with it keeps the current order.
     */
    public static final String sortRecent = "recent";
    public static final String sortName = "name";
    public static final String sortInstall = "install";

    public static final String percent50 = "50%";
    public static final String percent100 = "100%";
    public static final String dialogFragmentBottom = "dialog_fragment_bottom";

    /**
     * The on and off values of each pair are different strings, so a check against them needs
     * equals rather than == to match strings built at runtime.
     */
    public static final String mobidataOn = "mobidata_on";
    public static final String mobidataOff = "mobidata_off";

    public static final String bluetoothOn = "bluetooth_on";

    public static final String bluetoothOff = "bluetooth_off";

    public static final String rotationOn = "rotation_on";
    public static final String rotationOff = "rotation_off";
    public static final String backupOn = "backup_on";
    public static final String backupOff = "backup_off";

    /**
     * Writer and reader of each key must use the same constant. These values differ from
     * ModeDatabase's column names (nameModeKey is "name_mode", while the column is "Name_mode"),
     * so the two sets cannot be swapped.
     */
    public static final String idKey = "id";
    public static final String nameModeKey = "name_mode";
    public static final String titleKey = "title";
    public static final String positionKey = "positon";
    public static final String mobidataKey = "mobidata";
    public static final String bluetoothKey = "bluetooth";
    public static final String brightnessKey = "brighy";
    public static final String rotationKey = "rotation";
    public static final String autoBackUpKey = "auto_back_up";
    public static final String soundKey = "sound";

    public static final String sendView = "send_view";
    public static final String add = "add";
    public static final String update = "update";
}
