/*
 * Starts the application and checks that it is an ImagenRadioApp. It then drives SplashActivity on
 * the main looper's clock. Nothing has started at 1.9 s. By 2.1 s HomeActivity has been started
 * and the splash is finishing. A splash destroyed early opens nothing.
 */
package com.torlatia.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlatia.multimedia.view.activities.home.HomeActivity;
import com.torlatia.multimedia.view.activities.splash.SplashActivity;
import com.torravio.common.network.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndSplashOpensHomeAfterTwoSeconds() {
        assertTrue(AppHost.app() instanceof ImagenRadioApp);
        // retrofit throws for an unknown client name, so a non-null result shows that
        // CLIENT_DEFAULT was registered when the application started.
        assertNotNull(RetrofitFactory.INSTANCE.retrofit("https://api.media-portal.example/", "CLIENT_DEFAULT"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor(Duration.ofMillis(1900));
        // peek leaves the started intent queued. The get below removes it, so the final check sees
        // only starts made later.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        AppHost.waitFor(Duration.ofMillis(200));
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // This splash is paused, stopped and destroyed at once. The null check 3 s later shows it
        // never opens the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy(); // left within 2 s
        AppHost.waitFor(Duration.ofSeconds(3));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }
}
