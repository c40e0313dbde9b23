/*
 * Exercises the sign-in screens of WelcomeActivity end to end against the stub REST server:
 * registration, log-in, password reset, privacy policy, social sign-in and Enter email, then the
 * validation and failure paths. Each test reaches the welcome screen as a user would, through the
 * walkthrough, keeping the controller and activity in fields. It simulates another app's answer by
 * pausing or stopping the controller, delivering an activity result, and resuming. Outcomes are
 * checked through Hawk keys, the stub server's recorded users and devices, dialogs, toasts, and
 * the fragment shown in fragment_container. Because sign-in work runs off the main thread, the
 * checks poll with await, which keeps idling the main looper.
 */
package co.lannenex.welcome_screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.feed_screen.FeedActivity;
import co.lannenex.testing.StubServerSupport;
import co.lannenex.welcome_pager_screen.WelcomePagerActivity;
import co.lannenex.welcome_screens.create_account.CreateAccountFragment;
import co.lannenex.welcome_screens.enter_email_screen.EnterEmailFragment;
import co.lannenex.welcome_screens.enter_email_screen.EnterObject;
import co.lannenex.welcome_screens.enter_email_screen.SocialNetwork;
import co.lannenex.welcome_screens.forgot_password_screen.ForgotPasswordFragment;
import co.lannenex.welcome_screens.log_in_fragment.LogInFragment;
import co.lannenex.welcome_screens.privacy_policy_screen.PrivacyPolicyFragment;
import co.lannenex.welcome_screens.registration_screen.RegistrationFragment;
import co.lannenex.welcome_screens.socials_managers.fb.FacebookLoginResultEvent;
import co.lannenex.welcome_screens.socials_managers.instagram.LoginInstagramActivity;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static co.lannenex.testing.StubServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screens WelcomeActivity hosts, run against the stub server; then the rules
 * and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreensTest {

    /**
     * The stub server is started once and outlives each test, so new accounts get unique() names
     * and never meet ones from earlier tests or loop passes.
     */
    private StubServer server;
    /**
     * The controller and activity are set by start() and replaced by each later call; the
     * lifecycle helpers drive the controller.
     */
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;

    @Before
    public void setUp() {
        // ensureStarted sets api.base.url before any activity is built, so the app talks to the
        // stub.
        StubServerSupport.ensureStarted();
        server = StubServerSupport.server();
    }

    @Test
    public void createAccountOpensRegistrationAndLogInAndSkipEntersAsGuest() {
        start();
        assertScreen(CreateAccountFragment.class);
        click(R.id.create_with_email_text);
        assertScreen(RegistrationFragment.class);
        activity.onBackPressed();
        idle();
        click(R.id.login_tv);
        assertScreen(LogInFragment.class);
        activity.onBackPressed();
        idle();

        // Skipping stores SKIP as the log-in type and opens the feed, without an account.
        click(R.id.skip_tv);
        assertEquals(TypeOfLogIn.SKIP, Hawk.get("is_user_log_in"));
        assertOpened(activity, FeedActivity.class);
        // The device is registered asynchronously, so the test waits for the server to record it
        // before reading its fields.
        await(() -> server.device(deviceId()) != null);
        // A guest device carries no user e-mail but still allows notifications.
        assertNull(server.device(deviceId()).userEmail);
        assertTrue(server.device(deviceId()).allowedToNotify);
    }

    @Test
    public void registrationShowsTheServersErrorForATakenEmailThenSignsIn() {
        start();
        click(R.id.create_with_email_text);
        signUp("demo@example.com", "Rita Reg", "pass-word-1", "pass-word-1");
        assertDialog("A user is already registered with this e-mail address.");
        // The refused attempt left the existing user's name unchanged.
        assertEquals("Demo User", server.user("demo@example.com").fullName);
        // The dialog is closed before the retry on the same form; the other fields keep their
        // values and only the e-mail changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog_ok).performClick();

        String email = unique("rita") + "@example.com";
        signUp(email, "Rita Reg", "pass-word-1", "pass-word-1");
        assertSignedIn(activity, email);
        assertEquals("Rita Reg", server.user(email).fullName);
    }

    @Test
    public void logInShowsWrongPasswordLinksToForgotPasswordAndSignsIn() {
        start();
        click(R.id.login_tv);
        type(R.id.etEmail, "demo@example.com");
        type(R.id.etPassword, "wrong-pass-1");
        click(R.id.log_in_btn);
        assertDialog("Unable to log in with provided credentials.");
        ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog_ok).performClick();
        idle();
        // Closing the dialog dismisses it, and the failed log-in stored no token.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Hawk.contains("user_unical_token"));

        click(R.id.forgot_password_tv);
        assertScreen(ForgotPasswordFragment.class);
        // Back from Forgot password returns to Log in, where the correct password is then entered.
        click(R.id.backBtn);
        assertScreen(LogInFragment.class);

        type(R.id.etEmail, "demo@example.com");
        type(R.id.etPassword, "demo-pass-1");
        click(R.id.log_in_btn);
        assertSignedIn(activity, "demo@example.com");
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheReply() {
        start();
        click(R.id.login_tv);
        click(R.id.forgot_password_tv);
        String email = unique("fred") + "@example.com";
        type(R.id.etEmail, email);
        click(R.id.reset_btn);
        // The toast shows the server's reply, which arrives asynchronously, so the test polls for
        // it.
        await(() -> "Password reset e-mail has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The server recorded a reset request for exactly the e-mail that was typed.
        assertTrue(server.passwordResets().contains(email));
    }

    @Test
    public void privacyPolicyFromRegistrationShowsTheHtmlAndBackReturns() {
        start();
        click(R.id.create_with_email_text);
        click(R.id.privacy_policy_tv);
        assertScreen(PrivacyPolicyFragment.class);
        TextView text = activity.findViewById(R.id.privacy_text);
        // The policy text is loaded asynchronously; the test waits for a known phrase.
        await(() -> text.getText().toString().contains("We keep your e-mail and name"));
        // HTML markup is rendered, so raw tags such as <p> never appear in the text.
        assertFalse(text.getText().toString().contains("<p>"));
        click(R.id.backBtn);
        assertScreen(RegistrationFragment.class);
    }

    @Test
    public void socialSignInFromCreateAccountAndRegistration() throws Exception {
        // First pass from Create account, second from Registration. Each pass makes a new known
        // e-mail and a new unknown account.
        for (boolean fromRegistration : new boolean[] {false, true}) {
            // An account named by an e-mail signs in at once; any other needs Enter email.
            String known = unique("kim") + "@example.com";
            String unknown = unique("lee");

            // openSocialScreen rebuilds a signed-out welcome screen before each network, so one
            // network's result cannot affect the next.
            openSocialScreen(fromRegistration);
            click(R.id.btnFacebookSignIn);
            // The Facebook token names the known e-mail from Create account and the unknown
            // account from Registration. The expected token below matters only on the Enter email
            // path, which is the Registration pass.
            answer(new Intent().putExtra("access_token", "fb-" + (fromRegistration ? unknown : known)));
            assertSocialResult(fromRegistration ? null : known, SocialNetwork.FB, "fb-" + unknown);

            openSocialScreen(fromRegistration);
            click(R.id.btnTwitterSignIn);
            // Twitter swaps the pattern: unknown from Create account, so Enter email keeps
            // twitter-unknown; known from Registration, which signs in.
            String twitterAccount = fromRegistration ? known : unknown;
            answerWhileStopped(new Intent().putExtra("tk", "twitter-" + twitterAccount)
                    .putExtra("ts", "secret-" + twitterAccount));
            assertSocialResult(fromRegistration ? known : null, SocialNetwork.TWITTER, "twitter-" + unknown);

            openSocialScreen(fromRegistration);
            click(R.id.btnGoogleSignIn);
            // Google always supplies the known e-mail with its token, so both passes sign in.
            answer(new Intent().putExtra("email", known).putExtra("id_token", "google-" + known));
            assertSignedIn(activity, known);

            openSocialScreen(fromRegistration);
            click(R.id.btnInstagramSignIn);
            // Instagram signs in from Registration; from Create account the unknown account is
            // stored for Enter email instead.
            LoginInstagramActivity instagram = authorizeOnInstagram(fromRegistration ? known : unknown);
            if (fromRegistration) {
                assertSignedIn(instagram, known);
            } else {
                assertStoredForEnterEmail(SocialNetwork.INSTAGRAM, "instagram-" + unknown);
                // With the account unknown, the Instagram screen finishes, leaves this flag for
                // the welcome screen, and stores the account for Enter email.
                assertTrue(Hawk.get("is_instagram_need_email", false));
                // The flag is acted on when the welcome screen comes back: it opens Enter email
                // and removes the flag.
                controller.restart().resume();
                idle();
                assertScreen(EnterEmailFragment.class);
                assertFalse(Hawk.contains("is_instagram_need_email"));
            }
        }
    }

    @Test
    public void enterEmailRefocusesOnABadEmailAndCompletesTheSocialSignUp() {
        start();
        String account = unique("erin");
        click(R.id.btnTwitterSignIn);
        answerWhileStopped(new Intent().putExtra("tk", "twitter-" + account).putExtra("ts", "secret-" + account));
        // The unknown Twitter account needs an e-mail, so Enter email opens after the asynchronous
        // answer.
        await(() -> screen() instanceof EnterEmailFragment);

        EditText field = activity.findViewById(R.id.etEmail);
        // "account@example" has no dot in its domain, the same shape the registration test shows
        // being rejected as an incorrect e-mail.
        field.setText(account + "@example");
        // The field starts unfocused, so focus after the click proves that completing moved it
        // there.
        assertFalse(field.isFocused());
        click(R.id.complete);
        assertTrue(field.isFocused());
        assertScreen(EnterEmailFragment.class);
        // The bad e-mail created no user on the server.
        assertNull(server.user(account + "@example"));

        field.setText(account + "@example.com");
        click(R.id.complete);
        assertSignedIn(activity, account + "@example.com");
        // The new user's name is the bare account string carried in the Twitter tokens.
        assertEquals(account, server.user(account + "@example.com").fullName);
    }

    // ---- Rules and error paths the screens rest on ----

    @Test
    public void registrationChecksEmailNameThenPasswordsBeforeSending() {
        // Each signUp fixes one more field, and the error lands on the first field still failing:
        // e-mail, then name, then password, then the repeat.
        start();
        click(R.id.create_with_email_text);
        String email = unique("sam") + "@example.com";
        signUp("sam@example", "", "", "");
        assertFieldError(R.id.etEmail, activity.getString(R.string.error_incorrect_email));
        signUp(email, "", "", "");
        assertFieldError(R.id.etFullName, "Empty name!");
        // An empty password fails the length rule; "pass-word-1" has 11 characters and passes it.
        signUp(email, "Sam", "", "pass-word-1");
        assertFieldError(R.id.etPassword, "The minimum password length is 8 characters.");
        // The repeat is checked for length ("short" has 5 characters) before it is compared with
        // the password.
        signUp(email, "Sam", "pass-word-1", "short");
        assertFieldError(R.id.etRepPassword, "The minimum password length is 8 characters.");
        signUp(email, "Sam", "pass-word-1", "pass-word-2");
        assertFieldError(R.id.etRepPassword, "Passwords must be the same!");
        // No attempt reached the server: no user was created and no server dialog appeared.
        assertNull(server.user(email));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationWithNoServerShowsTheInternetToast() {
        // The stub's URL is saved and restored in finally, so later tests still reach it.
        String serverUrl = System.getProperty("api.base.url");
        // Port 1 normally refuses the connection, so the request fails at the network level rather
        // than with an error body.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            start();
            click(R.id.create_with_email_text);
            signUp(unique("nora") + "@example.com", "Nora", "pass-word-1", "pass-word-1");
            await(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.setProperty("api.base.url", serverUrl);
        }
    }

    @Test
    public void refusedGoogleTokenShowsTheDialogOnRegistrationButTheInternetToastOnCreateAccount() {
        // The same refused token gives the server's dialog on Registration but only the generic
        // internet toast on Create account.
        start();
        click(R.id.create_with_email_text);
        click(R.id.btnGoogleSignIn);
        answer(new Intent().putExtra("email", "gus@example.com").putExtra("id_token", "not-a-google-token"));
        assertDialog("Invalid token.");

        ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog_ok).performClick();
        // Back from Registration returns to Create account, where the second attempt is made.
        activity.onBackPressed();
        idle();
        click(R.id.btnGoogleSignIn);
        answer(new Intent().putExtra("email", "gus@example.com").putExtra("id_token", "not-a-google-token"));
        await(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Hawk.contains("user_unical_token"));
    }

    @Test
    public void leavingTheSignInScreensLeavesNoFacebookListenerOnTheBus() {
        start();
        // Stopping the welcome screen must remove its Facebook subscriber from the event bus.
        controller.pause().stop();
        assertFalse(activity.getEventBus().hasSubscriberForEvent(FacebookLoginResultEvent.class));
        // The check is repeated with Registration on screen, the other screen that offers Facebook
        // sign-in.
        controller.restart().resume();
        click(R.id.create_with_email_text);
        controller.pause().stop();
        assertFalse(activity.getEventBus().hasSubscriberForEvent(FacebookLoginResultEvent.class));
    }

    /** The Twitter answer may come while the screen is only paused (its start() already ran). */
    @Test
    public void twitterAnswerWhileOnlyPausedStillSignsIn() {
        start();
        String known = unique("tom") + "@example.com";
        click(R.id.btnTwitterSignIn);
        // answer() only pauses the screen, unlike answerWhileStopped used elsewhere for Twitter.
        answer(new Intent().putExtra("tk", "twitter-" + known).putExtra("ts", "secret-" + known));
        assertSignedIn(activity, known);
    }

    @Test
    public void googleAccountWithoutATokenOnRegistrationLeavesTheButtonsUsable() throws InterruptedException {
        start();
        click(R.id.create_with_email_text);
        click(R.id.btnGoogleSignIn);
        // The account comes back with no id_token extra.
        answer(new Intent().putExtra("email", "gus@example.com"));
        // The token request runs off the main thread; its (empty) answer is in within a second.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // The progress bar is hidden again once the empty answer is handled.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        click(R.id.btnGoogleSignIn);
        // A second press starts a sign-in screen again, so the button still responds.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Hawk.contains("user_unical_token"));
    }

    @Test
    public void instagramRefusedAuthorizationFinishesWithoutSigningIn() {
        start();
        click(R.id.btnInstagramSignIn);
        LoginInstagramActivity instagram = Robolectric
                .buildActivity(LoginInstagramActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = instagram.findViewById(R.id.web_view);
        // The redirect URI carries an error parameter instead of a code.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                instagram.getString(R.string.instagram_redirect_uri) + "?error=access_denied");
        // The Instagram screen finishes and stores nothing for Enter email.
        assertTrue(instagram.isFinishing());
        assertFalse(Hawk.contains("enter_email_user"));
        assertFalse(Hawk.contains("is_instagram_need_email"));
    }

    // ---- Helpers ----

    /** From the launcher, as a user reaches it: the walkthrough, then the welcome screen it starts. */
    private void start() {
        // One button press per page: the first two move through the pages, and the third, on the
        // last page, starts WelcomeActivity.
        WelcomePagerActivity launcher = Robolectric.buildActivity(WelcomePagerActivity.class).setup().get();
        for (int page = 0; page < 3; page++) {
            launcher.findViewById(R.id.btn_walkthrough).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The welcome screen is built from the intent the walkthrough started, with the same
        // extras a user's launch would carry.
        controller = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        activity = controller.get();
        idle();
    }

    /** A fresh welcome screen, signed out, for one social sign-in. */
    private void openSocialScreen(boolean registration) {
        if (activity != null) {
            // The previous welcome screen is fully destroyed so it cannot receive this attempt's
            // results.
            controller.pause().stop().destroy();
        }
        // Clearing every Hawk key signs the user out and drops any stored Enter email data.
        Hawk.deleteAll();
        start();
        if (registration) {
            click(R.id.create_with_email_text);
        }
    }

    /**
     * Every field is set each time, so an empty string clears whatever an earlier call typed.
     */
    private void signUp(String email, String name, String password, String repeat) {
        type(R.id.etEmail, email);
        type(R.id.etFullName, name);
        type(R.id.etPassword, password);
        type(R.id.etRepPassword, repeat);
        click(R.id.sing_up_bottom);
    }

    /**
     * Answers the sign-in screen the last click started for result, as the network's app would.
     * Facebook's and Google's screens are translucent: the welcome screen is only paused under them.
     */
    private void answer(Intent data) {
        // Pausing before and resuming after delivery matches the lifecycle under a translucent
        // screen.
        controller.pause();
        deliver(data);
        controller.resume();
        idle();
    }

    /** Twitter's screen is opaque: the result arrives after onStop and before onStart (target SDK 31). */
    private void answerWhileStopped(Intent data) {
        // A restart is needed because the screen was stopped, not only paused.
        controller.pause().stop();
        deliver(data);
        controller.restart().resume();
        idle();
    }

    private void deliver(Intent data) {
        // getNextStartedActivity takes the started intent off the queue, so a later assertOpened
        // sees the feed rather than the sign-in screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /**
     * Plays the user on Instagram's authorize page (the stub server's) in the WebView: the page
     * redirects to the app's redirect URI with the code, which the WebView's client takes.
     */
    private LoginInstagramActivity authorizeOnInstagram(String account) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInstagramActivity.class.getName(), intent.getComponent().getClassName());
        // The welcome screen is stopped while Instagram's screen covers it.
        controller.pause().stop();
        LoginInstagramActivity instagram = Robolectric.buildActivity(LoginInstagramActivity.class, intent).setup().get();
        WebView webView = instagram.findViewById(R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        // The WebView loaded the stub server's authorize page with the app's client id.
        assertTrue(page, page.startsWith(System.getProperty("api.base.url") + "oauth/authorize/?client_id="));
        // The account parameter chooses which account the stub authorizes.
        HttpURLConnection connection = (HttpURLConnection) new URL(page + "&account=" + account).openConnection();
        // Redirects are not followed, so the 302's Location header can be read and passed to the
        // WebView's client.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // The client returns true for the redirect URI, taking over the load instead of letting
        // the WebView follow it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                connection.getHeaderField("Location")));
        // The Instagram screen finishes once its sign-in work ends.
        await(instagram::isFinishing);
        return instagram;
    }

    /** Signed in as email, or, when email is null, the account is kept for Enter email, which opens. */
    private void assertSocialResult(String email, SocialNetwork network, String token) {
        // A null email means the account must not sign in and Enter email must open.
        if (email != null) {
            assertSignedIn(activity, email);
        } else {
            await(() -> screen() instanceof EnterEmailFragment);
            assertStoredForEnterEmail(network, token);
        }
    }

    /**
     * Also checks that no token was stored, so the stored account is not yet signed in.
     */
    private void assertStoredForEnterEmail(SocialNetwork network, String token) {
        EnterObject stored = Hawk.get("enter_email_user");
        assertEquals(network, stored.getSocialNetwork());
        assertEquals(token, stored.getSocialToken());
        // Twitter's secret is the token with its prefix swapped, for example "twitter-lee"
        // followed by digits becomes "secret-lee" with the same digits; other networks store no
        // secret.
        assertEquals(network == SocialNetwork.TWITTER ? token.replace("twitter-", "secret-") : null,
                stored.getSecretToken());
        assertFalse(Hawk.contains("user_unical_token"));
    }

    /** S: signed in (Hawk), device registered with the user's token, the feed opened. */
    private void assertSignedIn(Activity from, String email) {
        // Sign-in ends asynchronously; peek waits without taking the intent, leaving it for
        // assertOpened.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertOpened(from, FeedActivity.class);
        StubServer.User user = server.user(email);
        // A signed-in user has the LOG_IN type, and the server's key and name are stored in Hawk.
        assertEquals(TypeOfLogIn.LOG_IN, Hawk.get("is_user_log_in"));
        assertEquals(user.key, Hawk.get("user_unical_token"));
        assertEquals(user.fullName, Hawk.get("user_unical_name"));
        // The device is registered with the user's account, so the test waits until the server
        // links it to this e-mail.
        await(() -> server.device(deviceId()) != null && email.equals(server.device(deviceId()).userEmail));
    }

    private static void assertOpened(Activity from, Class<? extends Activity> opened) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
    }

    /** D: the api_error_layout dialog with the server's message. */
    private static void assertDialog(String message) {
        // The dialog appears after an asynchronous reply, so the test polls until it is showing.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.error_message);
        assertEquals(message, text.getText().toString());
    }

    private void assertFieldError(int id, String error) {
        EditText field = activity.findViewById(id);
        // String.valueOf turns a missing error into "null", so the comparison fails with readable
        // text instead of throwing.
        assertEquals(error, String.valueOf(field.getError()));
        // A failing field also takes focus.
        assertTrue(field.isFocused());
    }

    private void assertScreen(Class<? extends Fragment> expected) {
        assertEquals(expected, screen().getClass());
    }

    private Fragment screen() {
        // The fragment now in fragment_container is the screen the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String deviceId() {
        // A one-element array lets the lambda set the result. The value read is whatever the
        // callback set before idsAvailable returned.
        String[] id = new String[1];
        OneSignal.idsAvailable((userId, registrationId) -> id[0] = userId);
        return id[0];
    }

    private void click(int id) {
        // Idling after the click runs work the click posted, such as fragment transactions.
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // idle runs only tasks already due; delayed ones need idleFor, as in start().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String unique(String name) {
        // The nanoTime suffix makes a name like "rita" followed by digits, different on every call
        // within the run.
        return name + System.nanoTime();
    }
}
