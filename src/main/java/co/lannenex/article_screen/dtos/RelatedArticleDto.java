/*
 * Read-only card data that Gson fills from JSON; with no setters, values come only from parsing.
 */
package co.lannenex.article_screen.dtos;

import co.lannenex.feed_screen.home_screen.dtos.ImagesDto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A card of the article's "related_articles" carousel.
 */
public class RelatedArticleDto {

    /**
     * A primitive int, so a missing "id" reads as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("images")
    private List<ImagesDto> imagesDtos;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * null when the JSON has no "images", because Gson leaves missing fields unset.
     */
    public List<ImagesDto> getImagesDtos() {
        return imagesDtos;
    }
}
