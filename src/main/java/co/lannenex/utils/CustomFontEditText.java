package co.lannenex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Calligraphy sets its font through setTypeface (it is registered with
 * addCustomViewWithSetTypeface).
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
