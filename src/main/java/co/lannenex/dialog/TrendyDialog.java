package co.lannenex.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog DialogShower shows; a plain Dialog, so requestWindowFeature works before
 * setContentView.
 */
public class TrendyDialog extends Dialog {

    public TrendyDialog(Context context) {
        super(context);
    }
}
