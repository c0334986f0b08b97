/*
 * Walks a start of the host app under Robolectric and prints what it sees: three launches of
 * SplashActivity (fresh install, same version again, no network), each reported by the run flags,
 * the OBB size and the activity started next, then the game activity asking for READ_PHONE_STATE
 * through PermissionManager, denied and then granted. Its static helpers are reused by
 * SplashActivityTest: newProcess resets SplashActivity's statics, launch drives one start,
 * runUntilStarted advances the main looper until an activity starts, and answer plays the system
 * permission dialog.
 */
package com.google.wanzhuan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import permission.framework.quadom.permissionhandling.OverrideUnityActivity;
import permission.framework.quadom.permissionhandling.PermissionManager;

/** The host's part of a start: mvn -q test -Dtest=LaunchExample */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void start() throws Exception {
        // Mirrors Android log output onto stdout so the app's own log lines interleave with the
        // report.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // Registers an external storage directory with Robolectric; the OBB directory lives on
        // external storage.
        ShadowEnvironment.addExternalDir("sdcard");

        System.out.println("== fresh install: storage permission granted");
        // Only this launch's intent is kept, to start the game activity below.
        Intent next = report(app, launch());
        System.out.println("== second start of the same version");
        // Same build again: both run flags print false and the OBB already present is reused.
        report(app, launch());
        System.out.println("== start with no network");
        // Without an active network the stub ad fails at once, so the splash ends without an ad.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        report(app, launch());

        System.out.println("== the game asks for READ_PHONE_STATE");
        // Built with the intent SplashActivity started on the first launch.
        OverrideUnityActivity unity = Robolectric.buildActivity(OverrideUnityActivity.class, next).setup().get();
        String phone = Manifest.permission.READ_PHONE_STATE;
        // With a rationale to show, the denial below counts as a plain deny, not as blocked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phone, true);
        // First denied, then granted; each round prints the state before asking.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            System.out.println("hasPermission=" + PermissionManager.hasPermission(phone) + " isBlocked=" + PermissionManager.isBlocked(phone));
            PermissionManager.requestPermission(phone);
            System.out.println("system: " + (result == PackageManager.PERMISSION_GRANTED ? "granted" : "denied, rationale to show"));
            answer(unity, result);
        }
        // Once granted, requestPermission opens no dialog, so the last line prints false.
        PermissionManager.requestPermission(phone);
        System.out.println("hasPermission=" + PermissionManager.hasPermission(phone) + ", asked again: "
                + (shadowOf(unity).peekNextStartedActivityForResult() != null));
    }

    /**
     * Prints the Parms flags set during this start, the size of the OBB copy and the class
     * SplashActivity started.
     */
    private static Intent report(Context app, Intent next) {
        System.out.println("first run: " + Parms.isFirstRun + ", new version: " + Parms.isNewVersion);
        File obb = new File(app.getObbDir(), Utils.obbName(app));
        System.out.println("OBB " + obb + " " + obb.length() + " bytes");
        System.out.println("next activity: " + next.getComponent().getClassName());
        return next;
    }

    /** A start in a new process: SplashActivity's static state begins anew. */
    static void newProcess() throws Exception {
        // Each int field goes back to 0 and each boolean to whether it is isAdSkip:
        // permissionReqCount becomes 0, isAdSkip true and isAdClick false.
        for (String field : new String[]{"isAdClick", "isAdSkip", "permissionReqCount"}) {
            Field f = SplashActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : field.equals("isAdSkip"));
        }
    }

    /** Starts SplashActivity from the launcher, grants storage, returns the next activity. */
    static Intent launch() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Drops activities recorded by earlier launches so the one returned belongs to this start.
        shadowOf(app).clearNextStartedActivities();
        // The intent the launcher uses for the app's icon.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // If storage is not yet held, SplashActivity is expected to have opened the permission
        // dialog, which gets a grant.
        if (splash.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            answer(splash, PackageManager.PERMISSION_GRANTED);
        }
        // Steps of 100 ms let the splash timers run out within the loop's limit.
        return runUntilStarted(app, Duration.ofMillis(100));
    }

    static Intent runUntilStarted(Application app, Duration step) throws InterruptedException {
        // At most 200 rounds: with 100 ms steps that is 20 s of looper time and about 1 s of real
        // sleep before giving up.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // The real pause gives work on other threads time to finish between looper steps.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        // Returns and consumes the started intent, or null if nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Answers the open permission dialog. */
    static void answer(Activity activity, int result) {
        // Precondition: a permission request must be pending, else this throws a
        // NullPointerException.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing it keeps later checks for a new dialog from seeing this one.
        shadowOf(activity).clearNextStartedActivities();
        String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every asked permission gets the same result.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow app makes checkSelfPermission agree with the reported result.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // Delivers the answer as the dialog's activity result, which reaches the activity's
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }
}
