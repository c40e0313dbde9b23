package co.lannenex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.HasTypeface;

/**
 * Calligraphy sets its font through HasTypeface's setTypeface(Typeface), which TextView already
 * has (it is also registered with addCustomViewWithSetTypeface).
 */
public class CustomFontEditText extends EditText implements HasTypeface {

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
