package co.lannenex.welcome_screens.socials_managers.google;

/**
 * Posted by WelcomeActivity when the Google sign-in was cancelled.
 */
public class GoogleCancelEvent {
}
