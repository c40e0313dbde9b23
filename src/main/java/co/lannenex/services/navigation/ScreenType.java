/*
 * How a Screen is opened: as an activity, a fragment, or outside.
 */
package co.lannenex.services.navigation;

public enum ScreenType {
    ACTIVITY,
    FRAGMENT,
    OUTSIDE
}
