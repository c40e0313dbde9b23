/*
 * Four transition animation kinds: none, fade, and two slide directions.
 */
package co.lannenex.services.navigation;

public enum ScreenAnimType {
    NONE_TYPE,
    FADE_TYPE,
    RIGHT_TO_LEFT_TYPE,
    LEFT_TO_RIGHT_TYPE 
}
