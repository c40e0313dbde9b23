package co.lannenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.lannenex.article_screen.dtos.PostLikeDTO;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;
import co.lannenex.services.rest.ApiErrorsParser;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.testing.StubServerSupport;
import co.lannenex.welcome_screens.AuthModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import rx.Observable;

/** The server rules the jobs rest on, through MainModel and AuthModel against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RestRulesTest {

    private String baseUrl;

    @Before
    public void setUp() {
        baseUrl = StubServerSupport.ensureStarted();
    }

    @Test
    public void categoryAndCityFiltersNarrowTheFeed() throws Throwable {
        MainModel model = new MainModel();
        RedArticleDto cafesAndShops = await(model.getArticles(Arrays.asList("2", "3"), "", 0));
        assertEquals(7, cafesAndShops.getCountOfArticles());
        for (ReducedArticleDTO article : cafesAndShops.getList()) {
            boolean matches = false;
            for (CategoryDTO category : article.getCategoryDTOs()) {
                matches |= category.getId() == 2 || category.getId() == 3;
            }
            assertTrue(article.getTitle(), matches);
        }
        RedArticleDto abuDhabiCafes = await(model.getArticles(Collections.singletonList("2"), "2", 0));
        assertEquals(1, abuDhabiCafes.getCountOfArticles());
        assertEquals("Latte Lab", abuDhabiCafes.getList().get(0).getTitle());
    }

    @Test
    public void feedPagesByTenAndNextLinksTheFollowingPage() throws Throwable {
        MainModel model = new MainModel();
        RedArticleDto first = await(model.getArticles(Collections.emptyList(), "", 0));
        assertEquals(14, first.getCountOfArticles());
        assertEquals(10, first.getList().size());
        assertEquals(baseUrl + "article/?limit=10&offset=10", first.getNextUrl());

        RedArticleDto last = await(model.getArticles(Collections.emptyList(), "", 10));
        assertEquals(4, last.getList().size());
        assertEquals(11, last.getList().get(0).getId());
        assertEquals("", last.getNextUrl());
    }

    @Test
    public void wrongLoginGivesTheServersMessage() throws Throwable {
        try {
            await(new AuthModel().login("demo@example.com", "not-the-password"));
            throw new AssertionError("login passed");
        } catch (HttpException e) {
            assertEquals(400, e.code());
            assertEquals("Unable to log in with provided credentials.",
                    ApiErrorsParser.parseError(e.code(), e.response().errorBody().string()));
        }
    }

    @Test
    public void likeTogglesForTheSignedInUser() throws Throwable {
        UserResponse user = await(new AuthModel().getTokenByRegistration("liker@example.com", "Liker", "password8"));
        MainModel model = new MainModel();
        int likes = Integer.parseInt(await(model.postNewLike("5", "Token " + user.getKey())).getCount_of_likes());
        assertTrue(StubServerSupport.server().likedBy("liker@example.com").contains(5));

        PostLikeDTO unliked = await(model.postNewLike("5", "Token " + user.getKey()));
        assertEquals(String.valueOf(likes - 1), unliked.getCount_of_likes());
        assertFalse(StubServerSupport.server().likedBy("liker@example.com").contains(5));
    }

    /** Runs the request and idles the paused main looper until its result arrives. */
    private static <T> T await(Observable<T> observable) throws Throwable {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value::set, error::set);
        long end = System.currentTimeMillis() + 15000;
        while (value.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error.get() != null) {
            throw error.get();
        }
        return value.get();
    }
}
