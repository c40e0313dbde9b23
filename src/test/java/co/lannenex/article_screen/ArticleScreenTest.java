/*
 * Drives ArticleActivity and MapActivity in Robolectric against the shared stub server, checking
 * what the screens show and which Intents their buttons start. Each test opens an article through
 * open or openAndWait. These first consume the CALL_PHONE request the screen starts with, then
 * wait for the progress bar to hide, so later getNextStartedActivity calls see the button's own
 * Intent. Signing in means writing the app's Hawk keys directly. Server counters and likes are
 * read back to confirm what the screen sent.
 */
package co.lannenex.article_screen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.article_screen.adapter.RelatedAdapter;
import co.lannenex.article_screen.dtos.RelatedArticleDto;
import co.lannenex.map_screen.MapActivity;
import co.lannenex.testing.StubServerSupport;
import co.lannenex.welcome_pager_screen.WelcomePagerActivity;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article screen, its like, share, call and link buttons, the map screen, and push.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

    /**
     * Email of the seeded account whose key signIn stores and whose likes the server reports.
     */
    private static final String DEMO = "demo@example.com";

    @Before
    public void setUp() {
        StubServerSupport.ensureStarted();
        // Clearing Hawk before each test starts it as a guest with no stored token, whatever an
        // earlier test stored.
        Hawk.deleteAll();
    }

    @After
    public void tearDown() {
        // Returns Joda's clock to system time after openingHoursShowTodaysRowOrAllDays fixes it,
        // so later tests see today.
        DateTimeUtils.setCurrentMillisSystem();
    }

    // ---- screens ----

    @Test
    public void articleFillsTheScreenTogglesArabicAndGoesBack() {
        // The server counts a view each time the article is fetched, so the count is read first
        // and expected to be one more after open.
        int viewsBefore = StubServerSupport.server().views(1);
        ArticleActivity a = open("1");
        assertEquals(viewsBefore + 1, StubServerSupport.server().views(1));
        RecyclerView pager = a.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("Azure Bay Restaurant", text(a, R.id.title_tv));
        assertEquals("Dubai", text(a, R.id.city_tv));
        assertTrue(text(a, R.id.description_tv).startsWith("Seafood on the waterfront, with a terrace"));
        assertEquals("Restaurants", rowText(a, R.id.category_recycler, 0, R.id.category_tv));
        assertEquals("14", text(a, R.id.likes_tv));
        assertEquals(String.valueOf(viewsBefore + 1), text(a, R.id.views_tv));
        assertEquals("http://azure-bay.example/", text(a, R.id.english_website));
        assertEquals("14 Mar 2027, 19:30", rowText(a, R.id.en_event_recycler, 0, R.id.category_tv));
        assertEquals("2 Apr 2027, 23:00", rowText(a, R.id.en_event_recycler, 1, R.id.category_tv));
        // Without a fixed clock the first hours row is today's, so the expected prefix is built
        // from today's English weekday name.
        String today = new DateTime().dayOfWeek().getAsText(Locale.ENGLISH);
        assertTrue(rowText(a, R.id.open_hours_rv_eng, 0, R.id.hours_tv).startsWith(today + ": "));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.discrete_scroll_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.social_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.snap_btn).getVisibility());
        assertEquals("@azurebay", text(a, R.id.nickname_en));

        // One button toggles the language: a tap shows the right-to-left Arabic layout, and the
        // next tap brings back the English one.
        a.findViewById(R.id.ar_ic).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.arabian_rtl_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.english_layout).getVisibility());
        assertEquals("مطعم أزور باي", text(a, R.id.arabian_title_tv));
        a.findViewById(R.id.ar_ic).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.english_layout).getVisibility());

        // Back finishes the activity rather than opening another screen.
        a.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void likeFollowsTheServerAndGuestGetsSignUpDialog() {
        ArticleActivity guest = open("1");
        // As a guest, the like tap opens the sign-up dialog instead of sending a request; the
        // looper is idled so the dialog shows before it is read.
        guest.findViewById(R.id.like_iv).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(guest.getString(R.string.sing_up_error_string),
                ((TextView) dialog.findViewById(R.id.error_message)).getText().toString());

        signIn(StubServerSupport.server().user(DEMO).key);
        ArticleActivity a = open("1");
        String before = text(a, R.id.likes_tv);
        // Expected counts are worked out from the number shown, e.g. 14 before gives 15 after, so
        // the test does not depend on likes from earlier runs on the shared server.
        String after = String.valueOf(Integer.parseInt(before) + 1);
        a.findViewById(R.id.like_iv).performClick();
        StubServerSupport.await(() -> text(a, R.id.likes_tv).equals(after));
        // The server's record of DEMO's likes shows the tap reached the server, not just the
        // screen.
        assertTrue(StubServerSupport.server().likedBy(DEMO).contains(1));
        assertEquals(R.drawable.ic_liked, drawableRes(a, R.id.like_iv));
        // Opened again with the token, the article comes liked; a second tap takes the like back.
        ArticleActivity again = open("1");
        assertEquals(R.drawable.ic_liked, drawableRes(again, R.id.like_iv));
        assertEquals(after, text(again, R.id.likes_tv));
        again.findViewById(R.id.like_iv).performClick();
        StubServerSupport.await(() -> text(again, R.id.likes_tv).equals(before));
        assertFalse(StubServerSupport.server().likedBy(DEMO).contains(1));
        assertEquals(R.drawable.ic_likes, drawableRes(again, R.id.like_iv));
    }

    @Test
    public void shareSendsFirstPhotoThroughFileProviderWithTitleAndLink() {
        ArticleActivity a = open("1");
        a.findViewById(R.id.share_ic).performClick();
        // A garbage collection while the photo loads must not lose the share.
        System.gc();
        // Picasso's dispatcher batches results for 200 ms of the (paused) clock before handing them to the main looper.
        StubServerSupport.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Azure Bay Restaurant - \"BlackList\"\nhttp://www.articles.example/article/1",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.android.fileprovider", stream.getAuthority());
        // The shared photo is written to the cache directory and handed out by content URI, so a
        // non-empty file there shows the image was saved.
        assertTrue(new File(a.getCacheDir(), stream.getLastPathSegment()).length() > 0);
    }

    @Test
    public void callWebsiteSocialAndRelatedArticle() {
        ArticleActivity a = open("1");
        // Granting CALL_PHONE first makes the contact row place the call; without it the screen
        // shows the block_calls toast, as errorsReachTheUser checks.
        grantCall();
        a.findViewById(R.id.contact_ll).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+97140000001", call.getDataString());

        a.findViewById(R.id.english_website).performClick();
        assertView(shadowOf(a).getNextStartedActivity(), "http://azure-bay.example/");
        a.findViewById(R.id.facebook_btn).performClick();
        assertView(shadowOf(a).getNextStartedActivity(), "https://facebook.example/azurebay");

        RecyclerView related = a.findViewById(R.id.discrete_scroll_view);
        // A related article without pictures still shows its title.
        List<RelatedArticleDto> bare = new Gson().fromJson("[{\"id\": 2, \"title\": \"Bean Street Cafe\", \"images\": []}]",
                new TypeToken<List<RelatedArticleDto>>() { }.getType());
        // The adapter is swapped in by hand with a one-item list, and the looper is idled so its
        // row is laid out before it is read.
        related.setAdapter(new RelatedAdapter(bare, a));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Bean Street Cafe", ((TextView) related.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        related.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id_article_key"));
        // Opening a related article starts a new ArticleActivity with its id and finishes this
        // one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void mapScreenRowsOpenMapsCallAndBack() {
        ArticleActivity article = open("1");
        article.findViewById(R.id.map_ll).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        // The map screen is built from the Intent the article started, so it gets that article's
        // data; like the article screen, it asks for CALL_PHONE first.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertAsksToCall(map);
        RecyclerView rows = map.findViewById(R.id.maps_recycler);
        assertEquals(5, rows.getAdapter().getItemCount());
        String[] titles = {"12 Harbour Walk, Dubai", "+97140000001", map.getString(R.string.opening_hours), "Parking", "Dress code"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rowText(map, R.id.maps_recycler, i, R.id.title_tv));
        }
        // A tap opens a row's extra layout and a second tap closes it; the first row's action
        // starts a geo: view at the venue's coordinates.
        rows.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.openedLayout).getVisibility());
        rows.getChildAt(0).findViewById(R.id.maps_call_tv).performClick();
        assertView(shadowOf(map).getNextStartedActivity(), "geo:25.2048,55.2708?q=25.2048%2C55.2708&z=16");
        rows.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.openedLayout).getVisibility());

        grantCall();
        rows.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        rows.getChildAt(1).findViewById(R.id.maps_call_tv).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+97140000001", call.getDataString());

        map.findViewById(R.id.back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void openingAPushNotificationOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        OneSignal.openNotification(new OSNotificationOpenResult());
        // The Intent is started from the Application, which has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // ---- rules the screens rest on ----

    @Test
    public void socialRowShowsOnlyWithALinkOrNickname() {
        ArticleActivity none = open("3");
        assertEquals(View.GONE, none.findViewById(R.id.social_ll).getVisibility());
        // No toast either, because an article without social links is not an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        ArticleActivity insta = open("5");
        assertEquals(View.VISIBLE, insta.findViewById(R.id.social_ll).getVisibility());
        assertEquals(View.VISIBLE, insta.findViewById(R.id.insta_btn).getVisibility());
        assertEquals(View.GONE, insta.findViewById(R.id.facebook_btn).getVisibility());
        assertEquals("@desertlounge", text(insta, R.id.nickname_en));
    }

    @Test
    public void openingHoursShowTodaysRowOrAllDays() {
        // 2027-03-12 is a Friday: its row has the second ("hot") range.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 3, 12, 10, 0).getMillis());
        ArticleActivity friday = open("1");
        // On that fixed Friday only one row is listed, today's.
        assertEquals(1, ((RecyclerView) friday.findViewById(R.id.open_hours_rv_eng)).getAdapter().getItemCount());
        assertEquals("Friday: 12:00 - 16:00, 18:00 - 23:59", rowText(friday, R.id.open_hours_rv_eng, 0, R.id.hours_tv));
        ArticleActivity allDays = open("2");
        // Article 2's first row covers all days, and article 3, which has no hours, hides the
        // list.
        assertTrue(rowText(allDays, R.id.open_hours_rv_eng, 0, R.id.hours_tv).startsWith("All days: "));
        ArticleActivity noHours = open("3");
        assertEquals(View.GONE, noHours.findViewById(R.id.open_hours_rv_eng).getVisibility());
    }

    @Test
    public void errorsReachTheUser() {
        // This uses openAndWait, not open: article 999 does not exist, so the title stays empty
        // and the server's detail text shows in the error dialog.
        openAndWait("999");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not found.", ((TextView) dialog.findViewById(R.id.error_message)).getText().toString());

        ArticleActivity a = open("1");
        // No permission was granted in this test, so the tap shows the block_calls toast and
        // starts no call.
        a.findViewById(R.id.contact_ll).performClick();
        assertEquals(a.getString(R.string.block_calls), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        signIn("no-such-token");
        ArticleActivity badToken = open("1");
        // With a token the server rejects, the icon switches to liked at once. When the request
        // fails it returns to the plain icon, with the internet_error toast.
        badToken.findViewById(R.id.like_iv).performClick();
        assertEquals(R.drawable.ic_liked, drawableRes(badToken, R.id.like_iv));
        StubServerSupport.await(() -> badToken.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(badToken.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_likes, drawableRes(badToken, R.id.like_iv));
    }

    // ---- helpers ----

    private static void grantCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static void signIn(String token) {
        // Writes the same Hawk keys the app reads for its login state and token.
        Hawk.put("is_user_log_in", TypeOfLogIn.LOG_IN);
        Hawk.put("user_unical_token", token);
    }

    private static ArticleActivity openAndWait(String id) {
        Intent intent = new Intent().putExtra("id_article_key", id);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertAsksToCall(activity);
        // The progress bar hides once the article request ends, whether it succeeded or failed.
        StubServerSupport.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    private static ArticleActivity open(String id) {
        ArticleActivity activity = openAndWait(id);
        // A non-empty title shows the article actually loaded.
        assertFalse(text(activity, R.id.title_tv).isEmpty());
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(Activity a, int listId, int row, int textId) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen when this is called.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(textId)).getText().toString();
    }

    private static int drawableRes(Activity a, int id) {
        // Robolectric's shadow records the resource id a drawable was created from, which tells
        // ic_liked from ic_likes.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen asks for CALL_PHONE as it starts. */
    private static void assertAsksToCall(Activity a) {
        // Reading the request also takes it off the started-activity queue, so the next
        // getNextStartedActivity returns what a later tap starts.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.CALL_PHONE, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
