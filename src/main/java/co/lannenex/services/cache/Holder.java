/*
 * Single-value cache contract: get may create the value, getDontCreate only reads.
 */
package co.lannenex.services.cache;

public interface Holder<T> {
    T get();

    T getDontCreate();
}
