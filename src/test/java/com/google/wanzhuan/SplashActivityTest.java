/*
 * Robolectric tests of SplashActivity's start: copying the OBB from assets, asking again for
 * storage after denials, skipping the copy when version and file are unchanged, and ending the
 * splash on ad failure, timeout, return from a clicked ad or a copy error. Each test begins with
 * reset static state and a deleted OBB, and checks that OverrideUnityActivity is started next.
 */
package com.google.wanzhuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.utils.Parms;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import permission.framework.quadom.permissionhandling.OverrideUnityActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File obb;

    @Before
    public void setUp() throws Exception {
        // SplashActivity's static fields survive between tests in one JVM, so they are reset as
        // for a new process.
        LaunchExample.newProcess();
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        obb = new File(app.getObbDir(), Utils.obbName(app));
        obb.delete(); // the external dir outlives a test
    }

    /**
     * Simulates an earlier start: the current version code is recorded and a full OBB copied, so
     * the next start sees the same version and a complete file.
     */
    private void installed() {
        Parms.initVar(app);
        Utils.copy_data(app);
    }

    private ActivityController<SplashActivity> start() {
        // Granting storage up front means no permission dialog interrupts the start.
        shadowOf(app).grantPermissions(STORAGE);
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertStartedUnity() {
        assertStartedUnity(shadowOf(app).getNextStartedActivity());
    }

    private void assertStartedUnity(Intent next) {
        assertNotNull("no activity started", next);
        assertEquals(OverrideUnityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchCopiesTheObbAndStartsTheGame() throws Exception {
        assertStartedUnity(LaunchExample.launch());
        // 3000 bytes is the expected length of the OBB asset.
        assertEquals(3000, obb.length());
        // Umeng has been initialized during the start.
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void deniedStorageIsAskedAgainAndTheFourthDenialStartsAnyway() {
        installed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each of the first three denials must be followed by a new request.
        for (int denial = 1; denial <= 3; denial++) {
            LaunchExample.answer(splash, PackageManager.PERMISSION_DENIED);
            assertNotNull("not asked again after denial " + denial, shadowOf(app).peekNextStartedActivityForResult());
        }
        // The fourth is not asked again and the splash goes on; 3000 ms covers the stub ad's three
        // seconds on screen.
        LaunchExample.answer(splash, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(app).peekNextStartedActivityForResult());
        idleFor(3000);
        assertStartedUnity();
    }

    @Test
    public void copyIsSkippedOnlyForTheSameVersionWithACompleteObb() throws Exception {
        installed();
        // A marked modification time shows below whether the start rewrote the file.
        obb.setLastModified(1000);
        start();
        idleFor(3000);
        assertStartedUnity();
        // Gives a copy on another thread time to finish before the time is checked.
        Thread.sleep(100);
        assertEquals(1000, obb.lastModified());

        // Truncating to 0 bytes makes the file incomplete, so this start must copy again and
        // restore 3000 bytes.
        new FileOutputStream(obb).close();
        LaunchExample.newProcess();
        start();
        assertStartedUnity(LaunchExample.runUntilStarted(app, Duration.ofMillis(100)));
        assertEquals(3000, obb.length());

        obb.setLastModified(1000);
        // A stored code of 1594, which the assert below shows differs from this build, marks a
        // version change, so the copy runs though the file is complete.
        app.getSharedPreferences("parms", Context.MODE_PRIVATE).edit().putInt("version_code", 1594).commit();
        LaunchExample.newProcess();
        start();
        assertTrue(Parms.isNewVersion);
        assertStartedUnity(LaunchExample.runUntilStarted(app, Duration.ofMillis(100)));
        // A new modification time proves the file was rewritten.
        assertFalse(obb.lastModified() == 1000);
    }

    @Test
    public void adFailureEndsTheSplashAtOnce() {
        installed();
        // No network makes the stub ad fail at once, so one idle pass with no clock advance is
        // enough.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertStartedUnity();
    }

    @Test
    public void splashEndsAfterSevenSecondsWhenTheAdIsNeverOnScreen() {
        installed();
        shadowOf(app).grantPermissions(STORAGE);
        // Only created, so the ad never comes on screen; the timeout alone must end the splash at
        // exactly 7000 ms.
        Robolectric.buildActivity(SplashActivity.class).create();
        idleFor(6999);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1);
        assertStartedUnity();
    }

    @Test
    public void clickedAdEndsTheSplashOnReturn() {
        installed();
        ActivityController<SplashActivity> splash = start();
        ViewGroup decor = (ViewGroup) splash.get().getWindow().getDecorView();
        // Clicks the last view in the decor, where the stub's ad view is expected to be.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        idleFor(8000);
        // While the ad is clicked no timer ends the splash, even past 7 s.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Pausing and resuming stands for coming back from the ad.
        splash.pause().resume();
        idleFor(1000);
        assertStartedUnity();
    }

    @Test
    public void copyErrorReachesTheHandler() throws Exception {
        // A directory at the OBB path makes copy_data's FileOutputStream fail.
        assertTrue(obb.mkdirs());
        start();
        // Duration.ZERO advances no time, so delayed timers cannot fire; the start has to come
        // from the handler's message.
        assertStartedUnity(LaunchExample.runUntilStarted(app, Duration.ZERO));
        // The first log entry under the Utils tag is copy_data's error.
        assertEquals("copy error", ShadowLog.getLogsForTag("Utils").get(0).msg);
    }
}
