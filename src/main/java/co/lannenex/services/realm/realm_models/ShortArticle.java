/*
 * A Realm model of a feed article whose public accessors each delegate to the realmGet$ and
 * realmSet$ pair for the same field. Those pairs come from ShortArticleRealmProxyInterface and
 * here touch the field directly. The id is the primary key, so Realm keeps one object per id. The
 * category and image lists are RealmLists of the two other models.
 */
package co.lannenex.services.realm.realm_models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ShortArticleRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Stored form of a feed article (ReducedArticleDTO), kept so the feed can be shown offline.
 */
public class ShortArticle extends RealmObject implements ShortArticleRealmProxyInterface {

    /**
     * A String primary key: Realm allows one stored object per value.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String description;
    private String city;
    /**
     * Boxed like the counters, so it is null until set, and getOrder returns that null as is.
     */
    private Integer order;
    private Integer countOfViews;
    private Integer countOfLikes;
    private Boolean isUserLiked;
    private RealmList<Category> categoryRealmList;
    private RealmList<Images> images;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public Integer getOrder() {
        return realmGet$order();
    }

    public void setOrder(Integer order) {
        realmSet$order(order);
    }

    public Integer getCountOfViews() {
        return realmGet$countOfViews();
    }

    /**
     * Takes an int that is autoboxed into the Integer field, while getCountOfViews returns the
     * Integer, so a never-set value still reads as null.
     */
    public void setCountOfViews(int countOfViews) {
        realmSet$countOfViews(countOfViews);
    }

    public Integer getCountOfLikes() {
        return realmGet$countOfLikes();
    }

    public void setCountOfLikes(int countOfLikes) {
        realmSet$countOfLikes(countOfLikes);
    }

    /**
     * The Boolean is unboxed here, so reading it before setUserLiked has been called throws
     * NullPointerException.
     */
    public boolean isUserLiked() {
        return realmGet$isUserLiked();
    }

    /**
     * Writes the field named isUserLiked; the method names drop the "is".
     */
    public void setUserLiked(boolean userLiked) {
        realmSet$isUserLiked(userLiked);
    }

    /**
     * Returns the list itself, not a copy, so adding or removing through it changes this article.
     */
    public RealmList<Category> getCategoryRealmList() {
        return realmGet$categoryRealmList();
    }

    public void setCategoryRealmList(RealmList<Category> categoryRealmList) {
        realmSet$categoryRealmList(categoryRealmList);
    }

    public RealmList<Images> getImages() {
        return realmGet$images();
    }

    public void setImages(RealmList<Images> images) {
        realmSet$images(images);
    }

    /**
     * These proxy accessors are the only places that touch the fields; the public methods above
     * always go through them.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public void realmSet$city(String value) {
        city = value;
    }

    @Override
    public Integer realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(Integer value) {
        order = value;
    }

    @Override
    public Integer realmGet$countOfViews() {
        return countOfViews;
    }

    @Override
    public void realmSet$countOfViews(Integer value) {
        countOfViews = value;
    }

    @Override
    public Integer realmGet$countOfLikes() {
        return countOfLikes;
    }

    @Override
    public void realmSet$countOfLikes(Integer value) {
        countOfLikes = value;
    }

    @Override
    public Boolean realmGet$isUserLiked() {
        return isUserLiked;
    }

    @Override
    public void realmSet$isUserLiked(Boolean value) {
        isUserLiked = value;
    }

    @Override
    public RealmList<Category> realmGet$categoryRealmList() {
        return categoryRealmList;
    }

    @Override
    public void realmSet$categoryRealmList(RealmList<Category> value) {
        categoryRealmList = value;
    }

    @Override
    public RealmList<Images> realmGet$images() {
        return images;
    }

    @Override
    public void realmSet$images(RealmList<Images> value) {
        images = value;
    }
}
