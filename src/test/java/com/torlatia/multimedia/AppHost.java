package com.torlatia.multimedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torlatia.multimedia.services.MediaPlayerBoundService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part for tests and the start command: binds the app's bound service when a
 * screen asks for it, starts the activities the app starts, and reads what a screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates MediaPlayerBoundService and hands its binder to whoever binds it, as the system does.
     */
    public static ServiceController<MediaPlayerBoundService> bindBoundService() {
        Intent intent = new Intent(app(), MediaPlayerBoundService.class);
        ServiceController<MediaPlayerBoundService> service =
                Robolectric.buildService(MediaPlayerBoundService.class, intent).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), MediaPlayerBoundService.class), service.get().onBind(intent));
        return service;
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Lets the main looper's clock run for the given time.
     */
    public static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the clock until done, at most 100 passes: the app's downloads and streams run on
     * background threads in real time, so each pass also sleeps a little.
     */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            waitFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Starts the next activity the app asked for, or gives null when it asked for none.
     */
    @SuppressWarnings("unchecked")
    public static Activity followNextActivity() throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /**
     * The texts of every shown TextView on the screen, in layout order.
     */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
