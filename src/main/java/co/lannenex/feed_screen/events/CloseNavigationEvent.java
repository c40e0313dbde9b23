/*
 * Empty marker class; an instance carries no data, only its type.
 */
package co.lannenex.feed_screen.events;

public class CloseNavigationEvent {
}
