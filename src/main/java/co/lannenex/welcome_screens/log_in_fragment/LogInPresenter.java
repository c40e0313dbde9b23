/*
 * Handles three clicks. Back posts AbBackButtonClickEvent, forgot-password opens that fragment,
 * and log-in checks the email before calling AuthModel.login. On success, the LOG_IN state is
 * stored, so WelcomeActivity skips straight to MAIN next time. The user info is saved, the device
 * is registered once OneSignal has its ids, and MAIN is opened. The progress bar's visibility
 * keeps a second tap from sending a second request.
 */
package co.lannenex.welcome_screens.log_in_fragment;

import co.lannenex.BaseActivity;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.WorkWithUserInfo;
import co.lannenex.welcome_screens.AuthModel;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Signs in with email and password; a bad email only refocuses the field, server errors show the
 * error dialog.
 */
class LogInPresenter implements LogInContract.Presenter {

    LogInContract.View view;
    BaseActivity activity;
    private EventBus eventBus;
    AuthModel authModel;

    LogInPresenter(LogInContract.View view, BaseActivity activity, EventBus eventBus) {
        this.view = view;
        this.activity = activity;
        this.eventBus = eventBus;
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
        initListeners();
    }

    private void initListeners() {
        view.backListener().subscribe(aVoid -> eventBus.post(new AbBackButtonClickEvent()));
        // The forgot-password screen opens as a fragment inside the same activity.
        view.forgotPasswordListener().subscribe(aVoid -> activity
                .getNavigationController()
                .navigateTo(Screen.FORGOT_PASSWORD, ScreenType.FRAGMENT));
        view.logInListener().subscribe(aVoid -> {
            // While a login request is running, further taps are ignored.
            if (!view.isProgressBarVisible()) {
                logIn();
            }
        });
    }

    private void logIn() {
        String email = view.getEmail();
        // For example, "x@y" is 3 characters, so it only refocuses the email field. The password
        // is not checked here, so even an empty one is sent to the server.
        if (email.length() < 4 || !AuthModel.isEmailValid(email)) {
            view.requestFocusToEmail();
            return;
        }
        view.showProgress(true);
        // The password is read only at submit time, after the email has passed.
        authModel.login(email, view.getPassword()).subscribe(new Subscriber<UserResponse>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                // Hiding the progress bar on error makes the log-in button usable again.
                view.showProgress(false);
                StandartErrorUtils.requestOnError(e, activity);
            }

            @Override
            public void onNext(UserResponse userResponse) {
                view.showProgress(false);
                // Same success path as the other sign-ins: save the session, register the device in
                // the background, go to MAIN.
                Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                // The user info is saved from the sign-in reply before leaving this screen.
                WorkWithUserInfo.saveUserInfo(userResponse, activity);
                // The callback runs whenever OneSignal has the ids, possibly after navigation. It
                // registers the OneSignal user id with the server, using the key from the sign-in
                // reply.
                OneSignal.idsAvailable((userId, registrationId) -> authModel
                        .registerUserDevice(userResponse.getKey(), userId, true)
                        .subscribe(new Subscriber<DetailDTO>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed device registration still shows the standard error
                                // handling through the activity.
                                StandartErrorUtils.requestOnError(e, activity);
                            }

                            @Override
                            public void onNext(DetailDTO detailDTO) {
                            }
                        }));
                // Navigation does not wait for device registration to finish.
                activity.getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
            }
        });
    }
}
