/*
 * Carries a user's new full name to event bus subscribers after a rename.
 */
package co.lannenex.feed_screen.settings_screen;

public class NameChangedEvent {

    public String name;

    public NameChangedEvent(String name) {
        this.name = name;
    }
}
