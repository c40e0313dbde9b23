// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk), which answers only from Facebook's servers.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
