/*
 * Drives the app's launcher activity under Robolectric to check its timed hand-off. With the four
 * permissions granted, it starts StartActivity after a delay of between 3.9 and 4.1 seconds and
 * finishes itself. Pressing back before then starts nothing. Denying the permission request (code
 * 111) shows a toast, finishes the splash and starts nothing later. Time moves only when a test
 * idles the main looper, so delayed work runs only inside those calls.
 */
package com.dalvinor.vehicle_information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These are the four permissions the positive tests grant, and the denial test answers them in
     * this order with one denial for each.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Starts the app's launcher activity, as the manifest names it. */
    private static Activity launch() throws ClassNotFoundException {
        // The intent is resolved from the package manager, so the test fails if the manifest's
        // launcher entry stops naming SplashActivity; a missing entry gives null and fails on the
        // next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, type);
        // setup() runs the lifecycle through create, start, resume and visible, with the same
        // intent a home screen would send.
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void grantedPermissionsOpenStartActivityAfterFourSeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = launch();

        // Idling 3900 ms and then 200 ms more brackets the delay: nothing has started at 3.9 s,
        // and StartActivity has started by 4.1 s.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = launch();

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Back is pressed at 1.5 s, and the further 5 s runs well past the 4 s mark, so a delayed
        // launch that was still pending would show up below.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsCloseTheSplash() throws Exception {
        Activity splash = launch();
        assertEquals(111, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Consuming this intent means the final null check sees only activities started after the
        // denial.
        shadowOf(splash).getNextStartedActivity(); // the permission request

        int denied = PackageManager.PERMISSION_DENIED;
        // The result is delivered by hand, with one denial for each entry of PERMISSIONS, under
        // the same code 111 the request used.
        splash.onRequestPermissionsResult(111, PERMISSIONS, new int[]{denied, denied, denied, denied});

        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Idling past the 4 s mark checks that no delayed launch outlives the finish.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
