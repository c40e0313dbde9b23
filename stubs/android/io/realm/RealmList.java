// Stand-in for Realm's RealmList (io.realm): a plain list, stored inside the object that holds it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
