// Stand-in for Twitter Kit's Twitter entry point (com.twitter.sdk.android.core): keeps the config it is started with.
package com.twitter.sdk.android.core;

public class Twitter {

    static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
