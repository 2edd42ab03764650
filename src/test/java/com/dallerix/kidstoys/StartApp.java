/*
 * Starts whichever activity the package manager reports as the launch target, so the test follows
 * the manifest rather than a fixed class. It then draws the decor view into an ARGB_8888 bitmap,
 * writes it as a PNG and walks the view tree to print its texts.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher would, on Robolectric as the host: the activity that the manifest
 * marks MAIN/LAUNCHER, rendered to target/screens/&lt;Activity&gt;.png, with its words printed.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no MAIN/LAUNCHER activity, and the next line then
        // throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same getIntent() it would get on a
        // device. visible() attaches the window, so the decor view is laid out with a real size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs only tasks already due on the main looper; delayed ones, such as the 500 ms stub ad
        // load, stay queued.
        ShadowLooper.shadowMainLooper().idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was laid out with zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens", launcher.getSimpleName() + ".png");
        // Creates target/screens on the first run.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started " + launcher.getSimpleName() + ", shown in " + png);
        printWords(screen);
    }

    /**
     * A depth-first walk that prints texts in child order. isShown needs the view and every
     * ancestor to be visible, so hidden branches print nothing; empty TextViews are skipped.
     */
    private static void printWords(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printWords(group.getChildAt(i));
            }
        }
    }
}
