/*
 * Wraps the REST ApiInterface for the sign-in flows: password reset, login, registration,
 * social-network tokens, privacy content, device registration and notification settings. Each
 * method returns an Observable that runs its request on the io scheduler and delivers results on
 * the Android main thread. Most of the requests also pass through retryWhen with RetryWithDelay.
 * The notification preference and the user token are shared with the rest of the app through Hawk.
 */
package co.lannenex.welcome_screens;

import android.util.Patterns;

import co.lannenex.feed_screen.settings_screen.dto.NotificationSettingsDto;
import co.lannenex.services.Constants;
import co.lannenex.services.rest.RetryWithDelay;
import co.lannenex.services.rest.api.ApiInterface;
import co.lannenex.services.rest.api.TrendyRestService;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.utils.ContentDto;
import co.lannenex.welcome_screens.enter_email_screen.EnterObject;

import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthModel  {
  /**
   * Created once in the constructor and shared by every request method.
   */
  private ApiInterface apiInterface;
  public AuthModel() {


    apiInterface = TrendyRestService.createTrendyService();

  }

    public Observable<DetailDTO> forgot(String email)
  {



    // retryWhen hands each error to RetryWithDelay(2, 1000), which decides whether to resubscribe;
    // subscribeOn keeps the network call off the main thread, and observeOn brings results back so
    // subscribers can update views. The same chain repeats in the token methods below.
    return apiInterface.resetPassword(email).retryWhen(new RetryWithDelay(2, 1000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }
    public Observable<UserResponse> login(String userName,String password)
    {



        return apiInterface.login(userName,password).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserResponse> getTokenByRegistration(String email,String username,String pass)
    {

        // The argument order differs from this method's own: username goes before email, and pass
        // fills both of the last two slots.
        return apiInterface.getTokenByRegistration(username,email,pass,pass).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<UserResponse> getTokenWithGoogle(String token ) {
        return apiInterface.getTokenWithGoogle(token).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());    }
    public Observable<UserResponse> getTokenWithFacebook(String token )
    {
        return apiInterface.getTokenWithFacebook(token).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Overload that also sends an email; getTokenBySocial uses this form for Facebook.
     */
    public Observable<UserResponse> getTokenWithFacebook(String token , String email)
    {
        return apiInterface.getTokenWithFacebook(token,email).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<UserResponse> getTokenWithInstagram(String token , String email)
    {
        return apiInterface.getTokenWithInstagram(token,email).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<UserResponse> getTokenWithInstagram(String token )
    {
        return apiInterface.getTokenWithInstagram(token).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<UserResponse> getTokenWithTwitter(String token, String secret)
    {
        return apiInterface.getTokenWithTwitter(token,secret).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<UserResponse> getTokenWithTwitter(String token, String secret , String email)
    {
        return apiInterface.getTokenWithTwitter(token,secret,email).retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<ContentDto> getPrivacy()
    {
        // There is no retryWhen here, so the first error reaches the subscriber directly; the same
        // holds for the device and notification calls below.
        return apiInterface.getPrivacy().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<DetailDTO> registerUserDevice(String userId ,boolean isAllowedToNotify)
    {
        // The preference is stored as soon as the method is called, before any subscription and
        // whether or not the request later succeeds.
        Hawk.put(Constants.IS_ALLOWED_NOTIFICATION,isAllowedToNotify);
        // This overload passes null in the authorization slot, so it carries no user token.
        return apiInterface.registerUserDevice(null,userId,isAllowedToNotify).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<DetailDTO> registerUserDevice(String usertoken,String userId ,boolean isAllowedToNotify)
    {
        Hawk.put(Constants.IS_ALLOWED_NOTIFICATION,isAllowedToNotify);

        // The caller's token is sent with a Token prefix, the same form getNotificationSettings
        // builds.
        return apiInterface.registerUserDevice("Token " + usertoken,userId,isAllowedToNotify).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<NotificationSettingsDto> getNotificationSettings ( String userId)
    {

        // Reads the token from Hawk instead of taking it as a parameter; when none is stored, the
        // empty default is still prefixed and sent.
        String token = Hawk.get(Constants.USER_TOKEN, "");



        return apiInterface.getNotificationSettings(userId,"Token "+token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

  public static boolean isEmailValid(String mEmail) {
      // Uses Android's EMAIL_ADDRESS pattern with matches(), so the whole string must fit,
      // including no surrounding spaces; a null argument throws from matcher.
      return Patterns.EMAIL_ADDRESS.matcher(mEmail).matches();
  }

    public Observable<UserResponse> getTokenBySocial(EnterObject enterObject,String email)
    {
        // A null network makes this enum switch throw NullPointerException; every branch sends the
        // email, and Twitter also sends the secret token.
        switch (enterObject.getSocialNetwork())
        {
            case FB:

                return getTokenWithFacebook(enterObject.getSocialToken(),email);

            case TWITTER:

                return getTokenWithTwitter(enterObject.getSocialToken(),enterObject.getSecretToken(),email);

            case INSTAGRAM:

                return getTokenWithInstagram(enterObject.getSocialToken(),email);

        }

            // Any network not listed above falls back to the Facebook endpoint.
            return getTokenWithFacebook(enterObject.getSocialToken(),email);

    }


}
