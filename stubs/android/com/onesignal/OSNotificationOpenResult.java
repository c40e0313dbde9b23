// Stand-in for OneSignal 3's OSNotificationOpenResult (com.onesignal): what a tapped notification hands to the app.
package com.onesignal;

public class OSNotificationOpenResult {
}
