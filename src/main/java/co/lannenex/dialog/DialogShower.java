/*
 * Shows an arbitrary view inside a TrendyDialog and shows or hides it in response to event-bus
 * events. A ShowDialogEvent opens the dialog only when none is showing. A HideDialogEvent hides
 * the keyboard and dismisses the dialog. Any dismissal clears the content and posts
 * DialogWasDissmisedEvent. The dialog field may still point at a dismissed dialog, which causes no
 * harm because the show check uses isShowing.
 */
package co.lannenex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import co.lannenex.BaseActivity;
import co.lannenex.dialog.events.DialogWasDissmisedEvent;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;

public class DialogShower {

    private TrendyDialog dialog;
    private BaseActivity context;

    public DialogShower(BaseActivity context) {
        this.context = context;
    }

    public void showDialog(View view) {

        dialog = new TrendyDialog(context);
        BaseDialogView dialogView = new BaseDialogView(context);
        final ViewGroup contentContainer = dialogView.getContentContainer();
        // The dismiss listener detaches the view again, since addView fails for a view that still
        // has a parent.
        contentContainer.addView(view);

        // The listener reads the dialog field when the click happens, when it may already be null;
        // hideSoftKeyboard allows for that.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard(context, dialog);
            }
        });
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                contentContainer.removeAllViews();
                context.getEventBus().post(new DialogWasDissmisedEvent());
            }
        });
        dialog.show();
    }

    public void onEvent(ShowDialogEvent showDialogEvent) {
        if (dialog == null || !dialog.isShowing()) {
            showDialog(showDialogEvent.view);
        }
    }

    public void onEvent(HideDialogEvent event) {
        context.hideKeyboard();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void hideSoftKeyboard(Context activity, TrendyDialog dialog) {
        // Needs the focused view's window token; with no dialog, or no focused view, it does
        // nothing.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (dialog != null)
            if (dialog.getCurrentFocus() != null)
                //Find the currently focused view, so we can grab the correct window token from it.
                inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
    }


}
