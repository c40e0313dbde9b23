/*
 * Contract between the account presenter and its view. The view exposes user actions as
 * observables and takes display commands, and the presenter only needs a resume hook for rebinding
 * navigation clicks.
 */
package co.lannenex.feed_screen.my_account;

import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import java.util.List;

import rx.Observable;

interface MyAccountContract {
    interface Presenter {
        void resume();
    }
    interface View {
        Observable<Object> refreshListener();
        Observable<Void> settingsListener();
        Observable<Void> filterClickListener();
        Observable<Void> citiesClickListener();
        void initCityText(String cityName);
        void initCategoryText(String categoryName);
        void initRecycler(List<ReducedArticleDTO> articles);

        void showErrorL();

        void showProgress(boolean isVisible);

        /**
         * Emits when the list wants another page. It is only live after it has been subscribed and
         * the recycler has been initialised.
         */
        Observable<Integer> loadAction();

        boolean isProgressVisible();

        void notifyItemSetChanged(int position, ReducedArticleDTO item);

        void notifyAllDataChenged();

        void addDataList(List<ReducedArticleDTO> articleDTOs);
    }
}
