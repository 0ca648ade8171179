/*
 * Walks the real launch path inside a Robolectric JVM. It resolves the manifest's launcher and
 * drives it to resumed. It then advances the main looper's clock past the splash delay, builds
 * whichever activity the splash started, and reads that activity's WebView.
 */
package com.dradeno.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric plays Android. It starts the application and the activity that
 * the manifest's MAIN/LAUNCHER intent names, lets the 4 s splash pass and prints the screen that
 * follows and the URL that its WebView loaded. Not named like a test: only the start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest had no launcher entry this intent would be null, and getComponent below
        // would throw.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Started " + app.getClass().getName() + ", launcher " + intent.getComponent().getClassName());
        // setup runs create, start and resume, so the splash schedules its delayed hand-off.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // idleFor moves the looper's virtual clock 4 s forward and runs the tasks that fall due;
        // no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Robolectric only records the intent the splash started, so the next screen has to be
        // built here by hand.
        intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The WebView is the first child placed inside the ll_web container.
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(R.id.ll_web)).getChildAt(0);
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
