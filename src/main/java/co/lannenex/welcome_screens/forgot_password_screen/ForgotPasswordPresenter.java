/*
 * Handles the forgot-password screen. The back click posts AbBackButtonClickEvent. The reset click
 * checks the email, shows progress, calls AuthModel.forgot, and then shows the server's detail
 * text in a toast or hands the error to StandartErrorUtils. The progress bar's visibility doubles
 * as the busy flag.
 */
package co.lannenex.welcome_screens.forgot_password_screen;

import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.welcome_screens.AuthModel;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Asks the server to send a password reset link and shows its reply.
 */
class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {

    ForgotPasswordContract.View view;
    BaseActivity activity;
    private EventBus eventBus;
    AuthModel authModel;

    ForgotPasswordPresenter(ForgotPasswordContract.View view, BaseActivity activity, EventBus eventBus) {
        this.view = view;
        this.activity = activity;
        this.eventBus = eventBus;
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
        initListeners();
    }

    private void initListeners() {
        // The back click is handled by whatever listens for this event on the bus.
        view.backListener().subscribe(aVoid -> eventBus.post(new AbBackButtonClickEvent()));
        view.resetListener().subscribe(aVoid -> {
            // A visible progress bar means a request is still running, so repeated taps are
            // ignored and one tap sends one request.
            if (!view.isProgressBarVisible()) {
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        String email = view.getEmail();
        // Emails shorter than 4 characters fail before the format check. For example, "a@b" is 3
        // characters, so it only refocuses the field and no request is sent.
        if (email.length() < 4 || !AuthModel.isEmailValid(email)) {
            view.requestFocusToEmail();
            return;
        }
        // Progress is shown before subscribing, so the guard on the reset click blocks repeat taps
        // until the request ends.
        view.showProgress(true);
        authModel.forgot(email).subscribe(new Subscriber<DetailDTO>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                // On error, the progress bar is hidden first so that the reset button works again.
                view.showProgress(false);
                StandartErrorUtils.requestOnError(e, activity);
            }

            @Override
            public void onNext(DetailDTO detailDTO) {
                view.showProgress(false);
                // The server's detail message, such as a confirmation that the link was sent,
                // appears at the bottom.
                UiPopupHelper.showCustomToast(activity, detailDTO.getDetail(), Gravity.BOTTOM);
            }
        });
    }
}
