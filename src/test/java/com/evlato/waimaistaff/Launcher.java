package com.evlato.waimaistaff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evlato.waimaistaff.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part in starting the app (not a test: the test run leaves it out by its name):
 * starts the launcher against the replacement backend, lets its timer run, reports the screen it
 * opens and saves a screenshot of it to target/launcher.png.
 * Run: mvn -B test -Dtest=Launcher -DredirectTestOutput=false -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The sleep has to outlast the splash screen's timer; if it is too short, no activity has
        // started yet and next is null on the following lines.
        Thread.sleep(3300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started screen is rebuilt from its intent's class name, so any extras the splash put
        // on the intent reach it unchanged.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        // A decor view that was never laid out has zero width or height, and createBitmap throws
        // on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + screen.getClass().getSimpleName() + " (screenshot: target/launcher.png)");
    }
}
