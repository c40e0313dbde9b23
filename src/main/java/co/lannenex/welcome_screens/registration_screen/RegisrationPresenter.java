/*
 * Drives the registration screen: it checks the email, name and two passwords from the view before
 * asking AuthModel for a registration token, and it also offers Facebook, Google, Twitter and
 * Instagram sign-in. Registration, Twitter, Facebook and Google logins all finish the same way:
 * they store the logged-in flag in Hawk, save the user info, register the device under its
 * OneSignal id and navigate to the main activity. Facebook and Google results arrive as EventBus
 * onEvent calls, which only fire between start() and stop(); a Twitter result arrives as a sticky
 * event that checkTwitterEvent() forwards to the button. resume() subscribes to the view's
 * streams, and a visible progress bar makes most clicks do nothing while a request runs.
 */
package co.lannenex.welcome_screens.registration_screen;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.ApiErrorsParser;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.Tools;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.utils.WorkWithUserInfo;
import co.lannenex.welcome_screens.AuthModel;
import co.lannenex.welcome_screens.TypeOfLogIn;
import co.lannenex.welcome_screens.enter_email_screen.EnterObject;
import co.lannenex.welcome_screens.enter_email_screen.SocialNetwork;
import co.lannenex.welcome_screens.socials_managers.fb.FacebookFragmentEvent;
import co.lannenex.welcome_screens.socials_managers.fb.FacebookManager;
import co.lannenex.welcome_screens.socials_managers.google.GoogleCancelEvent;
import co.lannenex.welcome_screens.socials_managers.google.GoogleLoginEvent;
import co.lannenex.welcome_screens.socials_managers.google.GoogleLoginManager;
import co.lannenex.welcome_screens.socials_managers.instagram.LoginInstagramActivity;
import co.lannenex.welcome_screens.socials_managers.twitter.TwitterLoginResultEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the registration contract. The view supplies Rx streams and field values, and this
 * class turns them into AuthModel requests and navigation calls.
 */
public class RegisrationPresenter implements RegistrationContract.Presenter {
    static final String TAG = RegisrationPresenter.class.getSimpleName();

    /**
     * The screen's View. Every stream, field value and progress toggle comes through it.
     */
    RegistrationContract.View view;
    BaseActivity activity;
    private EventBus eventBus;
    private FacebookManager facebookManager;
    /**
     * Twitter button taken from the view in initSocialListeners(). It stays null until resume()
     * runs, and checkTwitterEvent() relies on that.
     */
    private CannonballTwitterLoginButton btn;
    /**
     * Replaced with a new manager on every Google tap. The Google onEvent handlers and
     * passGoogleLoginResult() use whichever manager was created last.
     */
    GoogleLoginManager googleLoginManager;
    /**
     * Fetched lazily from the app's model service. initAuthModel() is also called before each
     * registration, so it is non-null whenever a request is built.
     */
    AuthModel authModel;

    public RegisrationPresenter(RegistrationContract.View view,
                                BaseActivity activity,
                                EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;

        initAuthModel();
    }

    /**
     * Idempotent: the model service is only asked once, while the field is still null.
     */
    private void initAuthModel() {
        if (authModel == null) {
            authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
        }
    }

