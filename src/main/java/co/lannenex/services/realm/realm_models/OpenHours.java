package co.lannenex.services.realm.realm_models;

import io.realm.OpenHoursRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Stored form of one opening-hours row (OpenHoursDto without the "hot" hours).
 */
public class OpenHours extends RealmObject implements OpenHoursRealmProxyInterface {

    private String weekday;
    private String from_hour;
    private String to_hour;

    @Override
    public String realmGet$weekday() {
        return weekday;
    }

    @Override
    public void realmSet$weekday(String value) {
        weekday = value;
    }

    @Override
    public String realmGet$from_hour() {
        return from_hour;
    }

    @Override
    public void realmSet$from_hour(String value) {
        from_hour = value;
    }

    @Override
    public String realmGet$to_hour() {
        return to_hour;
    }

    @Override
    public void realmSet$to_hour(String value) {
        to_hour = value;
    }
}
