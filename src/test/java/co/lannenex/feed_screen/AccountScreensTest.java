/*
 * Drives FeedActivity's drawer screens in Robolectric against the shared stub server, as the demo
 * user. setUp logs in through AuthModel, stores the user the way the app does and registers this
 * device. Tests open screens by tapping drawer rows with clickRow and wait on the server or the
 * views with await. They then read back what the server recorded. tearDown puts back likes, the
 * password and the name, since other test classes run against the same seed.
 */
package co.lannenex.feed_screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.article_screen.ArticleActivity;
import co.lannenex.feed_screen.about_us_screen.AboutUsFragment;
import co.lannenex.feed_screen.advertise_screen.AdvertiseFragment;
import co.lannenex.feed_screen.cities_screen.CityFragment;
import co.lannenex.feed_screen.directory.DirectoryFragment;
import co.lannenex.feed_screen.directory.directory_result.DirectoryResultFragment;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.filter_screen.FilterFragment;
import co.lannenex.feed_screen.home_screen.HomeFragment;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.feed_screen.my_account.MyAccountFragment;
import co.lannenex.feed_screen.settings_screen.SettingsScreen;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.testing.StubServerSupport;
import co.lannenex.utils.WorkWithUserInfo;
import co.lannenex.welcome_screens.AuthModel;
import co.lannenex.welcome_screens.TypeOfLogIn;
import co.lannenex.welcome_screens.WelcomeActivity;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;
import stubserver.StubServer;

