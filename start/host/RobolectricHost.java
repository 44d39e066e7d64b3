/*
 * The start run's host: Robolectric plays the Android device. It serves the sample catalogue of
 * stubs/catalogue-data, starts the manifest's launcher activity as a launcher would (following
 * each activity that the app starts), lets the app's clock run, then saves a picture of the screen
 * to target/start/screen.png and prints the texts that are visible. The Firebase stand-ins read
 * stubs/settings.json (-Dstubs.settings). Run it with: mvn -q test-compile exec:exec@start
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import catalogue.CatalogueServer;

/**
 * Native graphics mode makes Robolectric draw real pixels, so the screen picture taken below shows
 * the actual layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobolectricHost {

    /**
     * Runs the single test through JUnitCore so the host can start from exec: each failure's stack
     * trace is printed, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RobolectricHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server is up before any activity starts, so the app's first requests reach it; the
        // finally block stops it even when the run throws.
        CatalogueServer server = new CatalogueServer(new File("stubs/catalogue-data")).start(new File("stubs/catalogue-tls.p12"));
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Asks the package manager for this app's launcher activity only; setClassName then
            // gives the intent the component that the loop reads.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity activity = null;
            // Follows up to five activities: each is built through setup, the main looper gets
            // five seconds of app time, and any activity it started becomes the next one. The loop
            // ends when none was started, so the picture is of the last activity built.
            for (int i = 0; intent != null && i < 5; i++) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            // The picture has the size of the decor view after layout; a zero width or height
            // would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream png = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", picture: " + out);
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the views depth first and stops at any view that is not visible, so hidden subtrees
     * print nothing; a text view prints its text, else its hint in brackets, else nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
