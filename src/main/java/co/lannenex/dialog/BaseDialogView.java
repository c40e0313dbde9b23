package co.lannenex.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.lannenex.R;
import co.lannenex.utils.LayoutHelper;

/**
 * The dialog's visible frame (its window background is transparent): a card whose content container
 * holds the shown view.
 */
public class BaseDialogView extends FrameLayout {

    private final FrameLayout contentContainer;

    public BaseDialogView(Context context) {
        super(context);
        int margin = LayoutHelper.dpToPx(24);
        setPadding(margin, margin, margin, margin);

        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundResource(R.drawable.dialog_background);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }
}
