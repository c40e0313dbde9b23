// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk), which answers only from Facebook's servers:
// sdkInitialize starts nothing here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static synchronized void sdkInitialize(Context context) {
    }
}
