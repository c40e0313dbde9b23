/*
 * Field-less event; its constructor takes a Configuration but keeps nothing.
 */
package co.lannenex.services.events.lifecycle_events;

import android.content.res.Configuration;

public class OnConfigurationChangedEvent {
    public OnConfigurationChangedEvent(Configuration newConfig) {
    }
}
