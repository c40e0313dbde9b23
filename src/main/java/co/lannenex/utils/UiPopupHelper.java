/*
 * Shows short toasts whose view is a padded TextView with white text on the toast background
 * drawable, placed at the bottom unless a gravity is given.
 */
package co.lannenex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import co.lannenex.R;

public class UiPopupHelper {

    public static void showCustomToast(Context context, String text) {
        showCustomToast(context, text, Gravity.BOTTOM);
    }

    /**
     * A toast with its own view, since Android places only such toasts at the given gravity.
     */
    public static void showCustomToast(Context context, String text, int gravity) {
        int padding = LayoutHelper.dpToPx(12);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundResource(R.drawable.toast_background);

        // makeText only supplies the toast; setView then replaces its text with the styled view.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(textView);
        // Non-centred toasts sit 64dp from their edge, while centred ones get no offset so they
        // stay in the middle.
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : LayoutHelper.dpToPx(64));
        toast.show();
    }
}
