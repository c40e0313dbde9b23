/*
 * Declares the map screen's view and presenter contract: the view renders the item list and
 * reports item taps and back clicks, and the presenter builds and wires the list on resume.
 */
package co.lannenex.map_screen;

import co.lannenex.article_screen.dtos.LocationDto;
import co.lannenex.map_screen.dtos.ItemMapDto;

import java.util.List;

import rx.Observable;

interface MapContract {
    interface View {

        void initRecycler(List<ItemMapDto> osmMaps, LocationDto location);

        void notifyItemChanged(Integer position, ItemMapDto item);

        Observable<Integer>openDetails();

        Observable<Void> backListener();
    }

    interface Presenter {
        void resume();
    }
}
