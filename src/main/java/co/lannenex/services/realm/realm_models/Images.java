/*
 * Each public getter and setter goes through the realmGet$ and realmSet$ methods of
 * ImagesRealmProxyInterface. In this class those methods simply read and write the fields.
 */
package co.lannenex.services.realm.realm_models;

import io.realm.ImagesRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Stored form of one article image (ImagesDto).
 */
public class Images extends RealmObject implements ImagesRealmProxyInterface {

    /**
     * A boxed Integer, so it may be null; ImagesDto unboxes it and needs it set.
     */
    private Integer id;
    private String image;

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer value) {
        id = value;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String value) {
        image = value;
    }
}
