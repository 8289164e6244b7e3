/*
 * A single test under native graphics, so drawing yields real pixels. It waits for the splash to
 * request its next activity, takes that activity through TestServers.next and drains the main
 * looper. Only then does it measure, lay out and draw the decor view by hand.
 */
package com.telvatia.mirtv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: both stand-ins, the app as the manifest declares it, the splash, then
 * the home screen written to target/home.png and its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServers.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // peek rather than get leaves the started intent in place for TestServers.next to take.
        TestServers.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        MainActivity home = TestServers.next(splash.get(), MainActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The decor view has no size until it is measured and laid out; both match the bitmap, so
        // the whole screen lands in it.
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(TmdbTest.texts(root));
    }
}
