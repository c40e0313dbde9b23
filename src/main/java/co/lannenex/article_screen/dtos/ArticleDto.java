/*
 * Holds one article's data as Gson parses it from a JSON response, with each field bound to its
 * JSON key by @SerializedName. Nested objects and lists use other DTO types, such as OpenHoursDto
 * for opening hours and RelatedArticleDto for linked articles, while counts are ints and flags are
 * booleans. @Expose only matters when the Gson instance is built to skip unannotated fields; even
 * then every field here is still read and written. Keys missing from the JSON leave objects and
 * lists null, ints 0 and booleans false, so readers must check for null before they iterate or
 * dereference.
 */
package co.lannenex.article_screen.dtos;

import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.feed_screen.home_screen.dtos.ImagesDto;
import co.lannenex.map_screen.dtos.MapsButtonsDto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plain mutable holder: each getter returns the stored reference itself, so a caller that edits
 * a returned list edits this object's list too.
 */
public class ArticleDto {

    /**
     * Category entries for the article; null if the response omits the key, never an empty list by
     * default.
     */
    @Expose
    @SerializedName("categories")
    private List<CategoryDTO> categories;

    /**
     * The JSON key is singular and holds one object, not a list, even though the field is named in
     * the plural.
     */
    @Expose
    @SerializedName("city")
    private CitiesDto cities;

    @Expose
    @SerializedName("images")
    private List<ImagesDto> imagesList;

    /**
     * Opening-hours entries; each one carries its own weekday and hour strings, as OpenHoursDto
     * shows.
     */
    @Expose
    @SerializedName("opening_hours")
    private List<OpenHoursDto> hoursList;

    /**
     * Identifier from the response; it is 0 when the key is absent, so 0 cannot tell a missing id
     * from a real one.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * View and like totals exactly as sent; nothing in this class increments or recomputes them.
     */
    @Expose
    @SerializedName("count_view")
    private int countOfView;

    @Expose
    @SerializedName("count_like")
    private int countOfLike;

    /**
     * Title and content come as separate English and Arabic fields, and nothing here chooses
     * between them; has_arabic is just another parsed flag.
     */
    @Expose
    @SerializedName("title_en")
    private String title_en;

    @Expose
    @SerializedName("title_ar")
    private String title_ar;

    @Expose
    @SerializedName("content_en")
    private String content_en;

    @Expose
    @SerializedName("content_ar")
    private String content_ar;

    /**
     * Video and website are kept as raw strings, with no URL check or parsing.
     */
    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("website")
    private String website;

    /**
     * Bound to the key location_object, not location, so renaming the annotation would stop this
     * field from being filled.
     */
    @Expose
    @SerializedName("location_object")
    private LocationDto location;

    @Expose
    @SerializedName("has_arabic")
    private boolean has_arabic;

    /**
     * Read from user_liked and false when missing; setUser_liked changes only this local object.
     */
    @Expose
    @SerializedName("user_liked")
    private boolean user_liked;

    /**
     * Bound to phone_button; its accessors are isHasPhoneButton and setHasPhoneButton, and the two
     * other *_button flags follow the same naming pattern.
     */
    @Expose
    @SerializedName("phone_button")
    private boolean isHasPhoneButton;

    @Expose
    @SerializedName("facebook_url")
    private String facebookUrl;

    @Expose
    @SerializedName("opening_hours_button")
    private boolean isHasOpeningHoursButton;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("location_button")
    private boolean isHasLocationButton;

    /**
     * Map button entries from the key map_buttons; null when absent.
     */
    @Expose
    @SerializedName("map_buttons")
    private List<MapsButtonsDto> mapObjs;

    /**
     * The social links and social_nickname are independent strings, and any of them may be null.
     */
    @Expose
    @SerializedName("twitter_url")
    private String twitter_url;

    @Expose
    @SerializedName("instagram_url")
    private String instagram_url;

    @Expose
    @SerializedName("snapchat_url")
    private String snapchat_url;

    /**
     * Related articles use their own lighter DTO type, not ArticleDto, so nesting stops at one
     * level.
     */
    @Expose
    @SerializedName("related_articles")
    private List<RelatedArticleDto> relatedArticles;

