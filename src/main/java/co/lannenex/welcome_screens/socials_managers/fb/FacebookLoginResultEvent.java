package co.lannenex.welcome_screens.socials_managers.fb;

import android.content.Intent;

/**
 * The result of the Facebook login screen, posted sticky by WelcomeActivity for FacebookManager.
 */
public class FacebookLoginResultEvent {
    public int requestCode, resultCode;
    public Intent data;

    public FacebookLoginResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
