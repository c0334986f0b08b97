/*
 * Records the installed version code in the private "parms" preferences on each initVar call and,
 * from the record left by the previous call, sets two static flags that stay false until then.
 */
package com.google.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mycity.home.BuildConfig;

/** Run state: first run, and version changed since the last run. */
public class Parms {
    public static boolean isFirstRun = false;
    public static boolean isNewVersion = false;
    public static final String POSITION_ID_SPLASH = "YOUR_AD_PLACEMENT_ID";
    private static final String KEY_VERSION_CODE = "version_code";

    public static void initVar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("parms", Context.MODE_PRIVATE);
        // No stored key means initVar never ran before, hence a first run.
        isFirstRun = !prefs.contains(KEY_VERSION_CODE);
        // The default is the current code, so a first run never reads as a version change; a
        // stored 1594 under a build with another code gives true.
        isNewVersion = prefs.getInt(KEY_VERSION_CODE, BuildConfig.VERSION_CODE) != BuildConfig.VERSION_CODE;
        // Writing the current code afterwards makes the next start of the same build report false
        // for both flags.
        prefs.edit().putInt(KEY_VERSION_CODE, BuildConfig.VERSION_CODE).apply();
    }
}
