/*
 * Kinds of navigation menu entries; MenuItemsDto parcels them by ordinal, so reordering them
 * changes parcelled meaning.
 */
package co.lannenex.feed_screen.navigation_fragment.menu;

public enum  KindOfMenuItems {
    HOME,
    MY_ACCOUNT,
    CREATE_ACCOUNT,
    ABOUT_US,
    DIRECTORY,
    CONTACT_US,
    CUSTOM
}
