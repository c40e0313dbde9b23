package co.lannenex.dialog.events;

/*
 * Posted when should hide currently shown dialog
 */

public class HideDialogEvent {
}
