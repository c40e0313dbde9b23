/*
 * Declares the paired realmGet$ and realmSet$ accessors through which Realm reads and writes each
 * persisted field of a full article record. Every getter has a setter of the same type, and all
 * scalar fields use boxed or String types, so any of them may hold null. The list fields hold
 * linked Category, Images and OpenHours records.
 */
package io.realm;

import co.lannenex.services.realm.realm_models.Category;
import co.lannenex.services.realm.realm_models.Images;
import co.lannenex.services.realm.realm_models.OpenHours;

public interface FullArticleRealmProxyInterface {
    /**
     * The id is an Integer here, while the short article record keys its id as a String, so code
     * moving ids between the two must convert.
     */
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    /**
     * Titles and content come as separate Arabic and English strings; has_arabic is set through
     * its own accessor rather than computed from them.
     */
    public String realmGet$title_ar();
    public void realmSet$title_ar(String value);
    public String realmGet$title_en();
    public void realmSet$title_en(String value);
    public Boolean realmGet$has_arabic();
    public void realmSet$has_arabic(Boolean value);
    public Integer realmGet$countOfLike();
    public void realmSet$countOfLike(Integer value);
    public Integer realmGet$countOfView();
    public void realmSet$countOfView(Integer value);
    public Boolean realmGet$user_liked();
    public void realmSet$user_liked(Boolean value);
    public String realmGet$cities();
    public void realmSet$cities(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$twitter_url();
    public void realmSet$twitter_url(String value);
    public String realmGet$facebookUrl();
    public void realmSet$facebookUrl(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$website();
    public void realmSet$website(String value);
    public String realmGet$instagram_url();
    public void realmSet$instagram_url(String value);
    public String realmGet$social_nickname();
    public void realmSet$social_nickname(String value);
    /**
     * Each RealmList accessor replaces or returns the whole linked list, so adding one item means
     * reading the list and changing it, not calling the setter with a single value.
     */
    public RealmList<Category> realmGet$categories();
    public void realmSet$categories(RealmList<Category> value);
    public RealmList<Images> realmGet$images();
    public void realmSet$images(RealmList<Images> value);
    public RealmList<OpenHours> realmGet$hoursList();
    public void realmSet$hoursList(RealmList<OpenHours> value);
    public RealmList<Images> realmGet$relatedArticles();
    public void realmSet$relatedArticles(RealmList<Images> value);
    /**
     * The three button flags are boxed Booleans, so callers must handle null as well as true and
     * false.
     */
    public Boolean realmGet$isHasPhoneButton();
    public void realmSet$isHasPhoneButton(Boolean value);
    public Boolean realmGet$isHasLocationButton();
    public void realmSet$isHasLocationButton(Boolean value);
    public Boolean realmGet$isHasOpeningHoursButton();
    public void realmSet$isHasOpeningHoursButton(Boolean value);
    public String realmGet$content_ar();
    public void realmSet$content_ar(String value);
    public String realmGet$content_en();
    public void realmSet$content_en(String value);
    public String realmGet$snapchat_url();
    public void realmSet$snapchat_url(String value);
}
