package co.lannenex.services.push;

import android.content.Context;
import android.content.Intent;

import co.lannenex.services.base.TrendyListApp;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Opens the app, at its launcher screen, when the user taps a push notification.
 */
public class CustomOneSignalReceiver implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Context context = TrendyListApp.getInstance().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
