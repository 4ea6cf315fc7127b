/*
 * Opens the launcher screen on the folder given by the storage system property, lets the
 * background totals and thumbnails arrive, and saves the drawn screen as a PNG. It asserts
 * nothing. Native graphics mode makes the drawing produce real pixels.
 */
package com.beldenex.whatsappmediacleaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: the phone's part only. Runs the launcher screen on the folder given as -Dstorage
 * and saves a picture of it. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without -Dstorage the property is null and Paths.get fails at once.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // time for the totals' thread and Picasso's thumbnails to arrive
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the window's root view, so the whole screen is
        // captured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and the target folder must already
        // exist for the stream to open.
        File png = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to " + png);
    }
}
