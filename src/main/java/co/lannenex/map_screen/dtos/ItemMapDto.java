/*
 * Holds one row of the map-screen list: a title, a MapItem kind, optional text content (the phone
 * number for PHONE rows, body text for OPENING_HOURS and CUSTOM rows), an optional opening-hours
 * list, and a mutable expanded flag. MapsAdapter reads the kind to choose the icon and detail
 * views, and reads the flag each time a row is bound.
 */
package co.lannenex.map_screen.dtos;

import android.support.annotation.Nullable;

import co.lannenex.article_screen.dtos.LocationDto;
import co.lannenex.article_screen.dtos.OpenHoursDto;

import java.util.List;

public class ItemMapDto {

    /**
     * Both switches in MapsAdapter.onBindViewHolder branch on these four constants; a new constant
     * gets no icon and no detail setup unless it is added to each switch.
     */
    public enum MapItem {
        MAPS, PHONE, OPENING_HOURS, CUSTOM
    }

    private String title;
    private MapItem mapItem;
    private String content;
    private List<OpenHoursDto> openHoursDtos;
    /**
     * Starts false, so every row is first shown collapsed; only setDetailVisible changes it.
     */
    private boolean isDetailVisible;

    public ItemMapDto(String title, MapItem mapItem, @Nullable String content, @Nullable List<OpenHoursDto> openHoursDtos, @Nullable LocationDto locationDto) {
        this.title = title;
        this.mapItem = mapItem;
        this.content = content;
        this.openHoursDtos = openHoursDtos;
        isDetailVisible = false;
    }

    public boolean isDetailVisible() {
        return isDetailVisible;
    }

    public void setDetailVisible(boolean detailVisible) {
        isDetailVisible = detailVisible;
    }

    public String getTitle() {
        return title;
    }

    public MapItem getMapItem() {
        return mapItem;
    }

    public String getContent() {
        return content;
    }

    public List<OpenHoursDto> getOpenHoursDtos() {
        return openHoursDtos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMapItem(MapItem mapItem) {
        this.mapItem = mapItem;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpenHoursDtos(List<OpenHoursDto> openHoursDtos) {
        this.openHoursDtos = openHoursDtos;
    }
}
