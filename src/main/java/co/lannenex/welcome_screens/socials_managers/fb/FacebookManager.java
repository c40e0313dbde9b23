package co.lannenex.welcome_screens.socials_managers.fb;

import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.utils.UiPopupHelper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * Starts the Facebook login and, once the login screen's result comes back through the bus, posts
 * the access token as a FacebookFragmentEvent.
 */
public class FacebookManager {

    private BaseActivity activity;
    private EventBus eventBus;
    private CallbackManager callbackManager;

    public FacebookManager(BaseActivity activity, EventBus eventBus) {
        this.activity = activity;
        this.eventBus = eventBus;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookManager.this.eventBus.post(new FacebookFragmentEvent(loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                UiPopupHelper.showCustomToast(FacebookManager.this.activity,
                        FacebookManager.this.activity.getString(R.string.internet_error), Gravity.BOTTOM);
            }
        });
    }

    public void loginViaFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Several managers can be registered on one bus at once; the first to remove the sticky result
     * handles it, so one login posts one token.
     */
    public void onEvent(FacebookLoginResultEvent event) {
        if (eventBus.removeStickyEvent(event)) {
            callbackManager.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }
}
