/*
 * Sets the view's layout height on every frame and requests layout, so that the parent reflows as
 * the view grows or shrinks. setParams has to run before the animation starts, or from and to both
 * stay 0.
 */
package co.lannenex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from one value to another.
 */
public class VerticalAnimation extends Animation {

    private final View view;
    private int from;
    private int to;

    public VerticalAnimation(View view) {
        this.view = view;
    }

    public void setParams(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, from 0 to 200 at interpolatedTime 0.5 gives a height of 100. The cast drops
        // any fraction.
        view.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
