/*
 * Entry point of the sign-in flow. onCreate reads the saved login state from Hawk. A logged-in
 * user or a guest goes to MAIN and this activity finishes; anyone else gets the last welcome
 * fragment restored. onActivityResult passes social-login results to the bus: Twitter and Facebook
 * results as sticky events, Google results as plain events split by result code. attachBaseContext
 * wraps the context in Calligraphy so inflated views get its fonts.
 */
package co.lannenex.welcome_screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.welcome_screens.socials_managers.fb.FacebookLoginResultEvent;
import co.lannenex.welcome_screens.socials_managers.google.GoogleCancelEvent;
import co.lannenex.welcome_screens.socials_managers.google.GoogleLoginEvent;
import co.lannenex.welcome_screens.socials_managers.google.GoogleLoginManager;
import co.lannenex.welcome_screens.socials_managers.twitter.TwitterLoginResultEvent;

import com.orhanobut.hawk.Hawk;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the sign-in screens. A signed-in user or a guest goes straight on to the feed.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // When nothing is stored, as on a first launch, the state defaults to OUT and the welcome
        // flow is shown.
        TypeOfLogIn typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        if (typeOfLogIn == TypeOfLogIn.LOG_IN || typeOfLogIn == TypeOfLogIn.SKIP) {
            getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
            // finish plus return stops any fragment from loading, and keeps this activity off the
            // back stack behind MAIN.
            finish();
            return;
        }

        // Opens the welcome screen last shown, when it is one of this activity's own.
        Screen screen = Hawk.get(Constants.FRAGMENT_KEY, Screen.CREATE_ACCOUNT);
        switch (screen) {
            case REGISTRATION:
            case LOG_IN:
            case FORGOT_PASSWORD:
            case ENTER_EMAIL:
            case PRIVACY_POLICY:
                break;
            // Any stored screen not listed above falls back to CREATE_ACCOUNT.
            default:
                screen = Screen.CREATE_ACCOUNT;
        }
        getNavigationController().navigateTo(screen, ScreenType.FRAGMENT);
    }

    /**
     * Hands the sign-in screens' results to the presenters and managers listening on the bus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.TWITTER_REQUEST_CODE:
                // Sticky, so a listener that registers after the result arrives still receives it.
                // FacebookManager removes the sticky event itself once it handles it.
                getEventBus().postSticky(new TwitterLoginResultEvent(requestCode, resultCode, data));
                break;
            case Constants.FACEBOOK_REQUEST_CODE:
                getEventBus().postSticky(new FacebookLoginResultEvent(requestCode, resultCode, data));
                break;
            case GoogleLoginManager.RC_SIGN_IN:
                if (resultCode == RESULT_OK) {
                    // Google events are not sticky, so only subscribers registered at this moment
                    // receive them.
                    getEventBus().post(new GoogleLoginEvent(data));
                } else {
                    getEventBus().post(new GoogleCancelEvent());
                }
                // Request codes not listed here are left to super only.
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Without this wrap, Calligraphy's fonts would not reach this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
