/*
 * Wraps Google sign-in for one activity. googleLoginUserAction builds a client and opens Google's
 * sign-in screen under RC_SIGN_IN. handleSignInResult turns the activity's result Intent into an
 * account, and requsetToken then asks for an OAuth token for that account's email. The client
 * field is set by the first call and cleared by stopClient, which also signs out.
 */
package co.lannenex.welcome_screens.socials_managers.google;

import android.content.Intent;

import co.lannenex.BaseActivity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Google sign-in: starts the sign-in screen, reads the account from its result and asks for the
 * account's token. WelcomeActivity hands the result on as GoogleLoginEvent or GoogleCancelEvent.
 */
public class GoogleLoginManager {

    /**
     * Request code for the sign-in screen; the activity's onActivityResult must compare against
     * this same value to recognise the reply.
     */
    public static final int RC_SIGN_IN = 9001;
    private static final String SCOPES = "oauth2:profile email";

    private BaseActivity activity;
    private GoogleSignInClient client;

    public GoogleLoginManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void googleLoginUserAction() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(activity, options);
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public Observable<GoogleSignInAccount> handleSignInResult(Intent data) {
        // getResult(ApiException.class) throws when sign-in failed or was cancelled, so the
        // failure reaches the subscriber's onError. No scheduler is chosen here, so it runs on the
        // subscribing thread.
        return Observable.fromCallable(() -> GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
    }

    /**
     * The token is fetched off the main thread, as Google asks.
     */
    public Observable<String> requsetToken(String email) {
        return Observable.fromCallable(() -> GoogleAuthUtil.getToken(activity, email, SCOPES))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void stopClient() {
        if (client != null) {
            client.signOut();
            // Clearing the field makes a second call do nothing until googleLoginUserAction builds
            // a new client.
            client = null;
        }
    }
}
