package co.lannenex.dialog.events;

/*
 * Posted when some kind of dialog view was dismissed
 */

public class DialogWasDissmisedEvent {
}
