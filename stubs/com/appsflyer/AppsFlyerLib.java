/*
 * Small replacement for the attribution SDK (not served): only the members AppsFlyerLib$1 calls.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    static final String PREFS = "appsflyer-data";

    public static AppsFlyerConversionListener ˏॱ;

    static void access$2300(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$3900(Map map) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(map);
        }
    }
}