    /**
     * Subscribes to the view's text and click streams. Password checks run in passive mode
     * (isCheck true), so they flag short or mismatched passwords but not empty ones.
     */
    private void initListeners() {
        // The first two emissions are dropped. After that, a check runs only after 2000 ms without
        // typing. Debounce emits on a background scheduler, so observeOn moves the check back to
        // the main thread before it touches the view.
        view.firstPassListener()
                .skip(2)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                comparePasswords(true);
            }
        });
        view.secondPassListener()
                .skip(2)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                comparePasswords(true);
            }
        });
        // A sign-up tap is ignored while the progress bar is visible, so a second tap cannot start
        // a second registration request.
        view.signUpListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!RegisrationPresenter.this.view.isProgressBarVisible())
                    tryToSingUp();
            }
        });
        view.backListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                eventBus.post(new AbBackButtonClickEvent());
            }
        });
        // Privacy policy opens as a fragment, and only when no request is in progress.
        view.privacyListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!RegisrationPresenter.this.view.isProgressBarVisible())
                    activity.getNavigationController().navigateTo(Screen.PRIVACY_POLICY, ScreenType.FRAGMENT);
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first bad one, focusing it. Only when all pass
     * does it send the registration request.
     */
    private void tryToSingUp() {
        String email = view.getEmail();
        String fullName = view.getName();
        // The length check comes first and short-circuits, so "a@b" (length 3) focuses the email
        // without ever calling isEmailValid.
        if ((email.length() < 4) || !AuthModel.isEmailValid(email)) {
            view.focusEmail();
        } else if (fullName.isEmpty()) {
            view.focusFullName();
        } else if (comparePasswords(false)) {
            initAuthModel();
            view.showProgress(true);
            // The password is read again from the view here. comparePasswords(false) has just
            // confirmed that both fields are equal and long enough.
            authModel.getTokenByRegistration(email, fullName, view.getFirstPassword())
                    .subscribe(new Subscriber<UserResponse>() {
                        @Override
                        public void onCompleted() {
                            view.showProgress(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showProgress(false);
                            StandartErrorUtils.requestOnError(e, activity);
                        }

                        @Override
                        public void onNext(final UserResponse userResponse) {
                            view.showProgress(false);
                            // On success the login flag and user info are saved before the device
                            // is registered, so later screens see a logged-in user.
                            Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                            WorkWithUserInfo.saveUserInfo(userResponse, activity);
                            // Device registration waits for OneSignal to report its ids and then
                            // sends the user id together with the response key. Navigation below
                            // does not wait for this callback, so the request may finish after the
                            // main screen opens.
                            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                @Override
                                public void idsAvailable(String userId, String registrationId) {

                                    view.showProgress(true);
                                    authModel.registerUserDevice(userResponse.getKey(), userId, true)
                                            .subscribe(new Subscriber<DetailDTO>() {
                                                @Override
                                                public void onCompleted() {
                                                    view.showProgress(false);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    view.showProgress(false);
                                                    StandartErrorUtils.requestOnError(e, activity);
                                                }

                                                @Override
                                                public void onNext(DetailDTO detailDTO) {
                                                }
                                            });
                                }
                            });
                            // Opens the main screen as an activity straight after registering the
                            // OneSignal handler.
                            activity.getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
                        }
                    });
        }
    }

    /**
     * Turns an HTTP status and JSON error body into a readable message through ApiErrorsParser and
     * shows it in a dialog. The dialog is opened and closed only by posting events on the bus.
     */
    final void showErrorDialog(int errorStatusCode, String stringJsonError) {
        String errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);

        // Inside this method the local `view` is the inflated dialog layout and hides the
        // presenter's View field.
        View view = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        View Ok = view.findViewById(R.id.title_dialog_ok);

        // OK posts HideDialogEvent, so whatever listener shows dialogs for ShowDialogEvent is also
        // expected to close it.
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new HideDialogEvent());
            }
        });

        // The inflated layout travels inside the event, and the dialog host shows it.
        eventBus.post(new ShowDialogEvent(view));
    }

    /**
     * Subscribes to the view's streams and sets the Twitter callback on every call. The
     * FacebookManager that start() registered is kept, so stop() unregisters that one.
     */
    @Override
    public void resume() {
        initListeners();
        initSocialListeners();
        if (facebookManager == null) {
            setupFacebookManager(activity.getEventBus());
        }
        // A Twitter result that arrived after start() is passed on now that btn is set.
        checkTwitterEvent();
    }

    /**
     * Creates the Facebook manager if needed and subscribes it and this presenter to the bus. The
     * presenter's onEvent handlers then receive Facebook and Google results until stop().
     */
    @Override
    public void start() {
        if (facebookManager == null) {
            setupFacebookManager(activity.getEventBus());
        }

        // The isRegistered checks make repeated start() calls register each subscriber only once.
        if (!eventBus.isRegistered(facebookManager)) {
            eventBus.register(facebookManager);
        }

        // Registers this presenter for its onEvent(FacebookFragmentEvent),
        // onEvent(GoogleLoginEvent) and onEvent(GoogleCancelEvent) handlers.
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }

        checkTwitterEvent();
    }

    /**
     * Undoes start(). Once unregistered, social login events posted on the bus no longer reach
     * this presenter or the Facebook manager.
     */
    @Override
    public void stop() {
        if (eventBus.isRegistered(facebookManager)) {
            eventBus.unregister(facebookManager);
        }

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * The manager receives the activity's bus, which may differ from the bus field that start()
     * registers it on.
     */
    private void setupFacebookManager(EventBus eventBus) {
        facebookManager = new FacebookManager(activity, eventBus);
    }

    /**
     * Wires the social buttons. Facebook, Google and Instagram taps are ignored while a request is
     * in progress, but the Twitter button is driven by its own callback.
     */
    private void initSocialListeners() {
        view.facebookListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!RegisrationPresenter.this.view.isProgressBarVisible())
                    loginWithFacebook();
            }
        });

        view.googleListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!RegisrationPresenter.this.view.isProgressBarVisible())
                    loginWithGoogle();
            }
        });

        view.instagramListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!RegisrationPresenter.this.view.isProgressBarVisible())
                    startInstagramActivity();
            }
        });

        //use instead TwitterLoginButton
        btn = view.getTwitterIV();

        // The callback fires when checkTwitterEvent() forwards the activity result to btn. On
        // success the Twitter token and secret are exchanged for an app token.
        btn.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                final String token = result.data.getAuthToken().token;
                final String secret = result.data.getAuthToken().secret;

                view.showProgress(true);
                authModel.getTokenWithTwitter(token, secret)
                        .subscribe(new Subscriber<UserResponse>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showProgress(false);
                                // An HTTP error carries a body worth reading. Any other failure,
                                // such as no connection, shows the generic internet error toast.
                                if (e instanceof HttpException) {
                                    try {
                                        int statusCode = ((HttpException) e).response().code();
                                        String stringJsonError = ((HttpException) e).response().errorBody().string();

                                        // A body containing "non_field_errors" sends the user to
                                        // the enter-email screen. The Twitter token and secret are
                                        // saved in Hawk under ENTER_EMAIL_USER so that screen can
                                        // retry with them.
                                        if (stringJsonError.contains("non_field_errors")) {
                                            Hawk.put(Constants.ENTER_EMAIL_USER, new EnterObject(SocialNetwork.TWITTER, token, secret));
                                            activity.getNavigationController().navigateTo(Screen.ENTER_EMAIL, ScreenType.FRAGMENT);
                                        } else {
                                            showErrorDialog(statusCode, stringJsonError);
                                        }

                                    } catch (IOException e1) {
                                        // Reading the error body can throw IOException. When it
                                        // does, the user sees the same internet error toast as for
                                        // a non-HTTP failure.
                                        e1.printStackTrace();
                                        UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
                                    }
                                } else {
                                    UiPopupHelper.showCustomToast(activity,
                                            activity.getResources().getString(R.string.internet_error),
                                            Gravity.BOTTOM);
                                }
                            }

                            @Override
                            public void onNext(final UserResponse userResponse) {
                                view.showProgress(false);
                                Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                                WorkWithUserInfo.saveUserInfo(userResponse, activity);

                                OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                    @Override
                                    public void idsAvailable(String userId, String registrationId) {

                                        view.showProgress(true);
                                        authModel.registerUserDevice(userResponse.getKey(), userId, true)
                                                .subscribe(new Subscriber<DetailDTO>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        view.showProgress(false);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        view.showProgress(false);
                                                        StandartErrorUtils.requestOnError(e, activity);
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

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    /**
     * Instagram login runs in its own activity. Nothing here waits for its result.
     */
    private void startInstagramActivity() {
        Intent intent = new Intent(activity, LoginInstagramActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when both passwords are non-empty, at least MIN_PASSWORD_LENGTH long and
     * equal. With isCheck true, empty fields fail silently; the other failures always focus the
     * offending field.
     */
    private boolean comparePasswords(boolean isCheck) {
        boolean result = false;
        String firstPass = view.getFirstPassword();
        String secondPass = view.getSecondPassword();
        // Example with isCheck true, first "abc" and second "": the first field is non-empty, so
        // the second branch runs. No focus happens and the result is false.
        if (firstPass.length() == 0) {
            if (!isCheck) {
                view.focusFirstPasswordMin();
            }
        } else if (secondPass.length() == 0) {
            if (!isCheck) {
                view.focusSecondPasswordMin();
            }
        } else if (firstPass.length() < Constants.MIN_PASSWORD_LENGTH) {
            view.focusFirstPasswordMin();
        } else if (secondPass.length() < Constants.MIN_PASSWORD_LENGTH) {
            view.focusSecondPasswordMin();
        } else if (!firstPass.equals(secondPass)) {
            view.focusSecondPassword();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Each tap builds a fresh GoogleLoginManager and starts its sign-in. The result returns later
     * as a GoogleLoginEvent.
     */
    @Override
    public void loginWithGoogle() {
        googleLoginManager = new GoogleLoginManager(activity);
        googleLoginManager.googleLoginUserAction();
    }

    /**
     * Uses the manager created in start() or resume(). Its result comes back as a
     * FacebookFragmentEvent.
     */
    private void loginWithFacebook() {
        facebookManager.loginViaFacebook();
    }

    /**
     * Called by EventBus for FacebookFragmentEvent while this presenter is registered. The event's
     * token goes to the server exchange.
     */
    public void onEvent(FacebookFragmentEvent event) {
        registerFacebook(event.token);
    }

    /**
     * Called from both start() and resume(), so a result posted in between is picked up on
     * whichever call finds btn set.
     */
    public void checkTwitterEvent() {
        TwitterLoginResultEvent event = eventBus.getStickyEvent(TwitterLoginResultEvent.class);

        // btn is set from resume(); until then the event stays pending.
        if (event != null && btn != null){
            // The sticky event is removed before it is forwarded, so each Twitter result reaches
            // the button only once.
            eventBus.removeStickyEvent(event);
            btn.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }

    /**
     * Exchanges a Facebook token for an app token. Errors are handled like the Twitter flow, and a
     * successful login finishes like registration.
     */
    private void registerFacebook(final String token) {
        view.showProgress(true);
        authModel.getTokenWithFacebook(token)
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);

                        if (e instanceof HttpException) {
                            try {
                                int statusCode = ((HttpException) e).response().code();
                                String stringJsonError = ((HttpException) e).response().errorBody().string();

                                if (stringJsonError.contains("non_field_errors")) {
                                    // Facebook has no secret, so the saved EnterObject carries
                                    // null in that slot.
                                    Hawk.put(Constants.ENTER_EMAIL_USER, new EnterObject(SocialNetwork.FB, token, null));
                                    activity.getNavigationController().navigateTo(Screen.ENTER_EMAIL, ScreenType.FRAGMENT);
                                } else {
                                    showErrorDialog(statusCode, stringJsonError);
                                }

                            } catch (IOException e1) {
                                e1.printStackTrace();
                                UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
                            }
                        } else {
                            UiPopupHelper.showCustomToast(activity,
                                    activity.getResources().getString(R.string.internet_error),
                                    Gravity.BOTTOM);
                        }
                    }

                    @Override
                    public void onNext(final UserResponse userResponse) {
                        view.showProgress(false);
                        Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                        WorkWithUserInfo.saveUserInfo(userResponse, activity);

                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                            @Override
                            public void idsAvailable(String userId, String registrationId) {

                                view.showProgress(true);
                                authModel.registerUserDevice(userResponse.getKey(), userId, true)
                                        .subscribe(new Subscriber<DetailDTO>() {
                                            @Override
                                            public void onCompleted() {
                                                view.showProgress(false);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                view.showProgress(false);
                                                StandartErrorUtils.requestOnError(e, activity);
                                            }

                                            @Override
                                            public void onNext(DetailDTO detailDTO) {
                                            }
                                        });
                            }
                        });


                        // Opens the main activity without waiting for the device registration that
                        // was queued above.
                        activity.getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
                    }
                });
    }

    /**
     * Expects loginWithGoogle() to have created googleLoginManager, because
     * passGoogleLoginResult() uses it.
     */
    public void onEvent(GoogleLoginEvent result) {
        passGoogleLoginResult(result.intent);
    }

    /**
     * Cancelling stops the client of the manager created by the latest Google tap.
     */
    public void onEvent(GoogleCancelEvent event) {
        googleLoginManager.stopClient();
    }

    /**
     * Chains three async steps: read the account from the sign-in intent, request a token for its
     * email, then exchange that token with the server. Each step's failure hides the progress bar.
     */
    @Override
    public void passGoogleLoginResult(Intent intent) {
        view.showProgress(true);

        googleLoginManager.handleSignInResult(intent).subscribe(new Subscriber<GoogleSignInAccount>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "Google sign-in failed", throwable);
                view.showProgress(false);
                UiPopupHelper.showCustomToast(activity, activity.getString(R.string.internet_error), Gravity.BOTTOM);
            }

            @Override
            public void onNext(GoogleSignInAccount googleSignInAccount) {
                Log.d(TAG, googleSignInAccount.getEmail());
                // The token request is keyed by the account's email, and its result drives the
                // server call below.
                googleLoginManager.requsetToken(googleSignInAccount.getEmail()).subscribe(
                        new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "Google token request failed", e);
                                view.showProgress(false);
                                UiPopupHelper.showCustomToast(activity, "Oops, something goes wrong!", Gravity.CENTER);
                            }

                            @Override
                            public void onNext(String token) {
                                // Shows progress again because the outer sign-in stream's
                                // onCompleted may already have hidden it.
                                view.showProgress(true);
                                // A null or empty Google token skips the server call and hides the progress.
                                if (!Tools.isNullOrEmpty(token)) {
                                    authModel.getTokenWithGoogle(token)
                                            .subscribe(new Subscriber<UserResponse>() {
                                                @Override
                                                public void onCompleted() {
                                                    view.showProgress(false);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    view.showProgress(false);
                                                    StandartErrorUtils.requestOnError(e, activity);
                                                }

                                                @Override
                                                public void onNext(final UserResponse userResponse) {
                                                    view.showProgress(false);
                                                    Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                                                    WorkWithUserInfo.saveUserInfo(userResponse, activity);
                                                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                                        @Override
                                                        public void idsAvailable(String userId, String registrationId) {

                                                            view.showProgress(true);
                                                            authModel.registerUserDevice(userResponse.getKey(), userId, true)
                                                                    .subscribe(new Subscriber<DetailDTO>() {
                                                                        @Override
                                                                        public void onCompleted() {
                                                                            view.showProgress(false);
                                                                        }

                                                                        @Override
                                                                        public void onError(Throwable e) {
                                                                            view.showProgress(false);
                                                                            StandartErrorUtils.requestOnError(e, activity);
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
                                } else {
                                    view.showProgress(false);
                                }
                            }
                        }
                );
            }
        });
    }
}
