/*
 * Checks that when two listeners register with the app's connectivity notifier and one then
 * unregisters, a connectivity broadcast reaches only the listener that stayed. The test sets the
 * shadowed ConnectivityManager's active network to a disconnected Wi-Fi network, sends the
 * connectivity broadcast, and runs the main looper before counting each listener's events.
 */
package co.lannenex.services.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's notifier keeps telling the subscribers that stay when another one leaves. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityNotifierTest {

    /**
     * Each Listener records every event passed to its onEvent, in arrival order, so the test can
     * count deliveries per subscriber.
     */
    public static class Listener {
        final List<ConnectivityStateChangedEvent> events = new ArrayList<>();

        public void onEvent(ConnectivityStateChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aSubscriberLeavingKeepsTheOthersInformed() {
        ConnectivityNotifier notifier = TrendyListApp.getInstance().getConnectivityNotifier();
        Listener staying = new Listener();
        Listener leaving = new Listener();
        notifier.register(staying);
        notifier.register(leaving);
        notifier.unregister(leaving);

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network gives the broadcast a state to report; only the number of
        // events is checked, not their contents.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the queued delivery; otherwise the counts could be read
        // before anything arrives.
        shadowOf(getMainLooper()).idle();
        // Exactly one event for the listener that stayed, and none for the one that left, shows
        // that unregistering removed only that listener.
        assertEquals(1, staying.events.size());
        assertEquals(0, leaving.events.size());
    }
}
