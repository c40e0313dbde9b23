package co.lannenex.welcome_screens.log_in_fragment;

import co.lannenex.utils.ProgressView;

import rx.Observable;

interface LogInContract {

    interface View extends ProgressView {
        Observable<Void> backListener();

        Observable<Void> logInListener();

        Observable<Void> forgotPasswordListener();

        String getEmail();

        String getPassword();

        void requestFocusToEmail();
    }

    /**
     * Declares no methods. LogInPresenter wires itself up in its constructor.
     */
    interface Presenter {
    }
}
