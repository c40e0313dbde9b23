/*
 * Field-less event; its constructor takes the focus flag but keeps nothing.
 */
package co.lannenex.services.events.lifecycle_events;

public class OnWindowFocusChangedEvent {
    public OnWindowFocusChangedEvent(boolean hasFocus) {
    }
}
