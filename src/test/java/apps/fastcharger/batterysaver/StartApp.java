/*
 * Walks the app from launch as a user would see it: each activity is built and set up from the
 * intent its predecessor started, and the walk continues until one starts nothing. Native graphics
 * mode makes the decor view really draw, so save can render each screen into a bitmap and write it
 * as a PNG.
 */
package apps.fastcharger.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import apps.fastcharger.batterysaver.activity.SplashActivity;

/**
 * Plays the host's part: starts the launcher activity as Android would, follows each activity it
 * starts, prints their class names and saves each screen as target/screen-N.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int n = 1; activity != null; n++) {
            // Up to 50 rounds of idling the main looper and sleeping 100 ms, roughly 5 seconds in
            // all, give a timed screen the chance to start the next one. The wait ends early once
            // a start is recorded or the activity is finishing.
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            System.out.println("activity: " + activity.getClass().getName());
            save(activity, new File("target/screen-" + n + ".png"));
            // getNextStartedActivity consumes the intent, unlike the peek above. An intent without
            // a component, such as an implicit one, ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A zero width means there has been no layout yet, and createBitmap rejects a zero size,
        // so such a screen is skipped.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file);
    }
}
