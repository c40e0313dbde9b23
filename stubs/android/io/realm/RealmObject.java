// Stand-in for Realm's RealmObject (io.realm): the base class of the objects the Realm stand-in stores.
package io.realm;

public abstract class RealmObject {
}
