/*
 * Field-less event; its constructor takes a Bundle but keeps nothing.
 */
package co.lannenex.services.events.lifecycle_events;

import android.os.Bundle;

public class OnCreateCompletedEvent {
    public OnCreateCompletedEvent(Bundle savedInstanceState) {
    }
}
