package co.lannenex.feed_screen.home_screen.dtos;

/**
 * Event for initialization Realm  processing
 */

public class InitRealmListEvent {
    /**
     * Has no fields; the event type alone is the signal.
     */
    public InitRealmListEvent() {

    }
}
