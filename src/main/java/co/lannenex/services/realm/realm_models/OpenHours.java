package co.lannenex.services.realm.realm_models;

import io.realm.RealmObject;

/**
 * Stored form of one opening-hours row; named by FullArticleRealmProxyInterface's hours list.
 */
public class OpenHours extends RealmObject {
}
