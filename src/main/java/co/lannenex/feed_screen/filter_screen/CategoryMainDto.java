package co.lannenex.feed_screen.filter_screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills list from the "results" field, like CitiesMainDto.
 */
public class CategoryMainDto {

    @Expose
    @SerializedName("results")
    private List<CategoryDTO> list;

    public List<CategoryDTO> getList() {
        return list;
    }
}
