// Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core), which is not served.
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
