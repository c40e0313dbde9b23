/*
 * Defines the contract for the create-account screen. The view exposes click streams and the
 * sign-in button itself, and the presenter receives lifecycle calls plus the Intent returned by a
 * sign-in activity.
 */
package co.lannenex.welcome_screens.create_account;

import android.content.Intent;

import co.lannenex.utils.ProgressView;
import co.lannenex.welcome_screens.registration_screen.CannonballTwitterLoginButton;

import rx.Observable;

interface CreateAccContract {

  interface View extends ProgressView{

    Observable<Void> withEmailListener();

    Observable<Void> loginListener();

    Observable<Void> skipListener();

    CannonballTwitterLoginButton getTwitterIV();

    Observable<Void> facebookListener();

    Observable<Void> instagramListener();

    Observable<Void> googleListener();

  }

  interface Presenter {

    void start();

    void stop();

    void resume();

    void destroy();

    void loginWithGoogle();

    void passGoogleLoginResult(Intent data);
  }
}
