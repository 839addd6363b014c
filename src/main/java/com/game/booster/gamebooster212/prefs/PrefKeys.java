/*
 * String constants for shared preferences: sharePer names the preferences file itself, and the
 * others are keys stored inside it.
 */
package com.game.booster.gamebooster212.prefs;

public class PrefKeys {
    public static final String sharePer = "share_per";
    public static final String notification = "notification";
    public static final String savePosition = "save_position";
    public static final String appSelected = "app_selected";
    public static final String loadTextSort = "load_text_sort";
}
