/*
 * Stores and reads int values in the app-private SharedPreferences file named by PREFS, opening it
 * on each call; a missing key gives the caller's default.
 */
package com.cymevia.sdk.utils;

import android.content.Context;

/** The SDK's own settings, apart from the consent tool's. */
public class PreferenceUtils {
    private static final String PREFS = "cymevia_sdk";

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getInt already sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
