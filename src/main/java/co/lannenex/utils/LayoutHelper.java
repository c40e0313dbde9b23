package co.lannenex.utils;

import android.content.Context;
import android.content.res.Resources;

public class LayoutHelper {

    /**
     * Uses the system display density, so it needs no Context.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertPixselsToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
