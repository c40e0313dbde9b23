/*
 * Pairs the registration screen's view and presenter interfaces. The view exposes user actions as
 * Observables, gives the entered values as strings, and shows progress and per-field errors. The
 * presenter is driven by the fragment's lifecycle calls and by the Google sign-in flow.
 */
package co.lannenex.welcome_screens.registration_screen;

import android.content.Intent;

import co.lannenex.utils.ProgressView;

import rx.Observable;

public interface RegistrationContract {
    /**
     * Extends ProgressView, and showProgress is declared again below.
     */
    interface View extends ProgressView {
        CannonballTwitterLoginButton getTwitterIV();

        Observable<Void> facebookListener();

        Observable<Void> instagramListener();

        Observable<Void> googleListener();

        Observable<Void> signUpListener();

        Observable<Void> backListener();

        Observable<Void> privacyListener();

        Observable<CharSequence> firstPassListener();

        Observable<CharSequence> secondPassListener();

        void showProgress(boolean isVisible);

        String getEmail();

        String getName();

        String getFirstPassword();

        String getSecondPassword();

        void focusFirstPasswordMin();

        void focusSecondPasswordMin();

        void focusSecondPassword();

        void focusEmail();

        void focusFullName();
    }

    interface Presenter {
        void start();

        void stop();

        void resume();

        /**
         * Receives the Intent that carries the Google sign-in outcome, so the presenter can finish
         * that login.
         */
        void passGoogleLoginResult(Intent data);

        void loginWithGoogle();
    }

}