    @Expose
    @SerializedName("social_nickname")
    private String social_nickname;

    /**
     * Event time entries from the key events; null when absent.
     */
    @Expose
    @SerializedName("events")
    private List<EventTimeDto> events;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * Returns the list exactly as parsed or as last set, possibly null.
     */
    public List<RelatedArticleDto> getRelatedArticles() {
        return relatedArticles;
    }

    public void setRelatedArticles(List<RelatedArticleDto> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }

    public String getContent_ar() {
        return content_ar;
    }

    public void setContent_ar(String content_ar) {
        this.content_ar = content_ar;
    }

    public String getVideo() {
        return video;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public LocationDto getLocation() {
        return location;
    }

    public void setLocation(LocationDto location) {
        this.location = location;
    }

    public List<CategoryDTO> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryDTO> categories) {
        this.categories = categories;
    }

    public CitiesDto getCities() {
        return cities;
    }

    public void setCities(CitiesDto cities) {
        this.cities = cities;
    }

    public List<ImagesDto> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImagesDto> imagesList) {
        this.imagesList = imagesList;
    }

    public List<OpenHoursDto> getHoursList() {
        return hoursList;
    }

    public void setHoursList(List<OpenHoursDto> hoursList) {
        this.hoursList = hoursList;
    }

    /**
     * Boolean getters are the "is" prefix followed by the field name, underscore included.
     */
    public boolean isHas_arabic() {
        return has_arabic;
    }

    public void setHas_arabic(boolean has_arabic) {
        this.has_arabic = has_arabic;
    }

    /**
     * Returns the int from count_like as parsed; setCountOfLike only changes this copy.
     */
    public int getCountOfLike() {
        return countOfLike;
    }

    public void setCountOfLike(int countOfLike) {
        this.countOfLike = countOfLike;
    }

    public int getCountOfView() {
        return countOfView;
    }

    public void setCountOfView(int countOfView) {
        this.countOfView = countOfView;
    }

    public boolean isUser_liked() {
        return user_liked;
    }

    public void setUser_liked(boolean user_liked) {
        this.user_liked = user_liked;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    /**
     * The setters for the three button flags drop the leading "is" of their field names, while the
     * getters keep it.
     */
    public boolean isHasLocationButton() {
        return isHasLocationButton;
    }

    public void setHasLocationButton(boolean hasLocationButton) {
        isHasLocationButton = hasLocationButton;
    }

    public boolean isHasPhoneButton() {
        return isHasPhoneButton;
    }

    public void setHasPhoneButton(boolean hasPhoneButton) {
        isHasPhoneButton = hasPhoneButton;
    }

    public List<MapsButtonsDto> getMapObjs() {
        return mapObjs;
    }

    public void setMapObjs(List<MapsButtonsDto> mapObjs) {
        this.mapObjs = mapObjs;
    }

    public boolean isHasOpeningHoursButton() {
        return isHasOpeningHoursButton;
    }

    public void setHasOpeningHoursButton(boolean hasOpeningHoursButton) {
        isHasOpeningHoursButton = hasOpeningHoursButton;
    }

    public String getTwitter_url() {
        return twitter_url;
    }

    public void setTwitter_url(String twitter_url) {
        this.twitter_url = twitter_url;
    }

    public String getInstagram_url() {
        return instagram_url;
    }

    public void setInstagram_url(String instagram_url) {
        this.instagram_url = instagram_url;
    }

    public String getSnapchat_url() {
        return snapchat_url;
    }

    public void setSnapchat_url(String snapchat_url) {
        this.snapchat_url = snapchat_url;
    }

    public String getSocial_nickname() {
        return social_nickname;
    }

    public List<EventTimeDto> getEvents() {
        return events;
    }

    public void setEvents(List<EventTimeDto> events) {
        this.events = events;
    }

    public void setSocial_nickname(String social_nickname) {
        this.social_nickname = social_nickname;
    }

    /**
     * Free-text address, separate from the structured location object; both can be null.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
