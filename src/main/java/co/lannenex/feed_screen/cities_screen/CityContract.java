/*
 * Contract for the city filter screen. The view exposes back-button and city-click streams plus
 * list refresh calls, and the presenter is driven by resume().
 */
package co.lannenex.feed_screen.cities_screen;

import android.support.v4.util.Pair;

import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;

import java.util.List;

import rx.Observable;

interface CityContract {

    interface View {

        /**
         * Back button clicked observable.
         *
         * @return observable
         */
        Observable<Void> backLister();

        void showProgress(boolean isVisible);

        void initCityRecycler(List<CitiesDto> list);

        /**
         * Emits (city id, adapter position) pairs in the same form as CityAdapter.CityItemClick.
         */
        Observable<Pair<Integer, Integer>> cityUserAction();

        void notifyItemSetChanged(int position, CitiesDto categoriesDto);

        void notifyDataSetChanges();

    }

    interface Presenter {

        void resume();

    }

}
