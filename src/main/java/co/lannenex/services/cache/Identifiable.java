package co.lannenex.services.cache;

/**
 * Interface for objects who has getIdentifier() method
 */
public interface Identifiable {
    /**
     * WeakMapHolder uses this value as the cache key instead of the object.
     */
    Object getIdentifier();
}
