/*
 * Application class that, in onCreate, forces an English default locale, stores itself as a static
 * instance with its context and a main-thread Handler, then starts crash reporting, Twitter, Joda
 * time, Realm, Hawk, OneSignal and Facebook in that order. The steps share one try block, so an
 * exception stops every later step and is only printed. ModelService and ConnectivityNotifier are
 * built on first request through their getters and then reused. attachBaseContext installs
 * MultiDex before onCreate runs.
 */
package co.lannenex.services.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import co.lannenex.services.Constants;
import co.lannenex.services.cache.ModelService;
import co.lannenex.services.push.CustomOneSignalReceiver;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class TrendyListApp extends MultiDexApplication {

    // Application context
    private Context context;

    // Single instance of app
    private static TrendyListApp instance;

    // Handler to call something on UI thread
    private Handler handler;

    private ModelService modelService;
    private ConnectivityNotifier connectivityNotifier;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Runs before the SDKs below are started, so they begin with English as the default
            // locale; the static instance is set only after this call.
            setLocaleToEn();

            // Save instance
            instance = this;

            // Save context of app
            context = getApplicationContext();

            // Create handler for posting calls to UI thread
            handler = new Handler(Looper.getMainLooper());

            // Init crashlytics
            Fabric.with(getContext(), new Crashlytics());

            // Init Twitter
            TwitterConfig config = new TwitterConfig.Builder(this)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(Constants.TWITTER_KEY, Constants.TWITTER_SECRET))
                    .debug(true)
                    .build();
            Twitter.initialize(config);

            // Init Joda time
            JodaTimeAndroid.init(this);

            // Init Realm db
            Realm.init(context);

            // Init Hawk db
            Hawk.init(this).build();

            // Init OneSignal service
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new CustomOneSignalReceiver())
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();

            // Init Facebook
            FacebookSdk.sdkInitialize(this);

        } catch (Exception e) {
            // The app keeps running with whatever was initialized before the failing step.
            e.printStackTrace();
        }
    }

    @NonNull
    public static TrendyListApp getInstance() {
        // Null until onCreate has reached the assignment, for example during attachBaseContext.
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public ConnectivityNotifier getConnectivityNotifier() {
        if (connectivityNotifier == null) {
            // Built on the application context, so the broadcast receiver it registers is not tied
            // to any activity.
            connectivityNotifier = new ConnectivityNotifier(context);
        }
        return connectivityNotifier;
    }

    public ModelService getModelService() {
        if (modelService == null) {
            modelService = new ModelService(this);
        }
        return modelService;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can load when
        // onCreate starts the SDKs.
        MultiDex.install(this);
    }

    public void runOnUiThread(Runnable runnable) {
        // The runnable is queued on the main looper even when called from the main thread, so it
        // runs after the current work finishes.
        handler.post(runnable);
    }

    private void setLocaleToEn() {
        final Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        // updateConfiguration applies the changed locale to the base context's resources, so
        // string lookups resolve to English.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    // Available memory in megabytes
    public long getAvailabeMemory(){
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // 1048576 is 1024 × 1024; integer division truncates, so 157286400 bytes gives 150 and
        // anything under 1048576 bytes gives 0.
        return memInfo.availMem / 1048576L;
    }
}
