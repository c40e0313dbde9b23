package co.lannenex.welcome_screens.socials_managers.fb;

/**
 * Posted by FacebookManager with the access token of a successful Facebook login.
 */
public class FacebookFragmentEvent {
    public String token;

    public FacebookFragmentEvent(String token) {
        this.token = token;
    }
}
