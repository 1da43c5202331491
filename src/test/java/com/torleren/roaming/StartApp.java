package com.torleren.roaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * The start: runs the app in its host, Robolectric. Not a test (surefire leaves it out unless
 * named with -Dtest). It opens the manifest's launcher activity, as a user opens the app, then does
 * what the options name while the app runs. Options, as system properties:
 * start.activity (class to open over the launcher's screen), start.extras
 * ("key=value;key2=int:3;key3=bool:true": of the named intent, else of the launcher's),
 * start.broadcast (an action, sent to the app's package), start.service (class to start),
 * start.wait (ms the looper runs, default 3000), start.out (folder, default target/start). Every
 * run also writes posted.txt: the notifications posted and the toasts shown.
 * StartApp#asInstalled boots the App class that the manifest names; StartApp#behind begins behind
 * its signing check (see Behind).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @Config(application = App.class)
    public void asInstalled() throws Exception {
        Host.bindAppServices(RuntimeEnvironment.getApplication());
        run();
    }

    @Test
    public void behind() throws Exception {
        Host.bindAppServices(RuntimeEnvironment.getApplication());
        Behind.setUp(RuntimeEnvironment.getApplication());
        run();
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        // The user opens the app through its launcher; what the run names happens while it runs.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        launch.setComponent(new ComponentName(app,
                app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name));
        String broadcast = System.getProperty("start.broadcast");
        String service = System.getProperty("start.service");
        String name = System.getProperty("start.activity");
        Activity shown = open(broadcast == null && service == null && name == null ? extras(launch) : launch);
        shown = follow(app, shown, 1000);
        if (broadcast != null) {
            Intent intent = extras(new Intent(broadcast)).setPackage(app.getPackageName());
            app.sendBroadcast(intent);
        } else if (service != null) {
            Intent intent = extras(new Intent().setComponent(new ComponentName(app, service)));
            Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
        } else if (name != null) {
            shown = open(extras(new Intent().setComponent(new ComponentName(app, name))));
        }
        write(follow(app, shown, Long.getLong("start.wait", 3000)), out);
        posted(app, out);
    }

    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Runs the main looper for ms, its clock moving with the wall clock, so delayed work runs as on
     * a phone; activities that the app starts are opened, as the system would. Returns the top one.
     */
    private static Activity follow(Application app, Activity shown, long ms) throws Exception {
        long until = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shown = open(next);
            }
        }
        return shown;
    }

    /** Writes what a phone shows besides the window: the notifications posted and the toasts shown. */
    private static void posted(Application app, File out) throws Exception {
        try (PrintWriter posted = new PrintWriter(new File(out, "posted.txt"), "UTF-8")) {
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                posted.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            for (Toast toast : shadowOf(app).getShownToasts()) {
                posted.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
        }
        System.out.println("start: posted.txt written to " + out.getAbsolutePath());
    }

    private static Intent extras(Intent intent) {
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Writes the window as a PNG and the texts of the visible views, one a line. */
    static void write(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 2340;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            texts(root, texts);
        }
        System.out.println("start: " + name + " written to " + out.getAbsolutePath());
    }

    private static void texts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }
}
