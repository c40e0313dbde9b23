// Stand-in for Twitter Kit's Result (com.twitter.sdk.android.core): what a successful request gives back.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
