/*
 * Event object that holds the View passed to its constructor in a public field.
 */
package co.lannenex.dialog.events;

import android.view.View;

public class ShowDialogEvent {
    public View view;

    public ShowDialogEvent(View view) {
        this.view = view;
    }
}
