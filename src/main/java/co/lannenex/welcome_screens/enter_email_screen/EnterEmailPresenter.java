/*
 * Drives the email-entry screen. Back clicks post a back event on the bus. Send clicks validate
 * the typed email, then send it with the social credentials saved in Hawk to request a user token.
 * On success it stores the login state and user info, navigates to the main screen, and registers
 * the device's push id once OneSignal supplies it. The progress bar is shown around each request.
 */
package co.lannenex.welcome_screens.enter_email_screen;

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
import rx.functions.Action1;

public class EnterEmailPresenter implements EnterEmailContract.Presenter {

    EnterEmailContract.View view;
    BaseActivity activity;
    private EventBus eventBus;
    AuthModel authModel;

    EnterEmailPresenter(EnterEmailContract.View view, BaseActivity activity, EventBus eventBus) {
        this.view = view;
        this.activity = activity;
        this.eventBus = eventBus;
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
        initListeners();
    }

    /**
     * Called once from the constructor, so the click handlers are live as soon as the presenter
     * exists.
     */
    private void initListeners() {
        view.backListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                eventBus.post(new AbBackButtonClickEvent());
            }
        });
        view.sendBtnListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tryToForgot();
            }
        });

    }

    private void tryToForgot() {
        String email = view.getEmail();
        // The email needs at least 4 characters and must pass AuthModel.isEmailValid. For example,
        // "a@b" has 3 characters, fails the length check, and only moves focus back to the field.
        if(email.length() >= 4 && AuthModel.isEmailValid(email)) {
            view.showProgress(true);
            // The token request runs only when Hawk holds credentials under ENTER_EMAIL_USER.
            if (Hawk.contains(Constants.ENTER_EMAIL_USER)) {
                EnterObject object = Hawk.get(Constants.ENTER_EMAIL_USER);
                // The stored EnterObject carries the network, its token and an optional secret,
                // and is passed together with the typed email.
                authModel.getTokenBySocial(object, email).subscribe(new Subscriber<UserResponse>() {
                    @Override public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showProgress(false);
                        view.requestFocusToEmail();
                        StandartErrorUtils.requestOnError(throwable, activity);

                  }

                    @Override
                    public void onNext(final UserResponse userResponse) {
                        view.showProgress(false);
                        // The login state and user info are saved before the OneSignal call and
                        // before navigating away.
                        Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                        WorkWithUserInfo.saveUserInfo(userResponse, activity);
                        // get user device id
                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                            @Override public void idsAvailable(String userId, String registrationId) {
                                view.showProgress(true);
                                // Sends the user key and the OneSignal user id, and the onNext
                                // result is ignored.
                                authModel.registerUserDevice(userResponse.getKey(), userId, true)
                                    .subscribe(new Subscriber<DetailDTO>() {
                                        @Override
                                        public void onCompleted() {
                                            view.showProgress(false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            view.showProgress(false);
                                            StandartErrorUtils.requestOnError(e, activity, true);
                                        }

                                        @Override
                                        public void onNext(DetailDTO detailDTO) {

                                        }
                                    });
                            }
                        });
                        activity.getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
                }
            });
          }
        } else {
            // Invalid input only returns focus to the email field and shows no message.
            view.requestFocusToEmail();
        }

    }

}
