package co.lannenex.welcome_screens.socials_managers.google;

import android.content.Intent;

/**
 * The result Intent of a finished Google sign-in, posted by WelcomeActivity.
 */
public class GoogleLoginEvent {
    public Intent intent;

    public GoogleLoginEvent(Intent intent) {
        this.intent = intent;
    }
}
