/*
 * Launches the app's launcher activity under Robolectric, found through the package manager from
 * the manifest's launch intent, and builds it with that same intent. It then lets a number of game
 * days pass, set by the "days" system property and 3 when it is unset, by advancing the main
 * looper one second each. Finally it draws the window's decor view into a bitmap and writes it as
 * PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package solbevia.taiwansimulatorsecond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, with Robolectric as the host: it launches the manifest's launcher activity,
 * lets -Ddays game days pass and saves a picture of the screen as target/religion.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Unchecked: the launcher component's class name is loaded and assumed to be an Activity.
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        int days = Integer.getInteger("days", 3);
        for (int i = 0; i < days; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        // The decor view's size is known only after setup has laid it out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Relative to the working directory; FileOutputStream throws if the target directory does
        // not exist.
        File file = new File("target/religion.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen after " + days + " game days saved to " + file);
    }
}
