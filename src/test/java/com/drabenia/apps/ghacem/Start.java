/*
 * Opens one activity against a fresh stub server and dumps what it shows, as text on stdout and as
 * a PNG. The steps run in order: start the server, point the app at it, resolve the activity class
 * from an intent, build it through setup, pump the main looper, then walk and render the view
 * tree.
 */
package com.drabenia.apps.ghacem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start command (README): starts stubs/server, points the server-URL setting at it, opens the
 * manifest's launcher activity, or the activity named by -Dactivity, under Robolectric, prints the
 * texts that the screen shows and saves a screenshot to target/screenshot.png. Not a test:
 * surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(0);
        new PrefManager(context).saveServerUrl(server.url());
        // start(0) takes a free port; the URL goes into the stored setting and also straight into
        // Constants.SERVER_URL, so the activity finds it either way.
        Constants.SERVER_URL = server.url();
        String name = System.getProperty("activity", "");
        // A named activity is the package name, a dot and the value, e.g.
        // -Dactivity=auth.LoginActivity.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, context.getPackageName() + "." + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        for (int i = 0; i < 30; i++) { // replies from the server arrive on the main looper
            // Sleeping lets the server answer, and idle then runs what it posted. This is a fixed
            // three seconds (30 rounds of 100 ms), not a wait on a condition.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getName());
        printTexts(root);
        // Laid out at exactly 1080 by 1920 pixels before drawing, so the views get sizes that
        // match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target is missing, FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first and prints each non-empty TextView, buttons and fields included,
     * in tree order; an invisible or gone view hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
