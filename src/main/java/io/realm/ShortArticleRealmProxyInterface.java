/*
 * Declares the realmGet$ and realmSet$ pairs Realm uses for a short article record, with one
 * title, description and city string, counters, a like flag, and linked categories and images.
 */
package io.realm;

import co.lannenex.services.realm.realm_models.Category;
import co.lannenex.services.realm.realm_models.Images;

public interface ShortArticleRealmProxyInterface {
    /**
     * The id is a String here, unlike the Integer id of the full article record.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    /**
     * Order and the view and like counts are boxed Integers, so a value may read as null rather
     * than zero.
     */
    public Integer realmGet$order();
    public void realmSet$order(Integer value);
    public Integer realmGet$countOfViews();
    public void realmSet$countOfViews(Integer value);
    public Integer realmGet$countOfLikes();
    public void realmSet$countOfLikes(Integer value);
    public Boolean realmGet$isUserLiked();
    public void realmSet$isUserLiked(Boolean value);
    public RealmList<Category> realmGet$categoryRealmList();
    public void realmSet$categoryRealmList(RealmList<Category> value);
    public RealmList<Images> realmGet$images();
    public void realmSet$images(RealmList<Images> value);
}
