/*
 * Checks under Robolectric that the splash screen opens the home activity after a delay: at 2900
 * ms nothing has started and the splash is still open, and by 3000 ms PelliActivity has started
 * and the splash is finishing.
 */
package com.torretia.giltterphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torretia.giltterphotoeditor.Act.PelliActivity;
import com.torretia.giltterphotoeditor.Act.SplashAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void opensHomeThreeSecondsLaterWhenNoAdLoaded() {
        Activity splash = Robolectric.buildActivity(SplashAppActivity.class).setup().get();
        // The main looper runs delayed tasks only as far as the clock is idled, so this stops just
        // short of three seconds.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // This brings the total to 3000 ms, so the test pins the delay to more than 2900 ms and at
        // most 3000 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(PelliActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
