/*
 * Splits the search result screen into a presenter and a view. The presenter receives the first
 * page and handles resume. The view renders articles and progress and signals load-more requests.
 */
package co.lannenex.feed_screen.search_result_screen;

import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import java.util.List;

import rx.Observable;

interface SearchContract {

    interface Presenter {
        void initList(RedArticleDto redArticleDto);
        void resume();
    }

    interface View {

        void initRecycler(List<ReducedArticleDTO> articleDTOs);
        void initSearchKeyTV(String key);
        Observable<Integer> loadAction();
        boolean isProgressVisible();
        void showProgress(boolean show);
        void notifyAllDataChanged();

    }
}
