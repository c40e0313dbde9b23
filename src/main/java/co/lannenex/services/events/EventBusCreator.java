/*
 * Builds an EventBus that neither posts NoSubscriberEvent nor logs when an event has no
 * subscribers.
 */
package co.lannenex.services.events;

import de.greenrobot.event.EventBus;

public class EventBusCreator {

    public static EventBus createDefault() {
        return EventBus.builder()
                .sendNoSubscriberEvent(false)
                .logNoSubscriberMessages(false)
                .build();
    }

}
