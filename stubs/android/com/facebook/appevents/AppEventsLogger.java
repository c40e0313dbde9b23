// Stand-in for Facebook's AppEventsLogger (com.facebook.appevents): activateApp reports nothing anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
