/*
 * Static helpers that read and write single values in the one private preferences file named by
 * PrefKeys.sharePer. Each save opens a new editor and calls commit, which writes synchronously, so
 * the value is stored when the call returns. Each read passes the caller's default through for a
 * missing key.
 */
package com.game.booster.gamebooster212.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PrefKeys.sharePer, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    /**
     * The value is an Integer unboxed by putInt, so passing null throws NullPointerException.
     */
    public static void saveInt(Context context, String key, Integer value) {
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * The default is unboxed the same way, so a null default throws even when the key exists.
     */
    public static int getInt(Context context, String key, Integer def) {
        return getPrefs(context).getInt(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor prefsEditor = getPrefs(context).edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    // Falls back to true when the stored value cannot be read as a boolean
    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            return getPrefs(context).getBoolean(key, def);
        } catch (Exception e) {
            // The caller's default is ignored here. For example, a key holding a string makes
            // getBoolean throw ClassCastException, and a caller that passed false still receives
            // true.
            return true;
        }
    }

}
