package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.synenix.indianwebbrowserbest.APINSO_StartPageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The README's start command (not part of the test suite): starts the stand-in server on loopback,
 * points the app at it, launches the launcher under Robolectric, follows the screens it opens until
 * the app settles, prints the screen reached and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        server.pointApp();
        try {
            Activity activity = Robolectric.buildActivity(APINSO_StartPageActivity.class).setup().get();
            System.out.println("Started: " + activity.getClass().getSimpleName());
            // Idle the main looper every 10 ms. 500 quiet rounds (about 5 s) with no new screen
            // counts as settled.
            for (int i = 0; i < 500; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                    System.out.println("Opened: " + activity.getClass().getSimpleName());
                    // A new screen restarts the quiet count, so the 500 rounds are always measured
                    // from the last screen opened.
                    i = 0;
                }
            }
            System.out.println("Screen reached: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap throws on a zero width or height, which a root that was never
            // laid out reports, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            // Runs even if the launch or the picture fails, so the server never outlives the run.
            server.stop();
        }
    }
}
