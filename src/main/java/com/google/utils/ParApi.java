/*
 * Starts the Umeng analytics SDK at app start, with the app key and channel read from the manifest
 * meta-data of the app's own package.
 */
package com.google.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class ParApi {
    private static final String TAG = "ParApi";

    /** Starts Umeng with the manifest's UMENG_APPKEY and UMENG_CHANNEL. */
    public static void onAppCreate(Context context) {
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Passes null as the push secret; the device type is fixed to phone.
            UMConfigure.init(context, info.metaData.getString("UMENG_APPKEY"),
                    info.metaData.getString("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure Umeng stays uninitialized and only an error is logged.
            Log.e(TAG, "no meta-data", e);
        }
    }
}
