/*
 * Launches the app's launcher activity under Robolectric, runs queued main-looper work, then draws
 * the activity window and any showing dialog onto one bitmap and saves it as a PNG.
 */
package com.game.puzzlegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command's host: starts the launcher activity of the manifest as a device would, and
 * writes what the screen shows (its window, and a dialog over it) to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity, since the component name of this intent
        // picks the class to start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its window is
        // laid out before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted tasks, such as listener callbacks, so anything they show is on screen at
        // capture.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            // Centers the dialog: for a 1080-wide screen and 900-wide dialog, x shifts by 90.
            canvas.translate((screen.getWidth() - dialogWindow.getWidth()) / 2f, (screen.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
        }
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", "screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; its screen is in " + file);
    }
}
