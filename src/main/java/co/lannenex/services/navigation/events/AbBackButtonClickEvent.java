/*
 * Field-less event class; subscribers can match it only by its type.
 */
package co.lannenex.services.navigation.events;

public class AbBackButtonClickEvent {
}
