/*
 * Start-up helpers for the host activity: a storage permission check, and handling of the main OBB
 * file that ships in assets and is copied under the same name into the app's OBB directory. The
 * completeness check compares lengths only, and the copy overwrites the target and reports a
 * failure to a SplashActivity caller through its handler.
 */
package com.google.wanzhuan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String TAG = "Utils";

    /** On M and later, asks for storage (request code 1) when missing. */
    public static boolean isGrantExternalRW(Activity activity) {
        // Before Android M permissions are granted at install, so the check passes without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            // False means a dialog is open; the answer arrives later in the activity's
            // onRequestPermissionsResult with request code 1.
            return false;
        }
        return true;
    }

    /**
     * Names both the asset and the copy; version code 12 and package a.b give main.12.a.b.obb.
     */
    static String obbName(Context context) {
        return "main." + mycity.home.BuildConfig.VERSION_CODE + "." + context.getPackageName() + ".obb";
    }

    /** True when the OBB file is as long as the copy in assets. */
    public static boolean checkIsEnoughStorageAndObbFileIsFull(Context context) {
        // A missing OBB file has length 0, so it matches only an empty asset.
        File obb = new File(context.getObbDir(), obbName(context));
        try (InputStream in = context.getAssets().open(obbName(context))) {
            // available() on the asset stream stands for the asset's full length here.
            return obb.length() == in.available();
        } catch (IOException e) {
            Log.e(TAG, "no obb in assets", e);
            // A missing asset also reads as incomplete.
            return false;
        }
    }

    /** Copies the OBB file from assets; an error reaches SplashActivity as message 5. */
    public static void copy_data(Context context) {
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getAssets().open(obbName(context));
             OutputStream out = new FileOutputStream(new File(context.getObbDir(), obbName(context)))) {
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Log.i(TAG, "copied " + obbName(context));
        } catch (IOException e) {
            Log.e(TAG, "copy error", e);
            // Only a SplashActivity context is notified; with an application context the error is
            // just logged.
            if (context instanceof SplashActivity) {
                ((SplashActivity) context).handler.sendEmptyMessage(5);
            }
        }
    }
}
