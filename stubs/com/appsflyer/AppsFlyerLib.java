/*
 * Small replacement for the attribution SDK (not served): only the members AppsFlyerLib$1 calls,
 * under the SDK's own names. It holds no anonymous class, since AppsFlyerLib$1 is a real file.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    static final String PREFS = "appsflyer-data";

    public static AppsFlyerConversionListener ˏॱ;

    /** Keeps the value under the key in the SDK's shared preferences. */
    static void access$2300(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Hands the attribution map to the listener when one is set. */
    @SuppressWarnings("unchecked")
    static void access$3900(Map map) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(map);
        }
    }
}
