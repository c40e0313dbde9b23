package co.lannenex.welcome_screens.forgot_password_screen;

import co.lannenex.utils.ProgressView;

import rx.Observable;

interface ForgotPasswordContract {

    interface View extends ProgressView {
        Observable<Void> backListener();

        Observable<Void> resetListener();

        String getEmail();

        void requestFocusToEmail();
    }

    /**
     * Declares no methods. ForgotPasswordPresenter wires itself up in its constructor.
     */
    interface Presenter {
    }
}
