/*
 * Gson model for the cities response: the JSON "results" array is mapped to a list of CitiesDto,
 * which CityPresenter reads to build the city filter.
 */
package co.lannenex.feed_screen.cities_screen;

import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitiesMainDto {

    @Expose
    @SerializedName("results")
    private List<CitiesDto> list;

    public List<CitiesDto> getList() {
        return list;
    }

    public void setList(List<CitiesDto> list) {
        this.list = list;
    }
}
