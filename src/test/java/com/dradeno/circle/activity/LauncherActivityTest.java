/*
 * Checks the splash screen and the application setup behind it. The tests cover the SDK settings
 * made at application start and the storage permission request. They cover the asynchronous image
 * load and the exact 4 s hand-off to WXEntryActivity. They also cover an early hand-off when
 * storage is granted and the settings dialog on permanent denial. Finally, they cover two exits
 * that must open nothing. All tests share the application's queue of recorded started activities,
 * so each one clears it before counting what follows.
 */
package com.dradeno.circle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.dradeno.circle.R;
import com.dradeno.circle.setting.BaseApplication;
import com.dradeno.circle.wxapi.WXEntryActivity;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The same storage pair the splash requests, in the same order; assertArrayEquals depends on
     * that order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<LauncherActivity> launch(int flags) {
        // The flags go onto the real launcher intent, so one test can mimic a relaunch that brings
        // an existing task to the front.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(flags);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // This pops the queue: each call consumes one started activity. It returns null once
        // nothing is left.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void passSplash() {
        // 4 s of virtual time, the splash's full delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void appStartsWithUpgradeCheckOff() {
        // Application start must have set the static context, the Umeng app key and disabled
        // Bugly's automatic upgrade check.
        assertTrue(app instanceof BaseApplication);
        assertEquals(app, BaseApplication.getContext());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertFalse(Beta.autoCheckUpgrade);
    }

    @Test
    public void splashShowsImageAsksStorageAndOpensWebScreenAfter4s() throws InterruptedException {
        LauncherActivity splash = launch(0).get();
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Clears whatever launch itself recorded, so the later null and non-null checks count only
        // the timer's work.
        shadowOf(app).clearNextStartedActivities();
        ImageView image = splash.findViewById(R.id.launcher_imgView);
        // The image loads off the main thread, so the loop sleeps for real and then drains the
        // looper, up to 500 × 10 ms = 5 s. Draining does not advance the virtual clock, so the
        // timer is untouched.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // 3900 ms leaves the hand-off still pending, and the next 100 ms reaches exactly 4000 ms.
        // This pins the delay on both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WXEntryActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedStorageOpensWebScreenAtOnce() {
        // With storage already granted, the splash opens the web screen during launch without
        // waiting.
        shadowOf(app).grantPermissions(STORAGE);
        launch(0);
        assertEquals(WXEntryActivity.class.getName(), next());

        shadowOf(app).denyPermissions(STORAGE);
        LauncherActivity splash = launch(0).get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 1002 with both permissions granted must open the web screen at once.
        splash.onRequestPermissionsResult(1002, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(WXEntryActivity.class.getName(), next());
        // Once the granted path has fired, the 4 s timer must start nothing more, or the web
        // screen would open twice.
        passSplash();
        assertNull(next());
    }

    @Test
    public void permanentDenialShowsSettingsDialogAndPlainDenialNothing() {
        LauncherActivity splash = launch(0).get();
        for (String permission : STORAGE) {
            // A rationale of true means the user may still be asked again, so a plain denial shows
            // no dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(1002, STORAGE, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        for (String permission : STORAGE) {
            // A rationale of false after a denial counts as permanent, which brings up the
            // go-to-settings dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        splash.onRequestPermissionsResult(1002, STORAGE, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(app).clearNextStartedActivities();
        // Clicking the positive button posts to the looper, hence the idle before the started
        // intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void broughtToFrontClosesAtOnceAndBackWithin4sOpensNothing() {
        // Launched with BROUGHT_TO_FRONT, the splash finishes during create and never asks for
        // permissions.
        ActivityController<LauncherActivity> front = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(front.get().isFinishing());
        assertNull(shadowOf(front.get()).getLastRequestedPermission());
        front.pause().stop().destroy();

        ActivityController<LauncherActivity> splash = launch(0);
        // Backing out within the 4 s and destroying the splash must cancel the pending hand-off.
        // After the full delay, nothing is started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        passSplash();
        assertNull(next());
    }
}
