/*
 * Checks SplashScreen's start-up branch. The first start shows a migration screen and opens
 * nothing until skip is clicked, which starts MainActivity with skip_server_syn set and finishes
 * the splash. Showing the screen records a time under migration_screen_time, and a second start
 * right after it goes straight to MainActivity without the screen.
 */
package com.obbefen.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrizo.syvalia.ui.MainActivity;
import com.hubbleconnected.camera.R;
import com.jalbebex.HubbleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstStartShowsMigrationScreenAndSkipOpensMain() {
        // setup carries the activity through creation and resume.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.migration_install_tv));
        // Nothing is started while the migration screen waits for a choice.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.migration_skip_tv).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("skip_server_syn", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithinADayGoesStraightToMain() {
        // The first start records the time, so the second one, made right after, finds it recent.
        Robolectric.buildActivity(SplashScreen.class).setup();
        ActivityController<SplashScreen> second = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = second.get();
        // The absent skip view shows the migration screen was not inflated.
        assertNull(splash.findViewById(R.id.migration_skip_tv));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("skip_server_syn", false));
        // The recorded time must be positive, not the -1 default.
        assertTrue(HubbleApplication.AppConfig.getLong("migration_screen_time", -1L) > 0);
    }
}
