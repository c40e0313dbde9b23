package co.lannenex.services.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;

/**
 * Map object allows store key-value payload.
 *
 * Important feature is result objects cache.
 * If for some key has been created result (non-null) object then this object keeps cached while not needed be gc.
 * If you ask result object by key that has been cached previously then you will allways get cached object.
 */
public interface MapHolder<K, V> {
    @NonNull
    V get(K key);

    /**
     * Returns null when nothing was cached for the key or it was collected.
     */
    @Nullable
    V getDontCreate(K key);

    /**
     * Holds only values still alive; may be empty, never null.
     */
    @NonNull
    Collection<V> getAllDontCreate();
}
