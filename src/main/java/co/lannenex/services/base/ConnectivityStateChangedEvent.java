/*
 * Data-free event that ConnectivityNotifier posts when the connected or mobile state changes.
 */
package co.lannenex.services.base;

public class ConnectivityStateChangedEvent {
}
