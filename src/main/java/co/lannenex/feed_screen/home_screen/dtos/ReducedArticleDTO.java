/*
 * Represents one article in the news feed, filled either by Gson from the API's JSON or from a
 * locally stored ShortArticle record, and can be passed between components as a Parcelable.
 * Images, categories and city are nested DTOs that are themselves Parcelable, and the parcel
 * constructor reads fields back in the exact order writeToParcel writes them.
 */
package co.lannenex.feed_screen.home_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.services.realm.realm_models.Category;
import co.lannenex.services.realm.realm_models.Images;
import co.lannenex.services.realm.realm_models.ShortArticle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Article NEWS
 */

public class ReducedArticleDTO implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("images")
    private List<ImagesDto> images;

    @Expose
    @SerializedName("video")
    private String video;
    @Expose
    @SerializedName("user_liked")
    private boolean isUserLiked;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("categories")
    private List<CategoryDTO> categoryDTOs;

    @Expose
    @SerializedName("city")
    private CitiesDto citiesDtos;
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("short_content")
    private String description;

    /**
     * Boxed so that a missing order stays null; it is parcelled with writeValue for the same
     * reason.
     */
    @Expose
    @SerializedName("order")
    private Integer order;
    @Expose
    @SerializedName("count_like")
    private int countOfLikes;
    @Expose
    @SerializedName("count_view")
    private int countOfViews;



    public ReducedArticleDTO() {
    }

    /**
     * Copies a stored ShortArticle into this DTO; its string id must be a decimal integer,
     * otherwise Integer.parseInt throws NumberFormatException.
     */
    public ReducedArticleDTO(ShortArticle shortArticle){
        this.id = Integer.parseInt(shortArticle.getId());
        this.images =new ArrayList<>();
        // Each stored image and category is wrapped in its DTO counterpart; the loops need
        // non-null collections from the record.
        for (Images image:shortArticle.getImages()) {
            this.images.add(new ImagesDto(image));
        }
        // Video and location are set to empty strings rather than null, so their getters return
        // non-null values on this path.
        this.video ="";
        this.isUserLiked =shortArticle.isUserLiked();
        this.categoryDTOs = new ArrayList<>();
        for (Category category:shortArticle.getCategoryRealmList()) {
            this.categoryDTOs.add(new CategoryDTO(category));
        }
        // Only the city name is copied; the city id stays 0, and its type and checked flag stay
        // unset.
        CitiesDto citiesDto =new CitiesDto();
        citiesDto.setNameOfCity(shortArticle.getCity());
        this.citiesDtos = citiesDto;
        this.title = shortArticle.getTitle();
        this.description = shortArticle.getDescription();
        this.order = shortArticle.getOrder();
        this.countOfLikes = shortArticle.getCountOfLikes();
        this.countOfViews = shortArticle.getCountOfViews();
        this.location = "";
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCountOfLikes() {
        return countOfLikes;
    }

    public void setCountOfLikes(int countOfLikes) {
        this.countOfLikes = countOfLikes;
    }

    public int getCountOfViews() {
        return countOfViews;
    }

    public void setCountOfViews(int countOfViews) {
        this.countOfViews = countOfViews;
    }


    public int getId() {
        return id;
    }

    /**
     * Example: id 42 returns "42".
     */
    public String getStringId() {
        return String.valueOf((id));
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ImagesDto> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<CategoryDTO> getCategoryDTOs() {
        return categoryDTOs;
    }

    public void setCategoryDTOs(List<CategoryDTO> categoryDTOs) {
        this.categoryDTOs = categoryDTOs;
    }

    public CitiesDto getCitiesDtos() {
        return citiesDtos;
    }

    public void setCitiesDtos(CitiesDto citiesDtos) {
        this.citiesDtos = citiesDtos;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setImages(List<ImagesDto> images) {
        this.images = images;
    }

    public boolean isUserLiked() {
        return isUserLiked;
    }

    public void setUserLiked(boolean userLiked) {
        isUserLiked = userLiked;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeTypedList(this.images);
        dest.writeString(this.video);
        // The flag travels as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isUserLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.location);
        dest.writeTypedList(this.categoryDTOs);
        // The nested city parcels only its id and name, so its type and checked flag are not
        // carried across.
        dest.writeParcelable(this.citiesDtos, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // writeValue records a null marker, so a null order comes back as null rather than 0.
        dest.writeValue(this.order);
        dest.writeInt(this.countOfLikes);
        dest.writeInt(this.countOfViews);
    }

    protected ReducedArticleDTO(Parcel in) {
        this.id = in.readInt();
        // Null image or category lists written by writeTypedList come back as null.
        this.images = in.createTypedArrayList(ImagesDto.CREATOR);
        this.video = in.readString();
        this.isUserLiked = in.readByte() != 0;
        this.location = in.readString();
        this.categoryDTOs = in.createTypedArrayList(CategoryDTO.CREATOR);
        // CitiesDto's class loader is passed so the nested Parcelable can be found when reading.
        this.citiesDtos = in.readParcelable(CitiesDto.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.countOfLikes = in.readInt();
        this.countOfViews = in.readInt();
    }

    /**
     * Parcel uses this CREATOR to rebuild instances, including inside RedArticleDto's typed list.
     */
    public static final Parcelable.Creator<ReducedArticleDTO> CREATOR = new Parcelable.Creator<ReducedArticleDTO>() {
        @Override
        public ReducedArticleDTO createFromParcel(Parcel source) {
            return new ReducedArticleDTO(source);
        }

        @Override
        public ReducedArticleDTO[] newArray(int size) {
            return new ReducedArticleDTO[size];
        }
    };
}
