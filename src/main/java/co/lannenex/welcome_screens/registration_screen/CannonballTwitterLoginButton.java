package co.lannenex.welcome_screens.registration_screen;

import android.content.Context;
import android.util.AttributeSet;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * The Twitter login button of the welcome screens, styled by the layouts that hold it. A click
 * starts the Twitter login for result; the result comes back through WelcomeActivity as a sticky
 * TwitterLoginResultEvent, which the presenters pass to onActivityResult.
 */
public class CannonballTwitterLoginButton extends TwitterLoginButton {

    public CannonballTwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
