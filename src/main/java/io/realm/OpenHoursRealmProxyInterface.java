/*
 * Realm accessor pairs for an opening-hours entry: weekday, from hour and to hour, each stored as
 * a String.
 */
package io.realm;

public interface OpenHoursRealmProxyInterface {
    public String realmGet$weekday();
    public void realmSet$weekday(String value);
    public String realmGet$from_hour();
    public void realmSet$from_hour(String value);
    public String realmGet$to_hour();
    public void realmSet$to_hour(String value);
}
