/*
 * Turns system connectivity broadcasts into ConnectivityStateChangedEvent posts on an EventBus and
 * answers direct queries about the active network. register adds a subscriber to the bus and then
 * makes sure one receiver exists; the receiver remembers the last connected and mobile flags and
 * posts only when either differs from a fresh read. The event carries no data, so subscribers call
 * isConnected, isMobileNetworkUsed or getNetworkType to learn the new state. unregister removes
 * the receiver once the bus has no subscriber left for the event.
 */
package co.lannenex.services.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.lannenex.services.events.EventBusCreator;

import de.greenrobot.event.EventBus;

/**
 * One broadcast receiver serves every subscriber. The first register() creates it and the
 * unregister() of the last subscriber removes it. An event is posted only when the connected or
 * mobile state actually changes.
 */
public class ConnectivityNotifier {

    private static final String TAG = ConnectivityNotifier.class.getSimpleName();

    private final EventBus eventBus;

    private final ConnectivityManager connectivityManager;

    /**
     * Null whenever no receiver is registered; registerReceiver and unregisterReceiver use this as
     * their only flag.
     */
    private BroadcastReceiver broadcastReceiver;

    private final Context context;

    public ConnectivityNotifier(Context context) {
        eventBus = EventBusCreator.createDefault();

        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void registerReceiver() {
        // Without this check each register call would add another receiver, and every change would
        // be posted once per receiver.
        if (broadcastReceiver == null) {
            IntentFilter networkIntentFilter = new IntentFilter();
            networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            broadcastReceiver = new BroadcastReceiver() {

                private boolean connected;
                private boolean mobile;

                {
                    // Seeding from the current network means a broadcast that reports the same
                    // state as at registration posts nothing.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    updateInternalState(networkInfo);
                }

                private void updateInternalState(NetworkInfo networkInfo) {
                    connected = isConnected(networkInfo);
                    mobile = isMobileNetworkUsed(networkInfo);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    boolean connectedNow = isConnected(networkInfo);
                    boolean mobileNow = isMobileNetworkUsed(networkInfo);

                    // Example: on Wi-Fi, connected is true and mobile is false; switching to
                    // mobile data reads true and true, so mobile differs and one event is posted;
                    // moving between two Wi-Fi networks keeps both flags and posts nothing.
                    if (connected != connectedNow || mobile != mobileNow) {
                        updateInternalState(networkInfo);
                        notifyListeners(new ConnectivityStateChangedEvent());
                    }
                }
            };
            context.registerReceiver(broadcastReceiver, networkIntentFilter);
        }
    }

    private void unregisterReceiver() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            // Cleared so a later register builds a new receiver whose flags are seeded afresh.
            broadcastReceiver = null;
        }
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return isConnected(networkInfo);
    }

    /**
     * Returns true when the active network's type is Wi-Fi or mobile, without checking
     * isConnected; it returns false when there is no active network or the type is anything else.
     */
    public boolean isWifiOrNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isMobileNetworkUsed() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return isMobileNetworkUsed(networkInfo);
    }

    private boolean isMobileNetworkUsed(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public int getNetworkType() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns -1 when nothing is connected, otherwise one of the ConnectivityManager TYPE_
        // constants.
        return networkInfo != null && networkInfo.isConnected() ? networkInfo.getType() : -1;
    }

    public void notifyListeners(ConnectivityStateChangedEvent event) {
        eventBus.post(event);
    }

    public void register(Object subscriber) {
        // The subscriber is added before the receiver exists, and because the receiver posts only
        // on a change, registering produces no immediate event.
        eventBus.register(subscriber);
        registerReceiver();
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
        // The receiver stays while any subscriber for this event type remains on the bus.
        if (!eventBus.hasSubscriberForEvent(ConnectivityStateChangedEvent.class)) {
            unregisterReceiver();
        }
    }

}
