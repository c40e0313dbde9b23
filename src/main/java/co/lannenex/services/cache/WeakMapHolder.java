/*
 * Keyed cache that builds values through create(key) and holds them only weakly, so a value stays
 * shared while something else references it. Identifiable keys are collapsed to their identifier,
 * letting distinct key objects with equal identifiers share one value.
 */
package co.lannenex.services.cache;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class WeakMapHolder<K, V> implements MapHolder<K, V>{

    private Map<Object, WeakReference<V>> map;


    @Override
    @NonNull
    public V get(K key) {
        Object mapKey = getMapKey(key);

        // The map is made on the first get; the read methods treat a null map as empty.
        if (map == null) {
            map = new HashMap<>();
        }

        WeakReference<V> valueWeak = map.get(mapKey);
        V value =  valueWeak == null ? null : valueWeak.get();

        // A missing entry and a collected value both lead to a fresh create(key) that replaces the
        // entry.
        if (value == null) {
            value = create(key);
            map.put(mapKey, new WeakReference<>(value));
        }
        return value;
    }

    private Object getMapKey(K key) {
        return key instanceof Identifiable ? ((Identifiable) key).getIdentifier() : key;
    }

    @Override
    public V getDontCreate(K key) {
        V value = null;
        if (map != null) {
            WeakReference<V> valueWeak = map.get(getMapKey(key));
            value = valueWeak == null ? null : valueWeak.get();
        }
        return value;
    }

    @Override
    @NonNull
    public Collection<V> getAllDontCreate() {
        List<V> result = new LinkedList<>();
        if (map != null) {
            // Cleared references are skipped, so the result holds only values still alive.
            for (WeakReference<V> valueWeak: map.values()) {
                V value = valueWeak.get();
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    protected abstract V create(K context);
}
