/*
 * Checks that the splash screen starts the template list only after two seconds of main looper
 * time, that it leaves the user unpaid (premium 0), and that the ad view is then visible.
 */
package com.tellenex.nutshellwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tellenex.nutshellwhatsapp.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensHomeAfterTwoSecondsUnpaid() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // At 1900 ms nothing has been started yet; another 100 ms reaches 2000 ms and the
        // WATemplate intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(WATemplate.class.getName(), next.getComponent().getClassName());
        assertEquals(0, new Prefs(splash.get()).getPremium());

        // Builds the home screen from the splash's own intent, so any extras in it reach the
        // screen.
        WATemplate home = Robolectric.buildActivity(WATemplate.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }
}
