/*
 * Drives the search result list: it takes the first page, then fetches further pages through the
 * main model each time the view asks for more, and appends them to the same list the view renders.
 * The field next is the paging cursor: each reply replaces it, and a null or empty value stops
 * paging. A SearchListEvent from the bus resets both the list and the cursor. initList must run
 * before any load-more or onEvent, since both dereference redArticleDto.
 */
package co.lannenex.feed_screen.search_result_screen;

import co.lannenex.BaseActivity;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View view;
    private String next;
    private RedArticleDto redArticleDto;
    private BaseActivity activity;
    private MainModel mainModel;
    private TypeOfLogIn typeOfLogIn;
    private EventBus eventBus;

    SearchPresenter(BaseActivity activity, SearchContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        // The login type is read once here, so logging in or out while this screen lives does not
        // change which request is sent.
        typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
    }

    @Override
    public void initList(RedArticleDto redArticleDto) {
        this.next=redArticleDto.getNextUrl();
        // This subscription must come before initRecycler: loadAction stores the listener only
        // when subscribed, and initRecycler hands that listener to the adapter.
        view.loadAction().subscribe(integer -> downloadMoreData());
        this.redArticleDto = redArticleDto;
        view.initRecycler(this.redArticleDto.getList());
    }

    private void downloadMoreData() {
        // Nothing is requested once the last page has no next URL.
        if (next == null || next.isEmpty()) return;
        String token = Hawk.get(Constants.USER_TOKEN, "");
        // log_in articles
        if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
            mainModel.getNextArticles(token, next).subscribe(new Subscriber<RedArticleDto>() {
                @Override
                public void onCompleted() {
                    view.showProgress(false);
                }

                @Override
                public void onError(Throwable e) {
                    error(e);
                }

                @Override
                public void onNext(RedArticleDto redArticleDto) {
                    addArticles(redArticleDto);
                }
            });
        } else {
            // log_out articles
            mainModel.getNextArticles(next).subscribe(new Subscriber<RedArticleDto>() {
                @Override
                public void onCompleted() {
                    view.showProgress(false);
                }

                @Override
                public void onError(Throwable e) {
                    error(e);
                }

                @Override
                public void onNext(RedArticleDto redArticleDto) {
                    addArticles(redArticleDto);

                }
            });
        }
    }

    private void addArticles(RedArticleDto redArticleDto) {
        next = redArticleDto.getNextUrl();
        // Appends in place to the list the view already holds, so notifyAllDataChanged shows the
        // old and new pages together.
        this.redArticleDto.getList().addAll(redArticleDto.getList());
        view.notifyAllDataChanged();
        view.showProgress(false);
    }

    public void onEvent(SearchListEvent event) {
        view.initSearchKeyTV(Hawk.get(Constants.SEARCH_TEXT, ""));
        view.showProgress(true);
        // The same list object is cleared and refilled rather than replaced, so the reference kept
        // by the view stays current.
        redArticleDto.getList().clear();
        redArticleDto.getList().addAll(event.getRedArt().getList());
        next = event.getRedArt().getNextUrl();
        view.initRecycler(redArticleDto.getList());
        view.showProgress(false);

    }

    @Override
    public void resume() {
        view.initSearchKeyTV(Hawk.get(Constants.SEARCH_TEXT, ""));
    }

    private void error(Throwable e) {
        view.showProgress(false);
        StandartErrorUtils.requestOnError(e, activity);
    }
}
