/*
 * Turns a MapsDto into the list of rows shown on the map screen and wires the view's events. On
 * resume it forwards back clicks to the event bus as an AbBackButtonClickEvent. It then builds the
 * rows, toggles a row's detail visibility when that row is tapped, and finally hands the list to
 * the view's recycler.
 */
package co.lannenex.map_screen;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.map_screen.dtos.ItemMapDto;
import co.lannenex.map_screen.dtos.MapsDto;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapPresenter implements MapContract.Presenter {

    private BaseActivity activity;
    private EventBus eventBus;
    private List<ItemMapDto> list;
    private MapContract.View view;
    private MapsDto mapsDto;

    public MapPresenter(BaseActivity activity, EventBus eventBus, MapContract.View view, MapsDto mapsDto) {
        this.activity = activity;
        this.eventBus = eventBus;
        this.mapsDto = mapsDto;
        this.view = view;
    }

    @Override
    public void resume() {
        view.backListener()
                .subscribe(aVoid -> eventBus.post(new AbBackButtonClickEvent()));
        getList();
        // This subscription must happen before initRecycler: MapView's openDetails stores its
        // click listener only when subscribed, and initRecycler passes that listener to the
        // adapter.
        view.openDetails()
                .subscribe(position -> {
                    // Mutates the shared list item in place, then asks the view to redraw that
                    // position.
                    ItemMapDto item = list.get(position);
                    item.setDetailVisible(!item.isDetailVisible());
                    view.notifyItemChanged(position, item);
                });
        view.initRecycler(list, mapsDto.getLocation());
    }

    /**
     * Builds the rows in a fixed order: address, phone, opening hours, then each custom button.
     * For example, with location and phone enabled, hours disabled and two custom buttons, the
     * rows are 0 MAPS, 1 PHONE, 2 and 3 CUSTOM. Each resume rebuilds the list from scratch.
     */
    private void getList() {
        List<ItemMapDto> list = new ArrayList<>();
        if (mapsDto.isLocationBtn()) {
            list.add(new ItemMapDto
                    (mapsDto.getAddress(), ItemMapDto.MapItem.MAPS, "", null, mapsDto.getLocation()));
        }

        if (mapsDto.isPhoneBtn()) {
            list.add(new ItemMapDto
                    (mapsDto.getPhone(), ItemMapDto.MapItem.PHONE, mapsDto.getPhone(),null, null));
        }
        if (mapsDto.isOpenHours()) {
            list.add(new ItemMapDto
                    (activity.getString(R.string.opening_hours), ItemMapDto.MapItem.OPENING_HOURS,
                            null, mapsDto.getOpenHoursDtos(), null));
        }

        if (mapsDto.getCustomBtns() != null && mapsDto.getCustomBtns().size() != 0 ) {
            for (int i = 0; i < mapsDto.getCustomBtns().size(); i++) {
                list.add(new ItemMapDto
                        (mapsDto.getCustomBtns().get(i).getTitle(), ItemMapDto.MapItem.CUSTOM,
                                mapsDto.getCustomBtns().get(i).getContent(), null, null));
            }
        }
        this.list = list;
    }

}