import static co.lannenex.testing.StubServerSupport.await;
import static co.lannenex.testing.StubServerSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My account, settings, contact us, about us and advertise, and directory, through FeedActivity
 * with the demo user signed in as the app stores it, then the rules those screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String EMAIL = "demo@example.com";
    private static final String PASSWORD = "demo-pass-1";

    /**
     * The demo user's key from the login in setUp; toggleLike sends it as "Token " plus the key.
     */
    private String token;

    @Before
    public void setUp() {
        StubServerSupport.ensureStarted();
        Hawk.deleteAll();
        // result blocks until the login reply arrives, so the key exists before any screen is
        // built.
        UserResponse user = result(new AuthModel().login(EMAIL, PASSWORD));
        token = user.getKey();
        Hawk.put("is_user_log_in", TypeOfLogIn.LOG_IN);
        // Saved the way the app saves a logged-in user, so FeedActivity finds the user in Hawk.
        WorkWithUserInfo.saveUserInfo(user, null);
        // Registers this device for the demo user, which gives the settings test a device record
        // to read.
        result(new AuthModel().registerUserDevice(token, deviceId(), true));
    }

    /** Leaves the shared server's demo user as the seed has it, for the other test classes. */
    @After
    public void tearDown() {
        // Each liked id is toggled once, which removes that like, because liking and unliking go
        // through the same request.
        for (int id : server().likedBy(EMAIL)) {
            toggleLike(id);
        }
        StubServer.User user = server().user(EMAIL);
        user.password = PASSWORD;
        user.fullName = "Demo User";
    }

    @Test
    public void myAccountListsLikedArticlesPagesRefreshesAndOpensScreens() throws Exception {
        // Liking articles 1 to 14 makes the list longer than one page, and the first page shows 10
        // rows.
        for (int id = 1; id <= 14; id++) {
            toggleLike(id);
        }
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.my_account));
        RecyclerView list = activity.findViewById(R.id.feed_recycler);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("All categories", text(activity, R.id.categories_tv));
        assertEquals("All Cities", text(activity, R.id.cities_tv));

        // The last row showing asks for the next page.
        scrollTo(list, 9);
        // The second page brings the remaining 4 rows, for 14 in all.
        await(() -> list.getAdapter().getItemCount() == 14);

        // Unliked on the server: the refresh starts again from the first page (and its last row, still
        // in view, brings the rest).
        toggleLike(3);
        refresh(activity.findViewById(R.id.swipeContainer));
        await(() -> list.getAdapter().getItemCount() == 13);

        scrollTo(list, 0);
        // With article 3 gone, row 0 is still article 1, and the tap passes its id on.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id_article_key"));

        // The filter and city pickers open over My account, and Back returns to it.
        activity.findViewById(R.id.categories_ll).performClick();
        assertScreen(activity, FilterFragment.class);
        activity.onBackPressed();
        assertScreen(activity, MyAccountFragment.class);
        activity.findViewById(R.id.cities_rl).performClick();
        assertScreen(activity, CityFragment.class);
        activity.onBackPressed();
        assertScreen(activity, MyAccountFragment.class);
        activity.findViewById(R.id.settings_iv).performClick();
        assertScreen(activity, SettingsScreen.class);
    }

    @Test
    public void settingsNameNotificationsPasswordBackAndLogOut() {
        String device = deviceId();
        FeedActivity activity = openSettings();
        Switch notifications = activity.findViewById(R.id.switch_view);
        // Setting the switch to the server's choice sends that choice again, without a token.
        await(() -> "Demo User".equals(text(activity, R.id.username)) && notifications.isChecked()
                && server().device(device).userEmail == null);
        assertNull(dialogMessage());
        TextView drawerName = activity.findViewById(R.id.name);
        assertEquals("Demo User", drawerName.getText().toString());

        notifications.performClick();
        // One tap turns notifications off on the server for this device.
        await(() -> !server().device(device).allowedToNotify);

        // The edit button toggles: the first tap makes the name editable and the second sends it.
        // The drawer's name updates once the server accepts it.
        activity.findViewById(R.id.editBtn).performClick();
        ((EditText) activity.findViewById(R.id.username_edit_text)).setText("Demo Renamed");
        activity.findViewById(R.id.editBtn).performClick();
        await(() -> "Demo Renamed".equals(drawerName.getText().toString()));
        assertEquals("Demo Renamed", server().user(EMAIL).fullName);

        // Old password, then new, then the new one repeated; the toast and the server's stored
        // password both confirm the change.
        typePasswords(activity, PASSWORD, "new-pass-22", "new-pass-22");
        activity.findViewById(R.id.save).performClick();
        await(() -> "New password has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-pass-22", server().user(EMAIL).password);

        activity.findViewById(R.id.backBtn).performClick();
        assertScreen(activity, MyAccountFragment.class);
        activity.findViewById(R.id.settings_iv).performClick();
        assertScreen(activity, SettingsScreen.class);
        // Logging out opens the welcome screen, marks the user OUT in Hawk and removes the stored
        // token.
        activity.findViewById(R.id.logout).performClick();
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(TypeOfLogIn.OUT, Hawk.get("is_user_log_in"));
        assertFalse(Hawk.contains("user_unical_token"));
    }

    @Test
    public void contactUsShowsInfoAndSendsTheMessage() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.contact_us));
        // Waiting on the email line makes sure the contact info has loaded from the server before
        // the form is filled.
        await(() -> "EMAIL: hello@trendylist.example".equals(text(activity, R.id.trendy_email_tv)));
        assertEquals("PHONE: +97140000000", text(activity, R.id.trendy_phone_tv));
        int before = server().messages().size();

        fillContactForm(activity, "Mia Reader", "mia@example.com", "+9715551234", "Please list my shop.");
        activity.findViewById(R.id.save).performClick();
        await(() -> "Thank you! Your message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps messages in order, so the one at the old size is the one this test
        // sent.
        StubServer.Message sent = server().messages().get(before);
        assertEquals("Mia Reader", sent.name);
        assertEquals("mia@example.com", sent.email);
        assertEquals("+9715551234", sent.phone);
        assertEquals("Please list my shop.", sent.message);
        // After sending, the screen returns to Home.
        assertScreen(activity, HomeFragment.class);
    }

    @Test
    public void aboutUsAndAdvertiseShowTheirPages() {
        // Stored before the activity is built, this key makes FeedActivity open on About us
        // instead of Home.
        Hawk.put("fragment_key", Screen.ABOUT_US);
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        assertScreen(activity, AboutUsFragment.class);
        await(() -> text(activity, R.id.privacy_text).contains("We list the places worth a visit."));
        assertTrue(text(activity, R.id.privacy_text).startsWith("About us"));

        // Advertise is reached through the navigation controller and shows its page in the same
        // privacy_text view.
        activity.getNavigationController().navigateTo(Screen.ADVERTISE, ScreenType.FRAGMENT);
        assertScreen(activity, AdvertiseFragment.class);
        await(() -> text(activity, R.id.privacy_text).contains("ads@trendylist.example to feature your place."));
    }

    @Test
    public void directoryLettersDigitsAndCategoriesOpenResultLists() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.directory));
        assertScreen(activity, DirectoryFragment.class);
        // The A-Z tab lists letters, and tapping D opens a result list titled with that letter.
        chooseTab(activity, R.id.a_z_text);
        clickRow(activity.findViewById(R.id.recyclerView), "D");
        awaitResult(activity, "D - LIST", "Date Palm Bakery", "Desert Lounge");
        clickRow(activity.findViewById(R.id.recyclerView), "Desert Lounge");
        // Tapping a result starts ArticleActivity with that article's id; Desert Lounge is article
        // 5.
        assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra("id_article_key"));
        activity.findViewById(R.id.backBtn).performClick();
        assertScreen(activity, DirectoryFragment.class);

        // 0-9 gathers the titles that begin with a digit.
        activity.findViewById(R.id.zero_nine).performClick();
        awaitResult(activity, "0-9 - LIST", "7 Seas Grill");
        activity.findViewById(R.id.backBtn).performClick();
        assertScreen(activity, DirectoryFragment.class);

        chooseTab(activity, R.id.category_tv);
        RecyclerView categories = activity.findViewById(R.id.categories_rv);
        // The category list loads from the server, so the wait lasts until all 4 categories show.
        await(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() == 4);
        clickRow(categories, "Cafes");
        awaitResult(activity, "Cafes - LIST", "Bean Street Cafe", "Date Palm Bakery", "Latte Lab", "Oasis Tea House");
        activity.onBackPressed();
        assertScreen(activity, DirectoryFragment.class);
    }

    // ---- rules and error paths ----

    @Test
    public void myAccountAsksForTheStoredCategoryAndCity() {
        for (int id = 1; id <= 14; id++) {
            toggleLike(id);
        }
        // The stored choice is 2 category ids and 1 city id, each with its display name. My
        // account must send them, which leaves 3 of the 14 liked articles.
        Hawk.put("filter_mode", CategoryDTO.TypeOfFilter.CUSTOM);
        Hawk.put("filter_custom_list", new ArrayList<>(Arrays.asList(2, 3)));
        Hawk.put("CATEGORY_KEY_351", "Cafes");
        Hawk.put("cities_mode", CitiesDto.TypeOfCities.CUSTOM);
        Hawk.put("cities_custom_list", new ArrayList<>(Collections.singletonList(1)));
        Hawk.put("cities_name_key", "Dubai");
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.my_account));
        RecyclerView list = activity.findViewById(R.id.feed_recycler);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Cafes", text(activity, R.id.categories_tv));
        assertEquals("Dubai", text(activity, R.id.cities_tv));
        // rowTitles scrolls to each row in turn, so the order checked is the adapter's.
        assertEquals(Arrays.asList("Bean Street Cafe", "Coral Mall", "Golden Thread Boutique"), rowTitles(list));
    }

    @Test
    public void myAccountWithNothingLikedShowsTheEmptyStateAndWithoutTokenStopsLoading() {
        // setUp liked nothing, so the server returns an empty list and the empty layout replaces
        // the list.
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.my_account));
        View empty = activity.findViewById(R.id.error_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.feed_recycler).getVisibility());

        // Opened with no stored token, nothing is asked for and nothing keeps spinning.
        Hawk.delete("user_unical_token");
        FeedActivity again = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(again.findViewById(R.id.menu_recycler), again.getString(R.string.my_account));
        assertScreen(again, MyAccountFragment.class);
        assertFalse(((SwipeRefreshLayout) again.findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void settingsChecksStopTheRequestAndTheServersReplyIsShown() {
        FeedActivity activity = openSettings();
        await(() -> "Demo User".equals(text(activity, R.id.username)));
        // The screen lets a blank name through and the server refuses it; its field message
        // appears in the dialog and the stored name is unchanged.
        activity.findViewById(R.id.editBtn).performClick();
        ((EditText) activity.findViewById(R.id.username_edit_text)).setText("");
        activity.findViewById(R.id.editBtn).performClick();
        await(() -> dialogMessage() != null);
        assertEquals("This field may not be blank.", dialogMessage());
        assertEquals("Demo User", server().user(EMAIL).fullName);
        // The dialog is closed with its OK button, so dialogMessage reports null until the server
        // answers again.
        ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText old = activity.findViewById(R.id.etPass);
        EditText fresh = activity.findViewById(R.id.etNewPass);
        EditText repeat = activity.findViewById(R.id.etRepPassword);
        String shortPass = activity.getString(R.string.error_short_password);

        // Each case breaks one rule and puts the error on the field that broke it. The cases are a
        // short old, new or repeated password (e.g. "new-pas", 7 characters), a new password equal
        // to the old one, and a repeat that differs from the new one. None reaches the server,
        // whose password stays the same.
        typePasswords(activity, "short", "new-pass-22", "new-pass-22");
        activity.findViewById(R.id.save).performClick();
        assertEquals(shortPass, String.valueOf(old.getError()));
        typePasswords(activity, PASSWORD, "new-pas", "new-pass-22");
        activity.findViewById(R.id.save).performClick();
        assertEquals(shortPass, String.valueOf(fresh.getError()));
        typePasswords(activity, PASSWORD, "new-pass-22", "new-pas");
        activity.findViewById(R.id.save).performClick();
        assertEquals(shortPass, String.valueOf(repeat.getError()));
        typePasswords(activity, PASSWORD, PASSWORD, PASSWORD);
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.error_same_with_old_password), String.valueOf(fresh.getError()));
        typePasswords(activity, PASSWORD, "new-pass-22", "new-pass-23");
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.error_different_password), String.valueOf(repeat.getError()));
        assertEquals(PASSWORD, server().user(EMAIL).password);

        // A well-formed request with the wrong old password does reach the server, and its message
        // is shown.
        typePasswords(activity, "wrong-pass-1", "new-pass-22", "new-pass-22");
        activity.findViewById(R.id.save).performClick();
        await(() -> dialogMessage() != null);
        assertEquals("Your old password was entered incorrectly. Please enter it again.", dialogMessage());
        assertEquals(PASSWORD, server().user(EMAIL).password);
    }

    @Test
    public void contactUsChecksEachFieldBeforeSending() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.contact_us));
        int before = server().messages().size();
        // One field is wrong per call: an empty name, then a one-letter name, the incomplete email
        // "mia@example", a 4-digit phone, a 21-character phone and a 2-letter message.
        assertSendStopsAt(activity, "", "mia@example.com", "+9715551234", "Hello there", R.id.etName, R.string.error_empty_field);
        assertSendStopsAt(activity, "M", "mia@example.com", "+9715551234", "Hello there", R.id.etName, R.string.error_name_length);
        assertSendStopsAt(activity, "Mia", "mia@example", "+9715551234", "Hello there", R.id.etEmail, R.string.error_incorrect_email);
        assertSendStopsAt(activity, "Mia", "mia@example.com", "1234", "Hello there", R.id.etPhone, R.string.error_min_phone);
        assertSendStopsAt(activity, "Mia", "mia@example.com", "+97155512345678901234", "Hello there", R.id.etPhone, R.string.max_phone_l_string);
        assertSendStopsAt(activity, "Mia", "mia@example.com", "+9715551234", "Hi", R.id.etMsg, R.string.error_min_msg);
        // Idling lets any request a tap might have posted run before the server's message count is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server().messages().size());
        // While a field is wrong, the form keeps the user on Contact us.
        assertScreen(activity, co.lannenex.feed_screen.contact_us_screen.ContactUsFragment.class);
    }

    @Test
    public void directoryLetterWithoutArticlesShowsTheEmptyList() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.directory));
        chooseTab(activity, R.id.a_z_text);
        clickRow(activity.findViewById(R.id.recyclerView), "Q");
        // Q has no articles, so the result screen opens with its empty layout shown.
        await(() -> current(activity) instanceof DirectoryResultFragment);
        assertEquals("Q - LIST", text(activity, R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    // ---- helpers ----

    private void toggleLike(int id) {
        // The same request likes an article not yet liked and unlikes one already liked; it goes
        // through the app's own MainModel with the stored key.
        result(new MainModel().postNewLike(String.valueOf(id), "Token " + token));
    }

    private static String deviceId() {
        AtomicReference<String> id = new AtomicReference<>();
        // The id is set only if OneSignal calls back before idsAvailable returns; otherwise this
        // gives null.
        OneSignal.idsAvailable((userId, registrationId) -> id.set(userId));
        return id.get();
    }

    private static <T> T result(Observable<T> observable) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A null item, or a completion with no item, never ends the wait. An error is rethrown as
        // an AssertionError, so the test fails with its cause.
        observable.subscribe(value::set, error::set);
        await(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /** The drawer's My account, then its settings icon. */
    private static FeedActivity openSettings() {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        clickRow(activity.findViewById(R.id.menu_recycler), activity.getString(R.string.my_account));
        activity.findViewById(R.id.settings_iv).performClick();
        assertScreen(activity, SettingsScreen.class);
        return activity;
    }

    private static void typePasswords(FeedActivity activity, String old, String fresh, String repeat) {
        ((EditText) activity.findViewById(R.id.etPass)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPass)).setText(fresh);
        ((EditText) activity.findViewById(R.id.etRepPassword)).setText(repeat);
    }

    private static void fillContactForm(FeedActivity activity, String name, String email, String phone, String message) {
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etMsg)).setText(message);
    }

    private static void assertSendStopsAt(FeedActivity activity, String name, String email, String phone,
                                          String message, int field, int error) {
        fillContactForm(activity, name, email, phone, message);
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(error), String.valueOf(((EditText) activity.findViewById(field)).getError()));
    }

    /** Taps the list row that shows this text, as the user does, scrolling down to it if needed. */
    private static void clickRow(RecyclerView list, String wanted) {
        // A one-element array, so the lambda can move the scroll position forward between polls.
        int[] next = {0};
        await(() -> {
            // Each poll lets 20 ms of the paused clock pass, so loading and layout can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (showsText(list.getChildAt(i), wanted)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            if (list.getAdapter() != null) {
                // If the row is not in view yet, scroll to the next position and look again,
                // wrapping round; with 3 items the positions go 0, 1, 2, 0. Math.max keeps an
                // empty adapter from causing a division by zero.
                list.scrollToPosition(next[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            }
            return false;
        });
        // Runs what the click posted, such as a fragment transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String wanted) {
        if (view instanceof TextView) {
            // The whole text must match, so "D" does not match "Desert Lounge".
            return wanted.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows that are laid out have a view holder, so each row is scrolled into view
            // before it is read.
            scrollTo(list, i);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_tv))
                    .getText().toString());
        }
        return titles;
    }

    private static void awaitResult(FeedActivity activity, String title, String... rows) {
        await(() -> current(activity) instanceof DirectoryResultFragment);
        assertEquals(title, text(activity, R.id.title));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The count covers the whole adapter, but the names are searched only among rows laid out
        // now, and their order is not checked.
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (String row : rows) {
            boolean found = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                found |= showsText(list.getChildAt(i), row);
            }
            assertTrue(row, found);
        }
    }

    /** The tabs ignore a change within 500 ms of the last one (the screen sets its tab on resume). */
    private static void chooseTab(FeedActivity activity, int tab) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(tab).performClick();
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // 50 ms on the paused clock lets the scroll's layout pass run, so a holder exists at that
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(FeedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the latest one was closed, so a wait on it
        // ends only when a new message shows.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.error_message)).getText().toString();
    }

    private static Fragment current(FeedActivity activity) {
        // The fragment in fragment_container is the screen the drawer navigation is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void assertScreen(FeedActivity activity, Class<? extends Fragment> screen) {
        // Idling first commits pending fragment transactions, so the check sees the screen just
        // asked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, current(activity).getClass());
    }

    /** The swipe-down gesture ends in the listener the screen set on the layout. */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the support library's private mListener field; if that name changes,
        // getDeclaredField throws NoSuchFieldException. Calling onRefresh directly skips both the
        // gesture and the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
