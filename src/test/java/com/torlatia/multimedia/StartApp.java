package com.torlatia.multimedia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric and prints what each screen shows (see README):
 * mvn -q test -Dtest=StartApp [-Dstart=ui.MainActivity | -Dstart=com.cyvitra.sasv2.testActivity.SASMainActivity]
 * Without -Dstart it launches the launcher screen, SplashActivity, and follows the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "view.activities.splash.SplashActivity");
        if (!name.contains(".com.") && !name.startsWith("com.")) name = "com.torlatia.multimedia." + name;
        AppHost.bindBoundService();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
        Activity activity = AppHost.launch(screen, new Intent(AppHost.app(), screen));
        while (activity != null) {
            AppHost.waitFor(Duration.ofSeconds(3));
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : AppHost.shownTexts(activity)) System.out.println("  " + text);
            activity = AppHost.followNextActivity();
        }
    }
}
