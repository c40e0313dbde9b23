/*
 * Drives the three-page walkthrough with its button and with synthetic swipes, and checks after
 * each move that the pager's page and the single yellow dot agree. The last press stores
 * is_first_run as false in Hawk and starts WelcomeActivity. A second launch in the same test then
 * opens WelcomeActivity straight away. Every move is settled by advancing the main looper one
 * second and then drawing the root view onto a bitmap, so the page scroll finishes before anything
 * is asserted.
 */
package co.lannenex.welcome_pager_screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import co.lannenex.R;
import co.lannenex.welcome_screens.WelcomeActivity;

import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walkthrough's pages and dots, its end, and a later launch skipping it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Test
    public void buttonAndSwipesMoveDotsAndLastPageOpensWelcome() {
        WelcomePagerActivity activity = Robolectric.buildActivity(WelcomePagerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        PageChangeViewPager pager = activity.findViewById(R.id.pager);
        View button = activity.findViewById(R.id.btn_walkthrough);
        // The adapter holds three pages, so dots 0 to 2 cover them all.
        assertEquals(3, pager.getAdapter().getCount());
        assertDots(activity, 0);
        // The first launch shows the walkthrough and starts nothing yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(button);
        assertDots(activity, 1);
        swipe(pager, true);
        assertDots(activity, 2);
        // A swipe back is followed by the button from the page the user chose.
        swipe(pager, false);
        assertDots(activity, 1);
        click(button);
        assertDots(activity, 2);
        // Reaching the last page is not enough; the flag is written only by the press made on that
        // page.
        assertFalse(Hawk.contains("is_first_run"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(button);
        assertEquals(false, Hawk.get("is_first_run"));
        assertOpensWelcome(activity);

        // Hawk storage persists within the test, so this launch sees is_first_run as false and
        // starts WelcomeActivity immediately.
        WelcomePagerActivity later = Robolectric.buildActivity(WelcomePagerActivity.class).setup().get();
        assertOpensWelcome(later);
    }

    private static void assertOpensWelcome(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Page and dots must agree: the pager's current item equals page, and only dot number page has
     * the yellow background.
     */
    private static void assertDots(Activity activity, int page) {
        assertEquals(page, ((PageChangeViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Drawables loaded from the same resource share one ConstantState, so an identity
        // comparison tells whether a dot uses the yellow drawable.
        Drawable.ConstantState yellow = activity.getDrawable(R.drawable.dot_yellow).getConstantState();
        int[] dots = {R.id.dot0, R.id.dot1, R.id.dot2};
        for (int i = 0; i < dots.length; i++) {
            Drawable background = activity.findViewById(dots[i]).getBackground();
            // Example for page 1: dot0 false, dot1 true, dot2 false. The "dotN" label names the
            // dot that failed.
            assertEquals("dot" + i, i == page, background.getConstantState() == yellow);
        }
    }

    /** Taps and lets the page scroll finish. */
    private static void click(View button) {
        button.performClick();
        settle(button);
    }

    /** Lets the page scroll run its course: time passes, then a frame is drawn. */
    private static void settle(View view) {
        // One second of looper time lets any delayed scroll steps posted by the tap or the swipe
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = view.getRootView();
        // The bitmap matches the root's laid-out size. A zero width or height would make
        // createBitmap throw, so this relies on setup() having laid the view out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void swipe(View pager, boolean toNext) {
        // A swipe to the next page runs from 90% to 10% of the width; a swipe back runs the other
        // way. With a width of 480 the forward swipe runs from 432 to 48.
        float from = pager.getWidth() * (toNext ? 0.9f : 0.1f);
        float to = pager.getWidth() * (toNext ? 0.1f : 0.9f);
        float y = pager.getHeight() / 2f;
        // Every event shares start as its down time, so the pager sees one continuous gesture.
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, 10 ms apart, each covering a further tenth of the distance. With a width of
        // 480, move 5 is at 240.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        // The lift comes 10 ms after the last move, at the end point, so the pager judges the
        // gesture from its distance and speed.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
        settle(pager);
    }
}
