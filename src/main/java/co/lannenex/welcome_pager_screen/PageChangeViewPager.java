package co.lannenex.welcome_pager_screen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that tells its listener whether a page change came from the user's swipe, and that
 * can scroll to the next page over a given duration.
 */
public class PageChangeViewPager extends ViewPager {

    public interface PagerStateListener {
        void onPageChanged(int selectedPage, boolean fromUser);
    }

    private PagerStateListener pagerStateListener;
    private final DurationScroller scroller;
    private boolean dragging;

    public PageChangeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context);
        try {
            // ViewPager has no API for its settle duration; its scroller is swapped for one that
            // takes it.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    dragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pagerStateListener != null) {
                    pagerStateListener.onPageChanged(position, dragging);
                }
            }
        });
    }

    public void setOnPageChangedListener(PagerStateListener listener) {
        pagerStateListener = listener;
    }

    /**
     * Scrolls one page on, taking durationMs; the listener hears it with fromUser false.
     */
    public void smoothScrollNext(int durationMs) {
        dragging = false;
        scroller.fixedDuration = durationMs;
        setCurrentItem(getCurrentItem() + 1, true);
        scroller.fixedDuration = -1;
    }

    private static class DurationScroller extends Scroller {

        int fixedDuration = -1;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration < 0 ? duration : fixedDuration);
        }
    }
}
