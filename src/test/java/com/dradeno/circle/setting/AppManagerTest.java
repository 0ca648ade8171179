/*
 * Checks the shared AppManager stack with real screens. Every activity that goes through
 * BaseActivity's onCreate registers itself. killActivity finishes one screen and drops it.
 * killAllToLoginActivity keeps only the given class. killAllActivity finishes everything and
 * empties the stack.
 */
package com.dradeno.circle.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradeno.circle.activity.LauncherActivity;
import com.dradeno.circle.activity.ScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * The manager is a process-wide singleton, so state can carry over between tests.
     */
    private final AppManager manager = AppManager.getInstance();
    private Activity scan1;
    private Activity launcher;
    private Activity scan2;

    @Before
    public void openThree() {
        // Emptying the stack first gives each test exactly the three screens opened below.
        manager.killAllActivity();
        scan1 = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        scan2 = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
    }

    @Test
    public void everyScreenRegistersAndKillActivityFinishesOne() {
        // Three screens opened gives three entries.
        assertEquals(3, manager.stackSize());
        manager.killActivity(launcher);
        assertTrue(launcher.isFinishing());
        // The count drops right after killActivity, before any onDestroy runs, so the manager
        // removes the entry itself.
        assertEquals(2, manager.stackSize());
    }

    @Test
    public void killAllToLoginActivityKeepsOnlyThatClass() {
        manager.killAllToLoginActivity(LauncherActivity.class);
        assertTrue(scan1.isFinishing());
        assertTrue(scan2.isFinishing());
        assertFalse(launcher.isFinishing());
        // The surviving launcher is left on top of the stack.
        assertEquals(launcher, manager.getStack().peek());
        assertEquals(1, manager.stackSize());
    }

    @Test
    public void killAllActivityFinishesAndEmptiesTheStack() {
        manager.killAllActivity();
        assertTrue(scan1.isFinishing() && launcher.isFinishing() && scan2.isFinishing());
        assertEquals(0, manager.stackSize());
    }
}
