// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, 1.3.x), which is not served: a RecyclerView
// that snaps its items to the centre and hands each item's distance from the centre to the item transformer.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {

    private ScaleTransformer itemTransformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(com.yarolegovich.discretescrollview.Orientation.HORIZONTAL);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    // Named in full: RecyclerView has an Orientation annotation of its own.
    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation.layoutOrientation, false));
    }

    /**
     * The stand-in snaps at the RecyclerView's own speed, so the time is not used.
     */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getLayoutManager().canScrollHorizontally();
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            itemTransformer.transformItem(child, size == 0 ? 0 : (childCentre - centre) / size);
        }
    }
}
