package co.lannenex.services.cache;

import java.lang.ref.WeakReference;

/**
 * Holder for automatically created payload, that feed with weak reference links.
 *
 * If inner payload not needed be gc then next get() returns cached payload, otherwise returns newly created one.
 */
public abstract class WeakHolder<T> implements Holder<T> {

    private WeakReference<T> payloadWeak;

    public T get() {
        // Null both before the first get() and after the payload has been collected.
        T payload = payloadWeak == null ? null : payloadWeak.get();
        if (payload == null) {
            payload = create();
            // Only the returned reference keeps the new payload alive; the holder itself does not.
            payloadWeak = new WeakReference<>(payload);
        }

        return payload;
    }

    public T getDontCreate() {
        return payloadWeak == null ? null : payloadWeak.get();
    }

    protected abstract T create();
}
