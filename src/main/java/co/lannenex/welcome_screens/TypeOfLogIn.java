/*
 * Declares three login constants; no behavior is attached to them.
 */
package co.lannenex.welcome_screens;

public enum TypeOfLogIn {
    LOG_IN,SKIP,OUT;
}
