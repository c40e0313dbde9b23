/*
 * Declares the home screen's view and presenter roles. The view renders articles, cities and
 * progress, and exposes filter, like, cities, refresh and load actions as Rx observables for the
 * presenter; the presenter needs only a resume hook.
 */
package co.lannenex.feed_screen.home_screen;

import android.support.v4.util.Pair;

import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import java.util.List;

import rx.Observable;

interface HomeContract {

    interface View {

        void showProgress(boolean isProgressVisible);

        void showErrorL();

        void initCityText(String header);

        void initRecycler(List<ReducedArticleDTO> articles, List<String> cities);

        void addData(List<ReducedArticleDTO> articles);

        void notifyAllDataChenged();

        void notifyItemSetChanged(int position, ReducedArticleDTO articleDTO);

        boolean isProgressVisible();

        Observable<Void> filterClickListener();

        Observable<Pair<Integer, Integer>> likeUserAction();

        Observable<Void> citiesClickListener();

        Observable<Object> refreshListener();

        Observable<Integer> loadAction();
    }

    interface Presenter {
        void resume();
    }

}
