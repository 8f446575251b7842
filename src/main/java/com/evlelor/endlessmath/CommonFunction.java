/*
 * Reads and writes strings in the app's default shared preferences, where values outlive a screen
 * and a missing key reads as empty.
 */
package com.evlelor.endlessmath;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Shared by the screens: the ad app id and the stored best scores.
 */
public class CommonFunction {
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /** The string stored under key, or "" when nothing was stored. */
    public static String getSavedPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
