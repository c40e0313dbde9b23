/*
 * Turns a Screen into the support Fragment class that shows it, then instantiates that class
 * through Fragment.instantiate with the application-wide context from TrendyListApp.
 * getFragmentByType relies entirely on getFragmentClassByType, so adding a screen means adding a
 * case there; screens without a case all become MainFragment.
 */
package co.lannenex.services.navigation.factory;

import android.content.Context;
import android.support.v4.app.Fragment;

import co.lannenex.MainFragment;
import co.lannenex.feed_screen.about_us_screen.AboutUsFragment;
import co.lannenex.feed_screen.advertise_screen.AdvertiseFragment;
import co.lannenex.feed_screen.cities_screen.CityFragment;
import co.lannenex.feed_screen.contact_us_screen.ContactUsFragment;
import co.lannenex.feed_screen.directory.DirectoryFragment;
import co.lannenex.feed_screen.directory.directory_result.DirectoryResultFragment;
import co.lannenex.feed_screen.filter_screen.FilterFragment;
import co.lannenex.feed_screen.home_screen.HomeFragment;
import co.lannenex.feed_screen.my_account.MyAccountFragment;
import co.lannenex.feed_screen.search_result_screen.SearchResultFragment;
import co.lannenex.feed_screen.settings_screen.SettingsScreen;
import co.lannenex.feed_screen.static_page.StaticFragment;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.welcome_screens.create_account.CreateAccountFragment;
import co.lannenex.welcome_screens.enter_email_screen.EnterEmailFragment;
import co.lannenex.welcome_screens.forgot_password_screen.ForgotPasswordFragment;
import co.lannenex.welcome_screens.log_in_fragment.LogInFragment;
import co.lannenex.welcome_screens.privacy_policy_screen.PrivacyPolicyFragment;
import co.lannenex.welcome_screens.registration_screen.RegistrationFragment;

public class ScreenFragmentFactory {

    protected Context context;

    public Fragment getFragmentByType(Screen type) {
        Class<? extends Fragment> clazz = getFragmentClassByType(type);
        // Fragment.instantiate creates the fragment by reflection from the class name, so each
        // mapped class needs a public no-argument constructor; no arguments Bundle is attached
        // here.
        return (Fragment.instantiate(TrendyListApp.getInstance().getContext(), clazz.getName()));
    }

    public Class<? extends Fragment> getFragmentClassByType(Screen type) {
        // A null type makes the switch throw NullPointerException before any case runs.
        switch (type) {
            case CREATE_ACCOUNT:
                return CreateAccountFragment.class;
            case REGISTRATION:
                return RegistrationFragment.class;
            case ENTER_EMAIL:
                return EnterEmailFragment.class;
            case PRIVACY_POLICY:
                return PrivacyPolicyFragment.class;
            case LOG_IN:
                return LogInFragment.class;
            case FORGOT_PASSWORD:
                return ForgotPasswordFragment.class;
            // GUIDE is served by HomeFragment rather than a class named after it.
            case GUIDE:
                return HomeFragment.class;
            case FILTER_FRAGMENT:
                return FilterFragment.class;
            case CITIES_FRAGMENT:
                return CityFragment.class;
            case SEARCH_RESULT:
                return SearchResultFragment.class;
            case MY_ACCOUNT:
                return MyAccountFragment.class;
            // SETTINGS maps to SettingsScreen, which must still extend the support Fragment to
            // satisfy the return type.
            case SETTINGS:
                return SettingsScreen.class;
            case DIRECTORY:
                return DirectoryFragment.class;
            case DIRECTORY_RESULT:
                return DirectoryResultFragment.class;
            case ABOUT_US:
                return AboutUsFragment.class;
            case ADVERTISE:
                return AdvertiseFragment.class;
            case CONTACT_US:
                return ContactUsFragment.class;
            case STATIC_PAGE:
                return StaticFragment.class;
            // NONE, WELCOME, WELCOME_PAGER, MAIN, ARTICLE, MAP and ARTICLE_FRAGMENT have no case
            // and all yield MainFragment; the five besides NONE and ARTICLE_FRAGMENT have activity
            // mappings in ScreenActivityFactory.
            default:
                return MainFragment.class;
        }
    }
}
