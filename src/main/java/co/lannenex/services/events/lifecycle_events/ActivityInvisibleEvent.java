/*
 * Field-less event class; subscribers can match it only by its type.
 */
package co.lannenex.services.events.lifecycle_events;

public class ActivityInvisibleEvent {
}
