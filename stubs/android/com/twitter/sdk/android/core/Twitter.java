// Stand-in for Twitter Kit's Twitter entry point (com.twitter.sdk.android.core): initialize starts nothing here.
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig twitterConfig) {
    }
}
