package com.torleren.roaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

/**
 * The start: runs the app in its host, Robolectric. Not a test (surefire leaves it out unless
 * named with -Dtest). Options, as system properties:
 * start.activity (class to launch; default: the manifest's launcher activity), start.extras
 * ("key=value;key2=int:3;key3=bool:true"), start.broadcast (an action, sent to the app's package),
 * start.service (class to start), start.wait (ms the looper runs, default 3000), start.out (folder,
 * default target/start). StartApp#asInstalled boots the App class that the manifest names;
 * StartApp#behind begins behind its signing check (see Behind).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @Config(application = App.class)
    public void asInstalled() throws Exception {
        run();
    }

    @Test
    public void behind() throws Exception {
        Behind.setUp(RuntimeEnvironment.getApplication());
        run();
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install();
        StandInServer.start();
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        String broadcast = System.getProperty("start.broadcast");
        String service = System.getProperty("start.service");
        if (broadcast != null) {
            Intent intent = extras(new Intent(broadcast)).setPackage(app.getPackageName());
            app.sendBroadcast(intent);
        } else if (service != null) {
            Intent intent = extras(new Intent().setComponent(new ComponentName(app, service)));
            Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
        }
        Activity shown = null;
        if (broadcast == null && service == null) {
            String name = System.getProperty("start.activity");
            if (name == null) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
                name = found.get(0).activityInfo.name;
            }
            Intent intent = extras(new Intent().setComponent(new ComponentName(app, name)));
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
            shown = controller.setup().get();
        }
        // The main looper's clock moves with the wall clock, so delayed work runs as on a phone;
        // activities that the app starts are opened, as the system would, and the top one shown.
        long until = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (shown != null && next != null && next.getComponent() != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        if (shown != null) {
            write(shown, out);
        }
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
