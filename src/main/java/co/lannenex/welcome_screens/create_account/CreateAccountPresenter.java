/*
 * Drives the create-account screen. It turns taps from the view into navigation to the
 * registration, log-in or main screens, and runs social sign-in through Facebook, Google, Twitter
 * and Instagram. After a Facebook, Google or Twitter sign-in succeeds, it saves a logged-in flag
 * and the user info, registers the device's OneSignal id with the server through AuthModel, and
 * opens the main activity. start() registers the presenter and its FacebookManager on the EventBus
 * so that Google and Facebook results arrive as onEvent calls, resume() attaches the view
 * listeners and the Twitter callback, and stop() unregisters. A Twitter result kept as a sticky
 * bus event is handed to the Twitter button only once both the bus and the button are ready.
 */
package co.lannenex.welcome_screens.create_account;

import android.content.Intent;
import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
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
import co.lannenex.welcome_screens.registration_screen.CannonballTwitterLoginButton;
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

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * Presenter side of CreateAccContract. Each server call is an Rx subscription whose callbacks show
 * or hide the view's progress indicator, and the social-button guards rely on that indicator to
 * tell whether a request is running.
 */
public class CreateAccountPresenter implements CreateAccContract.Presenter {

    CreateAccContract.View view;
    BaseActivity activity;
    AuthModel authModel;
    /**
     * Created lazily by start() or resume(). The same instance is registered on and unregistered
     * from the bus, so it is never replaced while registered.
     */
    private FacebookManager facebookManager;
    /**
     * Created only by loginWithGoogle(). passGoogleLoginResult, the GoogleCancelEvent handler and
     * destroy() all use it, so a Google login must have started before they can act on it.
     */
    GoogleLoginManager googleLoginManager;
    /**
     * The bus passed to the constructor. It is used for this presenter's registration and for the
     * sticky Twitter event, while FacebookManager is built with activity.getEventBus() instead.
     */
    private EventBus eventBus;


    public CreateAccountPresenter(CreateAccContract.View view,
                                  BaseActivity activity,
                                  EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        // AuthModel is taken once from the app-wide model service, and every sign-in and device
        // registration below goes through it.
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
    }

