/*
 * Robolectric tests that drive FeedActivity end to end against a stub HTTP server, then check
 * rows, fragments, dialogs, toasts, started intents and stored data. Each test arranges its state
 * before start(): Hawk keys for sign-in and filters, or the api.base.url system property pointed
 * at a private or closed port. After a click that animates, the tests step the main looper with
 * settle(). Answers from the server arrive later, so the tests poll for them with
 * StubServerSupport.await. The helpers at the end read rows from each list's laid-out children
 * only, so an assertion sees what is on screen rather than the whole adapter.
 */
package co.lannenex.feed_screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.article_screen.ArticleActivity;
import co.lannenex.feed_screen.contact_us_screen.ContactUsFragment;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.filter_screen.FilterFragment;
import co.lannenex.feed_screen.home_screen.HomeFragment;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.feed_screen.search_result_screen.SearchResultFragment;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.realm.realm_models.ShortArticle;
import co.lannenex.testing.StubServerSupport;
import co.lannenex.welcome_screens.TypeOfLogIn;
import co.lannenex.welcome_screens.WelcomeActivity;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feed screen (drawer, home feed, offline feed, filters, search, static pages) as the
 * host starts it, against the stub server; then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class FeedScreenTest {

    /**
     * Titles in the order the feed serves them: index 0 is the first row and index 13 the last.
     * The 14 entries make a first page of 10 rows and a second page of 4.
     */
    private static final List<String> ALL_TITLES = Arrays.asList("Azure Bay Restaurant", "Bean Street Cafe",
            "7 Seas Grill", "Coral Mall", "Desert Lounge", "Date Palm Bakery", "Marina Fish House",
            "Moonlight Rooftop", "Saffron Kitchen", "Souk Corner", "Latte Lab", "Velvet Club",
            "Golden Thread Boutique", "Oasis Tea House");

    /**
     * Runs before each test, so StubServerSupport.ensureStarted has done its setup before any
     * activity is built.
     */
    @Before
    public void setUp() {
        StubServerSupport.ensureStarted();
        // Frames are drawn as on a device, so view animations (pull to refresh) end and notify.
        ShadowView.setUseRealDrawTraversals(true);
    }

    /**
     * The draw-traversal flag is static on ShadowView, so it is turned off again here so that it
     * does not carry into other test classes in the same JVM.
     */
    @After
    public void tearDown() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void drawerMenuNameFollowUsAndBack() {
        StubServer.User demo = signIn();
        FeedActivity activity = start();
        // The menu and social lists fill asynchronously, so the test waits for 7 menu rows and 4
        // icons before it reads them.
        StubServerSupport.await(() -> texts(activity, R.id.menu_recycler, R.id.text).size() == 7
                && list(activity, R.id.social_recycler).getChildCount() == 4);
        assertEquals(Arrays.asList("Home", "My account", "About us", "Contact us", "Terms of use", "FAQ",
                "Directory"), texts(activity, R.id.menu_recycler, R.id.text));
        assertEquals(demo.fullName, ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // Social icon 1 leaves the app through an ACTION_VIEW intent carrying its URL, not through
        // a fragment.
        list(activity, R.id.social_recycler).getChildAt(1).performClick();
        assertViewIntent(activity, "https://twitter.example/trendylist");
        // Row 2 is "About us" in the list checked above; it also opens an external URL rather than
        // a screen.
        list(activity, R.id.menu_recycler).getChildAt(2).performClick();
        assertViewIntent(activity, activity.getString(R.string.about_us_url));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menuBtn).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Row 3 is "Contact us", which closes the drawer and puts ContactUsFragment in the
        // container.
        list(activity, R.id.menu_recycler).getChildAt(3).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen(activity) instanceof ContactUsFragment);

        activity.findViewById(R.id.menuBtn).performClick();
        settle();
        // With the drawer open, the first back press only closes the drawer and leaves the
        // fragment in place.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen(activity) instanceof ContactUsFragment);
        // The second back press pops Contact us back to Home and does not finish the activity.
        activity.onBackPressed();
        settle();
        assertTrue(screen(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void staticPageFromTheDrawer() {
        FeedActivity activity = start();
        StubServerSupport.await(() -> texts(activity, R.id.menu_recycler, R.id.text).contains("FAQ"));
        // Row 5 is "FAQ"; its title and body are loaded into the static page view, and trim()
        // drops whitespace around the body.
        list(activity, R.id.menu_recycler).getChildAt(5).performClick();
        settle();
        assertEquals("FAQ", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("FAQ\n\nIs it free? Yes.",
                ((TextView) activity.findViewById(R.id.privacy_text)).getText().toString().trim());
    }

    @Test
    public void homeFeedPagesRefreshesAndOpensArticles() {
        FeedActivity activity = start();
        RecyclerView feed = list(activity, R.id.feed_recycler);
        // The first page holds 10 items.
        StubServerSupport.await(() -> feed.getAdapter().getItemCount() == 10);
        assertEquals(ALL_TITLES.get(0), texts(activity, R.id.feed_recycler, R.id.title_tv).get(0));

        // Scrolling to position 9, the last row of page one, makes the feed load page two: 10 + 4
        // = 14 items.
        feed.scrollToPosition(9);
        StubServerSupport.await(() -> feed.getAdapter().getItemCount() == 14);
        feed.scrollToPosition(13);
        // Idling lays out the rows near position 13, so texts() can see the last title.
        shadowOf(getMainLooper()).idle();
        List<String> shown = texts(activity, R.id.feed_recycler, R.id.title_tv);
        assertEquals(ALL_TITLES.get(13), shown.get(shown.size() - 1));

        feed.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        // A refresh from the top replaces the two loaded pages with the first page alone, so the
        // count drops from 14 back to 10.
        pullToRefresh(activity);
        StubServerSupport.await(() -> feed.getAdapter().getItemCount() == 10);

        // Row 0 opens ArticleActivity with id "1". Tapping a photo in row 1's pager opens id "2",
        // so a tap on the photo also opens its article.
        feed.getChildAt(0).performClick();
        assertArticleOpened(activity, "1");
        RecyclerView photos = feed.getChildAt(1).findViewById(R.id.photoPager);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        assertArticleOpened(activity, "2");
    }

    @Test
    public void offlineFeedShowsKeptArticlesAlsoAfterRestart() throws IOException {
        // Port 0 lets the system pick a free port. Pointing the app at this private server lets
        // the test stop it without touching the shared one.
        StubServer own = StubServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + own.port() + "/");
        FeedActivity activity = start();
        RecyclerView feed = list(activity, R.id.feed_recycler);
        // The test waits for the rows on screen and for the 10 ShortArticle rows in Realm, since
        // the offline view depends on the stored copy.
        StubServerSupport.await(() -> feed.getAdapter().getItemCount() == 10 && stored().size() == 10);
        ShortArticle kept = stored().get(0);
        // The stored article keeps its category's short symbol URL, ending in the served image
        // path.
        assertTrue(kept.getCategoryRealmList().get(0).getSymbol_article_short().endsWith("/img/cat-restaurants-short.png"));

        // With the server stopped, a pull to refresh fails with the internet-error toast. The feed
        // stays visible with the 10 kept rows.
        own.stop();
        pullToRefresh(activity);
        StubServerSupport.await(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        StubServerSupport.await(() -> feed.getVisibility() == View.VISIBLE && feed.getAdapter().getItemCount() == 10);

        // The app starts again: TrendyListApp's inits run anew and Realm reads its store back.
        RuntimeEnvironment.getApplication().onCreate();
        // The new activity's feed shows the 10 stored rows with the first title first.
        FeedActivity restarted = start();
        RecyclerView restartedFeed = list(restarted, R.id.feed_recycler);
        StubServerSupport.await(() -> restartedFeed.getVisibility() == View.VISIBLE
                && restartedFeed.getAdapter().getItemCount() == 10);
        assertEquals(ALL_TITLES.get(0), texts(restarted, R.id.feed_recycler, R.id.title_tv).get(0));
    }

    @Test
    public void categoryFilterIsStoredAndAskedFor() {
        // A controller is kept here rather than using start() so that the activity can be
        // recreated at the end.
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class).setup();
        FeedActivity activity = controller.get();
        StubServerSupport.await(() -> list(activity, R.id.feed_recycler).getAdapter().getItemCount() == 10);
        activity.findViewById(R.id.filter_icon).performClick();
        StubServerSupport.await(() -> texts(activity, R.id.categories_recycler, R.id.category_tv).size() == 5);
        assertEquals(Arrays.asList("All categories", "Restaurants", "Cafes", "Shopping", "Nightlife"),
                texts(activity, R.id.categories_recycler, R.id.category_tv));
        // Rows 1 and 2 (Restaurants and Cafes) are both ticked. The category screen allows several
        // choices, and Hawk stores their ids as [1, 2] under the CUSTOM mode.
        list(activity, R.id.categories_recycler).getChildAt(1).performClick();
        list(activity, R.id.categories_recycler).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true, true, false, false), checkMarks(activity));
        assertEquals(CategoryDTO.TypeOfFilter.CUSTOM, Hawk.get("filter_mode"));
        assertEquals(Arrays.asList(1, 2), Hawk.get("filter_custom_list"));

        activity.findViewById(R.id.backBtn).performClick();
        settle();
        assertTrue(screen(activity) instanceof HomeFragment);
        // Back on Home, the feed reloads with the two categories and shrinks from 10 rows to 8.
        StubServerSupport.await(() -> list(activity, R.id.feed_recycler).getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("Azure Bay Restaurant", "Bean Street Cafe"),
                texts(activity, R.id.feed_recycler, R.id.title_tv).subList(0, 2));

        // The system creates the feed again (rotation, or bringing the app back) with the filter open.
        activity.findViewById(R.id.filter_icon).performClick();
        settle();
        // recreate() rebuilds the activity, and the container holds FilterFragment again rather
        // than Home.
        assertTrue(screen(controller.recreate().get()) instanceof FilterFragment);
    }

    @Test
    public void cityFilterOneAtATimeShownInHeader() {
        FeedActivity activity = start();
        StubServerSupport.await(() -> list(activity, R.id.feed_recycler).getAdapter().getItemCount() == 10);
        // Before any choice is made, the header reads "All Cities".
        assertEquals("All Cities", ((TextView) activity.findViewById(R.id.cities_tv)).getText().toString());
        activity.findViewById(R.id.cities_ll).performClick();
        StubServerSupport.await(() -> texts(activity, R.id.categories_recycler, R.id.category_tv).size() == 4);
        assertEquals(Arrays.asList("All cities", "Dubai", "Abu Dhabi", "Sharjah"),
                texts(activity, R.id.categories_recycler, R.id.category_tv));
        // Row 3 is ticked first, then row 1. Only row 1 stays ticked, so choosing a city clears
        // the previous one and Hawk keeps just [1].
        list(activity, R.id.categories_recycler).getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(false, false, false, true), checkMarks(activity));
        list(activity, R.id.categories_recycler).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true, false, false), checkMarks(activity));
        assertEquals(Collections.singletonList(1), Hawk.get("cities_custom_list"));

        activity.findViewById(R.id.backBtn).performClick();
        settle();
        // Leaving the city screen puts the chosen name in the header and reloads the feed, now 6
        // rows.
        assertEquals("Dubai", ((TextView) activity.findViewById(R.id.cities_tv)).getText().toString());
        StubServerSupport.await(() -> list(activity, R.id.feed_recycler).getAdapter().getItemCount() == 6);
    }

    @Test
    public void searchFromTheDrawer() {
        FeedActivity activity = start();
        EditText search = activity.findViewById(R.id.search_edit_text);
        View searchButton = activity.findViewById(R.id.search_iv);
        // An empty query shows search_text_error and sends no request.
        searchButton.performClick();
        assertEquals(activity.getString(R.string.search_text_error), ShadowToast.getTextOfLatestToast());

        search.setText("zzzz");
        searchButton.performClick();
        // A query with no matches only shows a toast; the container stays on Home.
        StubServerSupport.await(() -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(activity) instanceof HomeFragment);

        search.setText("cafe");
        // The IME "done" action starts a search just as the search button does.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StubServerSupport.await(() -> screen(activity) instanceof SearchResultFragment
                && texts(activity, R.id.feed_recycler, R.id.title_tv).size() == 1);
        assertEquals("cafe", ((TextView) activity.findViewById(R.id.search_key_tv)).getText().toString());
        assertEquals("Bean Street Cafe", texts(activity, R.id.feed_recycler, R.id.title_tv).get(0));

        // A new search replaces the list; its 14 matches come 10 a page as the last row shows.
        search.setText("a");
        searchButton.performClick();
        RecyclerView results = list(activity, R.id.feed_recycler);
        StubServerSupport.await(() -> results.getAdapter().getItemCount() == 10);
        assertEquals("a", ((TextView) activity.findViewById(R.id.search_key_tv)).getText().toString());
        results.scrollToPosition(9);
        StubServerSupport.await(() -> results.getAdapter().getItemCount() == 14);
        // The toast count is noted here, so the test can show that reaching the end of the list
        // adds no error toast.
        int toasts = ShadowToast.shownToastCount();
        results.scrollToPosition(13);
        settle();
        List<String> shown = texts(activity, R.id.feed_recycler, R.id.title_tv);
        assertEquals(ALL_TITLES.get(13), shown.get(shown.size() - 1));
        // Nothing more is asked after the last page.
        assertEquals(14, results.getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
        results.getChildAt(results.getChildCount() - 1).performClick();
        // The last row is article "14", matching ALL_TITLES index 13.
        assertArticleOpened(activity, "14");
    }

    // ---- Rules and error paths the screens rest on ----

    @Test
    public void guestDrawerCreateAccountClearsUserRegistersDeviceAndOpensWelcome() {
        // Without signIn() the drawer's row 1 reads "Create account". Tapping it opens
        // WelcomeActivity, writes TypeOfLogIn.OUT to Hawk, and the stub server ends up with this
        // device registered with allowedToNotify false.
        FeedActivity activity = start();
        StubServerSupport.await(() -> texts(activity, R.id.menu_recycler, R.id.text).size() == 7);
        assertEquals("Create account", texts(activity, R.id.menu_recycler, R.id.text).get(1));
        list(activity, R.id.menu_recycler).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TypeOfLogIn.OUT, Hawk.get("is_user_log_in"));
        // A one-element array lets the OneSignal callback lambda hand back the id, since a lambda
        // cannot assign a local variable.
        String[] deviceId = new String[1];
        OneSignal.idsAvailable((userId, registrationId) -> deviceId[0] = userId);
        // The registration is sent asynchronously, so the test polls the server until the device
        // appears.
        StubServerSupport.await(() -> StubServerSupport.server().device(deviceId[0]) != null);
        assertFalse(StubServerSupport.server().device(deviceId[0]).allowedToNotify);
    }

    @Test
    public void likeFollowsServerForSignedInUserAndAsksGuestToSignUp() {
        // A guest who taps the heart gets the sign-up dialog instead of a request.
        FeedActivity guest = start();
        StubServerSupport.await(() -> list(guest, R.id.feed_recycler).getChildCount() > 0);
        list(guest, R.id.feed_recycler).getChildAt(0).findViewById(R.id.like_iv).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(guest.getString(R.string.sing_up_error_string), dialogMessage());

        // signIn() must come before start(), because the new activity reads the Hawk session when
        // it builds.
        StubServer.User demo = signIn();
        FeedActivity activity = start();
        RecyclerView feed = list(activity, R.id.feed_recycler);
        StubServerSupport.await(() -> feed.getChildCount() > 0);
        TextView likes = feed.getChildAt(0).findViewById(R.id.likes_tv);
        int before = Integer.parseInt(likes.getText().toString());
        feed.getChildAt(0).findViewById(R.id.like_iv).performClick();
        // The count in the row goes up by one once the server answers. The heart switches to
        // ic_liked, and the server records article 1 for this user.
        StubServerSupport.await(() -> likes.getText().toString().equals(String.valueOf(before + 1)));
        ImageView heart = feed.getChildAt(0).findViewById(R.id.like_iv);
        assertEquals(R.drawable.ic_liked, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(StubServerSupport.server().likedBy(demo.email).contains(1));
        // A second tap takes the like back; its answer comes when the row has been scrolled away.
        int toasts = ShadowToast.shownToastCount();
        // The unlike request is sent, and then the row is scrolled away before its answer can
        // arrive.
        feed.getChildAt(0).findViewById(R.id.like_iv).performClick();
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        // Measuring and laying out by hand applies the scroll at once, so row 0 has no view holder
        // while the request is pending, as the next assertion shows.
        feed.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(feed.getHeight(), View.MeasureSpec.EXACTLY));
        feed.layout(feed.getLeft(), feed.getTop(), feed.getRight(), feed.getBottom());
        assertEquals(null, feed.findViewHolderForAdapterPosition(0));
        SwipeRefreshLayout progress = activity.findViewById(R.id.swipeContainer);
        // The test waits until the SwipeRefreshLayout stops showing refreshing, and treats that as
        // the end of the request.
        StubServerSupport.await(() -> !progress.isRefreshing());
        feed.scrollToPosition(0);
        settle();
        TextView likesAgain = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likes_tv);
        // Scrolled back, row 0 shows the original count. No toast was added, and the server no
        // longer has the like.
        assertEquals(String.valueOf(before), likesAgain.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(StubServerSupport.server().likedBy(demo.email).contains(1));
    }

    @Test
    public void searchResultsWithoutAListGoBack() {
        FeedActivity activity = start();
        // Navigating to search results with no result list set leaves Home in the container.
        activity.getNavigationController().navigateTo(Screen.SEARCH_RESULT, ScreenType.FRAGMENT);
        settle();
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void storedFiltersNarrowTheFeedAndOneCategoryNamesTheRow() {
        // The filters are stored before start(): category 4 (Nightlife) and city 1 (Dubai), with
        // the header name stored under cities_name_key.
        Hawk.put("filter_mode", CategoryDTO.TypeOfFilter.CUSTOM);
        Hawk.put("filter_custom_list", Collections.singletonList(4));
        Hawk.put("cities_mode", CitiesDto.TypeOfCities.CUSTOM);
        Hawk.put("cities_custom_list", Collections.singletonList(1));
        Hawk.put("cities_name_key", "Dubai");
        FeedActivity activity = start();
        // Both filters together narrow the feed to 2 rows.
        StubServerSupport.await(() -> list(activity, R.id.feed_recycler).getAdapter().getItemCount() == 2);
        assertEquals("Dubai", ((TextView) activity.findViewById(R.id.cities_tv)).getText().toString());
        assertEquals(Arrays.asList("Azure Bay Restaurant", "Moonlight Rooftop"),
                texts(activity, R.id.feed_recycler, R.id.title_tv));
        // Azure Bay is listed first as a restaurant; with Nightlife alone chosen, that is its label.
        assertEquals("Nightlife", texts(activity, R.id.feed_recycler, R.id.category_tv).get(0));
    }

    @Test
    public void httpErrorOnFeedShowsTheServersMessage() {
        Hawk.put("filter_mode", CategoryDTO.TypeOfFilter.CUSTOM);
        // Category id 99 is not offered by the server, so the feed request is refused with an HTTP
        // error.
        Hawk.put("filter_custom_list", Collections.singletonList(99));
        FeedActivity activity = start();
        StubServerSupport.await(() -> dialogMessage() != null);
        // The dialog shows the server's own error text, and error_layout stays visible behind it.
        assertEquals("Select a valid choice. 99 is not one of the available choices.", dialogMessage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void withoutServerFeedShowsNothingHereAndCityScreenOffersBack() throws IOException {
        // Nothing listens on closedPort(), so every request fails to connect.
        System.setProperty("api.base.url", "http://127.0.0.1:" + closedPort() + "/");
        FeedActivity activity = start();
        StubServerSupport.await(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());

        activity.findViewById(R.id.cities_ll).performClick();
        // The city screen also fails to load. Its dialog shows internet_error, and its OK button
        // closes the dialog and returns to Home.
        StubServerSupport.await(() -> activity.getString(R.string.internet_error).equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog_ok).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    // ---- Helpers ----

    private static StubServer.User signIn() {
        // This looks up the stub server's demo user and writes the three Hawk keys the app reads
        // as a signed-in session. It returns the user so tests can compare its name and email.
        StubServer.User demo = StubServerSupport.server().user("demo@example.com");
        Hawk.put("is_user_log_in", TypeOfLogIn.LOG_IN);
        Hawk.put("user_unical_token", demo.key);
        Hawk.put("user_unical_name", demo.fullName);
        return demo;
    }

    private static FeedActivity start() {
        // setup() takes the activity through create, start and resume. idle() then runs work
        // already posted to the main looper, but server answers still need await.
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Lets drawer, refresh and fragment animations run their course, frame by frame. */
    private static void settle() {
        // 20 steps of 50 ms each move the clock 1 s in total, with frames drawn at each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Fragment screen(FeedActivity activity) {
        // Returns whichever fragment is in fragment_container now, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView list(FeedActivity activity, int listId) {
        return activity.findViewById(listId);
    }

    /** The texts of the given view in each laid-out row of a list. */
    private static List<String> texts(FeedActivity activity, int listId, int textId) {
        RecyclerView list = list(activity, listId);
        List<String> texts = new ArrayList<>();
        // Only children that are laid out are read, not every adapter item. A missing list gives
        // an empty result, so await conditions can poll before the view exists.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns one flag per laid-out row of categories_recycler, true when that row's checked_iv is
     * visible. The category and city screens share this list id, so both use it.
     */
    private static List<Boolean> checkMarks(FeedActivity activity) {
        RecyclerView list = list(activity, R.id.categories_recycler);
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            marks.add(list.getChildAt(i).findViewById(R.id.checked_iv).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    /** Drags the feed down from its top, as a finger pulling to refresh. */
    private static void pullToRefresh(FeedActivity activity) {
        View swipe = activity.findViewById(R.id.swipeContainer);
        // The drag begins 10 px from the top, halfway across the view.
        float x = swipe.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves of 60 px each, 10 ms apart, take the finger to y = 610: a 600 px pull over 110
        // ms before release.
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
        // settle() lets the refresh spinner animate and its listener run.
        settle();
    }

    private static void assertViewIntent(FeedActivity activity, String url) {
        // Each call takes the next intent the activity started, so calls must come in the same
        // order as the clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertArticleOpened(FeedActivity activity, String id) {
        // The article is passed as a string extra under id_article_key, for example "1" for the
        // first feed row.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id_article_key"));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is hidden, so await
        // conditions can poll on it.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.error_message)).getText().toString();
    }

    private static List<ShortArticle> stored() {
        // Returns every ShortArticle in the default Realm.
        return Realm.getDefaultInstance().where(ShortArticle.class).findAll();
    }

    private static int closedPort() throws IOException {
        // Binding port 0 gets a free port from the system, and try-with-resources closes the
        // socket on return. The port number is then one with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
