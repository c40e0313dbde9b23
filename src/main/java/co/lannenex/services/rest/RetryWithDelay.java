/*
 * Used with retryWhen, one instance counts every failure it sees. For example, with maxRetries 3
 * and delayMillis 500, the first three errors each wait 500 ms and then resubscribe. The fourth
 * error is passed on as an error.
 */
package co.lannenex.services.rest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after delayMillis, at most maxRetries times; then the original
 * error goes on to the subscriber.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counted across every sequence this instance handles, and never reset.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The pre-increment counts this failure before the comparison, so exactly
                // maxRetries retries happen; with maxRetries 0 the first error goes straight on.
                if (++retryCount <= maxRetries) {
                    // The timer's single emission makes retryWhen resubscribe to the source.
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
