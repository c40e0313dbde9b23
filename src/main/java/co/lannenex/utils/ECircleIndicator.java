/*
 * Draws a horizontal row of dots, one per page of a RecyclerViewPager, and repaints when the page
 * changes. setViewPager reads the page count and current position, then registers the view as the
 * pager's listener. OnPageChanged only moves the current index. onMeasure and onDraw use the same
 * row-width formula, so the row is centred in the measured space.
 */
package co.lannenex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * One dot per page of a RecyclerViewPager; the current page's dot is filled.
 */
public class ECircleIndicator extends View implements RecyclerViewPager.OnPageChangedListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * With a density of 2, the radius is 6px and the gap is 12px.
     */
    private final int radius = LayoutHelper.dpToPx(3);
    private final int gap = LayoutHelper.dpToPx(6);
    private RecyclerViewPager pager;
    private int count;
    private int current;

    public ECircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the page count, so the pager's adapter must be set first. May be called again with a
     * new adapter or pager.
     */
    public void setViewPager(RecyclerViewPager viewPager) {
        if (pager != null) {
            // Detaching from the previous pager keeps an old pager from moving the dots after a
            // switch.
            pager.removeOnPageChangedListener(this);
        }
        pager = viewPager;
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
        // A negative position is clamped to 0 so that a dot is still highlighted.
        current = Math.max(viewPager.getCurrentPosition(), 0);
        viewPager.addOnPageChangedListener(this);
        requestLayout();
        invalidate();
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        current = newPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For three pages at density 2 this is 3*12 + 2*12 = 60px plus padding. With zero pages,
        // Math.max keeps the gap term at 0, so the width is only the padding.
        int width = count * 2 * radius + Math.max(count - 1, 0) * gap + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = count * 2 * radius + Math.max(count - 1, 0) * gap;
        // The first centre is half the spare width plus one radius, measured across the view's
        // whole width.
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white and the others are white at alpha 120 of 255.
            paint.setColor(i == current ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
