package co.lannenex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Calligraphy sets its font through setTypeface (it is registered with
 * addCustomViewWithSetTypeface).
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
