package co.lannenex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.HasTypeface;

/**
 * Calligraphy sets its font through HasTypeface's setTypeface(Typeface), which TextView already
 * has (it is also registered with addCustomViewWithSetTypeface).
 */
public class CustomFontTextView extends TextView implements HasTypeface {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
