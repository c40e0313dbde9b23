/*
 * Null-safe emptiness checks for strings and collections, where null counts as empty.
 */
package co.lannenex.utils;

import java.util.Collection;

public class Tools {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