    /**
     * Subscribes to the three plain buttons. Two of them only navigate, and the skip button also
     * records the skipped state and registers the device.
     */
    private void initListeners(){

        view.withEmailListener()
                .subscribe(aVoid -> {
                    activity
                            .getNavigationController()
                            .navigateTo(
                                    Screen.REGISTRATION,
                                    ScreenType.FRAGMENT
                            );
                });

        view.loginListener()
                .subscribe(aVoid -> {
                    activity
                            .getNavigationController()
                            .navigateTo(
                                    Screen.LOG_IN,
                                    ScreenType.FRAGMENT
                            );
                });

        view.skipListener()
                .subscribe(aVoid -> {
                    // The skipped login type is stored first, so it is already in Hawk when the
                    // main activity opens.
                    Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.SKIP);
                    // idsAvailable calls back later with the OneSignal id, so the navigation to
                    // MAIN below runs without waiting for the device registration. This path uses
                    // the two-argument registerUserDevice because a skipped session has no user
                    // key.
                    OneSignal.idsAvailable((userId, registrationId) -> {
                        view.showProgress(true);
                        authModel
                                .registerUserDevice(
                                        userId,
                                        true)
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
                                        view.showProgress(false);

                                    }
                                });
                    });
                    activity
                            .getNavigationController()
                            .navigateTo(
                                    Screen.MAIN,
                                    ScreenType.ACTIVITY
                            );
                });

    }

    /**
     * Facebook, Google and Instagram taps are ignored while the progress bar is visible, so a tap
     * during a running request starts no second login. Twitter instead gets a callback on the
     * login button the view supplies.
     */
    private void initSocialListeners(){
        view.facebookListener()
                .subscribe(aVoid -> {
                    if (!view.isProgressBarVisible()) {
                        loginWithFacebook();
                    }
                });

        view.googleListener().subscribe(aVoid -> {
            if (!view.isProgressBarVisible()) {
                loginWithGoogle();
            }});

        view.instagramListener()
                .subscribe(aVoid -> {
                    if (!view.isProgressBarVisible()) {
                        startInstagramActivity();
                    }
                });

        // Kept in a field so checkTwitterEvent can pass activity results on to this button.
        btn = view.getTwitterIV();
        btn.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // The session's OAuth token and secret go to the server, which exchanges them for
                // the app's UserResponse. They are final so the error handler can store them for
                // the email screen.
                final String token = result.data.getAuthToken().token;
                final String secret = result.data.getAuthToken().secret;


                view.showProgress(true);
                authModel
                        .getTokenWithTwitter(
                                token,
                                secret)
                        .subscribe(new Subscriber<UserResponse>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showProgress(false);
                                // Only an HttpException carries a status and body to inspect. Any
                                // other failure, such as no connection, shows the internet-error
                                // toast.
                                if (e instanceof HttpException) {
                                    try {
                                        int statuscode = ((HttpException) e).response().code();
                                        // Reading the error body can throw IOException, which is
                                        // caught below and shown with the same internet-error
                                        // toast. For example, a 500 reply whose body lacks the key
                                        // below goes to showErrorDialog with 500 and that body.
                                        String errorBody = ((HttpException) e).response().errorBody().string();
                                        // The server's "non_field_errors" reply is taken to mean
                                        // the Twitter account needs an email. The token and secret
                                        // are stored under "enter_email_user" so the ENTER_EMAIL
                                        // screen can finish the sign-up. Other HTTP errors show
                                        // the server's message.
                                        if (errorBody.contains("non_field_errors")){
                                            Hawk.put(Constants.ENTER_EMAIL_USER, new EnterObject(SocialNetwork.TWITTER,token,secret));
                                            activity
                                                    .getNavigationController()
                                                    .navigateTo(
                                                            Screen.ENTER_EMAIL,
                                                            ScreenType.FRAGMENT
                                                    );
                                        } else {
                                            StandartErrorUtils.showErrorDialog(statuscode, errorBody, activity);
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
                                    }
                                } else {
                                    UiPopupHelper.showCustomToast(
                                            activity,
                                            activity.getResources().getString(R.string.internet_error),
                                            Gravity.BOTTOM
                                    );
                                }
                            }

                            @Override
                            public void onNext(UserResponse userResponse) {
                                // The login type and the user info are saved before the device is
                                // registered. The three-argument registerUserDevice sends the key
                                // from this response with the OneSignal id.
                                view.showProgress(false);
                                Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                                WorkWithUserInfo.saveUserInfo(userResponse, activity);
                                OneSignal.idsAvailable((userId, registrationId) -> {
                                    view.showProgress(true);
                                    authModel
                                            .registerUserDevice(
                                                    userResponse.getKey(),
                                                    userId,
                                                    true)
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
                                });
                                // Navigation runs straight after asking OneSignal for ids, so MAIN
                                // opens whatever the later device registration returns.
                                activity
                                        .getNavigationController()
                                        .navigateTo(
                                                Screen.MAIN,
                                                ScreenType.ACTIVITY
                                        );
                            }
                        });
            }

            // A failed Twitter authorisation does nothing here. Progress is shown only in
            // success(), so there is no indicator to hide.
            @Override
            public void failure(TwitterException exception) {

            }
        });
    }

    /**
     * Null until initSocialListeners() runs. checkTwitterEvent() tests for null to decide whether
     * a pending Twitter result can be delivered yet.
     */
    private CannonballTwitterLoginButton btn;

    /**
     * Listeners are attached on every resume. The FacebookManager that start() registered is kept,
     * so stop() unregisters that one.
     */
    @Override
    public void resume() {
        initSocialListeners();
        initListeners();
        // Covers a resume() without an earlier start(), so the Facebook button always has a
        // manager. The manager is not registered on the bus here; start() does that.
        if (facebookManager == null) {
            setupFacebookManager(activity.getEventBus());
        }
        // A Twitter result that arrived after start() is passed on now that btn is set.
        checkTwitterEvent();

        // The flag is read and deleted at once, so a pending true causes a single jump to
        // ENTER_EMAIL, and a stored false only clears the flag.
        if (Hawk.contains(Constants.IS_INSTAGRAM_NEED_EMAIL)){
            boolean isInstagramNeedEmail = Hawk.get(Constants.IS_INSTAGRAM_NEED_EMAIL, false);
            Hawk.delete(Constants.IS_INSTAGRAM_NEED_EMAIL);
            if (isInstagramNeedEmail){
                activity
                        .getNavigationController()
                        .navigateTo(
                                Screen.ENTER_EMAIL,
                                ScreenType.FRAGMENT
                        );
            }
        }
    }

    /**
     * The manager gets the activity's bus, not this presenter's eventBus field.
     */
    private void setupFacebookManager(EventBus eventBus) {
        facebookManager = new FacebookManager(activity, eventBus);
    }

    @Override
    public void start() {
        // The same lazy creation as in resume(), needed here because the manager must exist before
        // it can be registered.
        if (facebookManager == null) {
            setupFacebookManager(activity.getEventBus());
        }
        // The isRegistered checks keep a repeated start() from registering the same subscriber
        // twice.
        if (!eventBus.isRegistered(facebookManager)) {
            eventBus.register(facebookManager);
        }

        if (!eventBus.isRegistered(this))
            eventBus.register(this);

        // On the first start the button is still null, so the sticky event stays pending until
        // resume() sets btn and checks again.
        checkTwitterEvent();
    }

    @Override
    public void stop() {
        // After this, Google and Facebook events posted to the bus no longer reach this presenter
        // or its manager until start() registers them again.
        if (eventBus.isRegistered(facebookManager)) {
            eventBus.unregister(facebookManager);
        }
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    /**
     * Called from both start() and resume(). The sticky event is removed before it is forwarded,
     * so a result reaches the button once even though both paths check.
     */
    public void checkTwitterEvent(){
        TwitterLoginResultEvent event = eventBus.getStickyEvent(TwitterLoginResultEvent.class);
        // btn is assigned by initSocialListeners(), which runs from resume(). Until then the event
        // stays pending.
        if (event != null && btn != null) {
            eventBus.removeStickyEvent(event);
            btn.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }
    /**
     * EventBus delivers this while the presenter is registered, between start() and stop(), and
     * hands the Google sign-in Intent to passGoogleLoginResult.
     */
    public void onEvent(GoogleLoginEvent event) {
        passGoogleLoginResult(event.intent);
    }

    /**
     * A cancelled Google sign-in stops the client that loginWithGoogle() created.
     */
    public void onEvent(GoogleCancelEvent event) {
        googleLoginManager.stopClient();
    }

    /**
     * The event carries the Facebook access token, which is sent to the server for the app's own
     * login.
     */
    public void onEvent(FacebookFragmentEvent event) {
        registerFacebook(event.token);
    }

    /**
     * Follows the same steps as the Twitter callback: the server exchange, then either the email
     * screen or an error on failure, or saving the user, registering the device and opening MAIN
     * on success.
     */
    private void registerFacebook(String token) {
        view.showProgress(true);
        authModel
                .getTokenWithFacebook(token)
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
                                int statuscode = ((HttpException) e).response().code();
                                String errorBody = ((HttpException) e).response().errorBody().string();
                                // The Facebook EnterObject stores the access token with a null
                                // secret, because a Facebook sign-in has only the one token.
                                if (errorBody.contains("non_field_errors")){
                                    Hawk.put(Constants.ENTER_EMAIL_USER, new EnterObject(SocialNetwork.FB,token,null));
                                    activity
                                            .getNavigationController()
                                            .navigateTo(
                                                    Screen.ENTER_EMAIL,
                                                    ScreenType.FRAGMENT
                                            );
                                } else {
                                    // The status code is not checked. Any HTTP error whose body
                                    // lacks "non_field_errors" shows the server's message with its
                                    // status.
                                    StandartErrorUtils.showErrorDialog(statuscode, errorBody, activity);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
                            }
                        } else {
                            UiPopupHelper.showCustomToast(
                                    activity,
                                    activity.getResources().getString(R.string.internet_error),
                                    Gravity.BOTTOM
                            );
                        }
                    }

                    @Override
                    public void onNext(UserResponse userResponse) {
                        view.showProgress(false);
                        // Saved before registering the device, so the stored login state does not
                        // depend on the OneSignal callback.
                        Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                        WorkWithUserInfo.saveUserInfo(userResponse, activity);
                        OneSignal.idsAvailable((userId, registrationId) -> {
                            view.showProgress(true);
                            authModel
                                    .registerUserDevice(
                                            userResponse.getKey(),
                                            userId,
                                            true)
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
                        });
                        // Opens MAIN straight away, without waiting for the device registration
                        // started just above.
                        activity
                                .getNavigationController()
                                .navigateTo(
                                        Screen.MAIN,
                                        ScreenType.ACTIVITY
                                );
                    }
                });
    }

    /**
     * The manager is built on first use and reused, so later result and cancel events reach the
     * same client.
     */
    @Override
    public void loginWithGoogle() {
        if (googleLoginManager == null)
            googleLoginManager = new GoogleLoginManager(activity);
        googleLoginManager.googleLoginUserAction();
    }

    private void loginWithFacebook() {
        // Uses the manager that start() or resume() created.
        facebookManager.loginViaFacebook();

    }

    /**
     * The Instagram login runs in its own activity and no result is collected here. resume() only
     * checks the email-needed flag afterwards.
     */
    public void startInstagramActivity() {
        Intent intent = new Intent(activity, LoginInstagramActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void passGoogleLoginResult(Intent intent) {
        view.showProgress(true);
        googleLoginManager
                .handleSignInResult(intent)
                .subscribe(new Subscriber<GoogleSignInAccount>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showProgress(false);

                        // A failure to read the sign-in result shows this fixed English message,
                        // while the later stages show the internet-error string.
                        UiPopupHelper.showCustomToast(
                                activity,
                                "Oops, something goes wrong!",
                                Gravity.BOTTOM
                        );
                    }

                    @Override
                    public void onNext(GoogleSignInAccount googleSignInAccount) {
                        // Progress is shown again for the token request. The outer onCompleted may
                        // already have hidden it.
                        view.showProgress(true);
                        googleLoginManager
                                .requsetToken(googleSignInAccount.getEmail())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        view.showProgress(false);

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showProgress(false);
                                        UiPopupHelper.showCustomToast(
                                                activity,
                                                activity.getString(R.string.internet_error),
                                                Gravity.BOTTOM
                                        );
                                    }

                                    @Override
                                    public void onNext(String token) {
                                        view.showProgress(true);
                                        // A null or empty token skips the server call. The
                                        // progress shown just above is then hidden only by this
                                        // subscriber's onCompleted.
                                        if (!Tools.isNullOrEmpty(token)) {
                                            authModel
                                                    .getTokenWithGoogle(
                                                            token)
                                                    .subscribe(new Subscriber<UserResponse>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            view.showProgress(false);
                                                        }

                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            view.showProgress(false);
                                                            // This toast is centred, unlike the bottom-aligned
                                                            // error toasts elsewhere in the class.
                                                            UiPopupHelper.showCustomToast(
                                                                    activity,
                                                                    activity.getString(R.string.internet_error),
                                                                    Gravity.CENTER
                                                            );
                                                        }

                                                        @Override
                                                        public void onNext(UserResponse userResponse) {
                                                            view.showProgress(false);
                                                            // Same success steps as the other providers: save
                                                            // the login type and user info, register the device
                                                            // with the response key, then open MAIN.
                                                            Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                                                            WorkWithUserInfo.saveUserInfo(userResponse, activity);
                                                            OneSignal.idsAvailable((userId, registrationId) -> {
                                                                view.showProgress(true);
                                                                authModel
                                                                        .registerUserDevice(
                                                                                userResponse.getKey(),
                                                                                userId,
                                                                                true)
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
                                                            });

                                                            activity
                                                                    .getNavigationController()
                                                                    .navigateTo(
                                                                            Screen.MAIN,
                                                                            ScreenType.ACTIVITY
                                                                    );
                                                        }
                                                    });
                                        }
                                    }
                                });

                    }
                });

    }


    /**
     * Stops the Google client only if a Google login created one. Nothing else is released here.
     */
    @Override
    public void destroy() {
        if (googleLoginManager != null)
            googleLoginManager.stopClient();
    }


}
