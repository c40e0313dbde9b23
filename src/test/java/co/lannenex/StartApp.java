/*
 * Boots the app inside Robolectric for a manual look. It starts the stub server on port 8000 and
 * creates the launcher activity, then lets queued main-thread work run. It then lays the window
 * out at 1080 by 1920, prints the visible texts and writes the drawn window to
 * target/start-screen.png.
 */
package co.lannenex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lannenex.welcome_pager_screen.WelcomePagerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start, not a test (its name keeps it out of the suite): runs the stub server, then the
 * launcher as Android would, prints the texts the screen shows and saves a screenshot.
 * Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start(8000);
        WelcomePagerActivity activity = Robolectric.buildActivity(WelcomePagerActivity.class).setup().get();
        // Idling the paused main looper runs what onCreate and onResume posted, before anything is
        // measured.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Nothing has given the window a size, so the decor view is measured and laid out by hand
        // at exactly the bitmap's size, which lets draw fill the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skipping GONE and INVISIBLE views prunes whole subtrees, so texts of hidden parts are
        // not printed; the walk is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Screen text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
