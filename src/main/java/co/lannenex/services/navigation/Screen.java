/*
 * Screen identifiers; ScreenActivityFactory maps five to activities, ScreenFragmentFactory maps
 * most others to fragments, and unmatched values fall back to defaults.
 */
package co.lannenex.services.navigation;

public enum Screen {
    NONE,
    WELCOME_PAGER,
    WELCOME,
    MAIN,
    ARTICLE,
    MAP,
    CREATE_ACCOUNT,
    REGISTRATION,
    ENTER_EMAIL,
    PRIVACY_POLICY,
    LOG_IN,
    FORGOT_PASSWORD,
    GUIDE,
    ARTICLE_FRAGMENT,
    SEARCH_RESULT,
    MY_ACCOUNT,
    SETTINGS,
    ABOUT_US,
    DIRECTORY,
    DIRECTORY_RESULT,
    ADVERTISE,
    CONTACT_US, FILTER_FRAGMENT, CITIES_FRAGMENT, STATIC_PAGE,
}
