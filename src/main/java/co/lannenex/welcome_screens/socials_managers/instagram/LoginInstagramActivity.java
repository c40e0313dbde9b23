/*
 * Signs a user in through Instagram's OAuth code flow. onCreate opens the authorize page in a
 * WebView and watches each URL it loads; when one starts with the redirect URI, its code goes to
 * signIn. signIn trades the code for an Instagram access token, then trades that token through
 * AuthModel for the app's user. On success the user is marked logged in, saved and registered for
 * push, and the main screen opens. A reply naming non_field_errors leaves the Instagram token in
 * Hawk and closes the screen; any other failure is shown through StandartErrorUtils.
 */
package co.lannenex.welcome_screens.socials_managers.instagram;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.rest.api.ApiInterface;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.WorkWithUserInfo;
import co.lannenex.welcome_screens.AuthModel;
import co.lannenex.welcome_screens.TypeOfLogIn;
import co.lannenex.welcome_screens.enter_email_screen.EnterObject;
import co.lannenex.welcome_screens.enter_email_screen.SocialNetwork;

import com.google.gson.GsonBuilder;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Instagram sign-in: Instagram's authorize page in a WebView, the code from its redirect traded
 * for an Instagram token, and that token for the user's. When the account still needs an email,
 * the screen below opens Enter email (see is_instagram_need_email).
 */
public class LoginInstagramActivity extends BaseActivity {

    private ProgressBar progressBar;
    /**
     * Written inside the flatMap once Instagram answers, and read by onError to pick the branch;
     * it is still null when the first request fails.
     */
    private String instagramToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_instagram);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        String redirectUri = getString(R.string.instagram_redirect_uri);
        // Builds base/oauth/authorize/ with client_id, redirect_uri and response_type=code as
        // encoded query parameters. The same redirectUri string is sent again with the code in
        // signIn.
        Uri authorizeUri = Uri.parse(getInstagramUrl()).buildUpon()
                .appendEncodedPath("oauth/authorize/")
                .appendQueryParameter("client_id", getString(R.string.instagram_client_id))
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .build();

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other URL is left to the WebView to load.
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                // A refused authorization comes back with an error instead of a code.
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    finish();
                } else {
                    signIn(code, redirectUri);
                }
                // Returning true keeps the WebView from loading the redirect address; the activity
                // handles it instead.
                return true;
            }
        });
        webView.loadUrl(authorizeUri.toString());
    }

    /**
     * Instagram's address is a setting. Here it names the stub server, so a run or a test that
     * moves the server with api.base.url moves it too.
     */
    private String getInstagramUrl() {
        return System.getProperty("api.base.url", getString(R.string.instagram_base_url));
    }

    private void signIn(String code, String redirectUri) {
        // A separate Retrofit instance aimed at Instagram's address rather than the app's server.
        // Its Gson reads only @Expose fields, which in InstagramResponse means just access_token.
        ApiInterface instagramApi = new Retrofit.Builder()
                .baseUrl(getInstagramUrl())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiInterface.class);
        AuthModel authModel = TrendyListApp.getInstance().getModelService().getAuthModel();

        progressBar.setVisibility(View.VISIBLE);
        instagramApi.getInstagramAccessToken(getString(R.string.instagram_client_id),
                getString(R.string.instagram_client_secret), "authorization_code", redirectUri, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(instagramResponse -> {
                    // This runs on the main thread, after observeOn. The field is written before
                    // the second request, so onError can still see the token if that request
                    // fails.
                    instagramToken = instagramResponse.getAccessToken();
                    return authModel.getTokenWithInstagram(instagramToken);
                })
                .subscribe(new Subscriber<UserResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        // Only HTTP errors carry a body to inspect; other throwables, such as
                        // network failures, go straight to requestOnError.
                        if (e instanceof HttpException) {
                            try {
                                HttpException httpException = (HttpException) e;
                                // string() reads the body stream and can throw IOException, which
                                // the catch below reports as a request error.
                                String errorBody = httpException.response().errorBody().string();
                                // The account has no email yet: the screen below asks for it.
                                if (errorBody.contains("non_field_errors") && instagramToken != null) {
                                    // Both values are stored before finish, so they are already in
                                    // Hawk when the screen below comes back.
                                    Hawk.put(Constants.ENTER_EMAIL_USER,
                                            new EnterObject(SocialNetwork.INSTAGRAM, instagramToken, null));
                                    Hawk.put(Constants.IS_INSTAGRAM_NEED_EMAIL, true);
                                    finish();
                                } else {
                                    // Any other HTTP failure shows the status code and the raw
                                    // body in the app's error dialog. This includes
                                    // non_field_errors when the Instagram exchange itself failed
                                    // and left the token null.
                                    StandartErrorUtils.showErrorDialog(httpException.code(), errorBody,
                                            LoginInstagramActivity.this);
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                StandartErrorUtils.requestOnError(e1, LoginInstagramActivity.this);
                            }
                        } else {
                            StandartErrorUtils.requestOnError(e, LoginInstagramActivity.this);
                        }
                    }

                    @Override
                    public void onNext(UserResponse userResponse) {
                        // The logged-in flag and the user's info are written first, so the main
                        // screen opened below finds them.
                        Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.LOG_IN);
                        WorkWithUserInfo.saveUserInfo(userResponse, LoginInstagramActivity.this);
                        // Device registration waits for OneSignal's ids and runs on its own; the
                        // navigation below does not wait for it or its result.
                        OneSignal.idsAvailable((userId, registrationId) -> authModel
                                .registerUserDevice(userResponse.getKey(), userId, true)
                                .subscribe(new Subscriber<DetailDTO>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        StandartErrorUtils.requestOnError(e, LoginInstagramActivity.this);
                                    }

                                    @Override
                                    public void onNext(DetailDTO detailDTO) {
                                    }
                                }));
                        getNavigationController().navigateTo(Screen.MAIN, ScreenType.ACTIVITY);
                        // Finishing takes the sign-in screen off the back stack, so Back from the
                        // main screen does not return to the WebView.
                        finish();
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so the fonts it manages apply to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
