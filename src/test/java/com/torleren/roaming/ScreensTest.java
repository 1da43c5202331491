package com.torleren.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.roaming.activity.FlashActivity;
import com.torleren.roaming.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Every screen, opened from the app's start the way its own navigation opens it (Navigator,
 * SchemeRouter, the intents the screens send), showing views filled from the app's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Behind.setUp(app);
        StandInServer.start();
    }

    /** Runs the main looper while the app's worker threads work, until done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Opens the activity that the app started last, as the system would. */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the screen shows the text somewhere in its visible views. */
    static boolean shows(Activity activity, String text) throws InterruptedException {
        return await(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** First run: the launcher screen routes to the agreement, whose "Agree" opens the main screen. */
    @Test
    public void firstRunAgreeOpensMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, FlashActivity.class));
        Robolectric.buildActivity(FlashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Activity splash = next(SplashActivity.class);
        assertTrue(shows(splash, app.getString(R.string.agree)));
        splash.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrefSettings.get(app).isAgreeCTA());
        Activity main = next(MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()), shows(main, "Japan"));
    }
}
