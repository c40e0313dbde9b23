/*
 * Realm accessor pairs for an image record: an Integer id and an image string.
 */
package io.realm;

public interface ImagesRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$image();
    public void realmSet$image(String value);
}
