/*
 * Holds shared string keys and numeric values that other classes use for fragment arguments,
 * stored flags, request codes and limits; it has no behavior of its own.
 */
package co.lannenex.services;

public class Constants {

    /**
     * Custom variables
     */
    public static final String IS_INSTAGRAM_NEED_EMAIL = "is_instagram_need_email";

    /**
     * TrendyListApp passes this pair to TwitterAuthConfig when it initializes Twitter in onCreate.
     */
    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    /**
     * Fragments keys
     */
    public static final String FRAGMENT_KEY = "fragment_key";
    /**
     * String values here act as lookup keys, so the class writing a value and the class reading it
     * must use the same constant; changing the text breaks that match for anything already saved
     * under the old key.
     */
    public static final String SEARCH_RESULT_LIST = "search_result_list";
    public static final String STATIC_PAGE_KEY = "static_page_key_0045";
    public static final String DIRECTORY_KEY ="directory_key_with_list";
    public static final String ID_ARTICLE_KEY ="id_article_key";
    public static final String MAPS_OBJECT_KEY = "maps_object_key";


    public static final String CITIES_CUSTOM_LIST = "cities_custom_list";

    public static final String FILTER_CUSTOM_LIST = "filter_custom_list";

    public static final String FILTER_MODE = "filter_mode";
    public static final String CITIES_MODE = "cities_mode";
    public static final int ALL_CITIES_KEY = -1997;       // special value to recognize whether an id was chosen
    public static final String CITIES_KEY_NAME = "cities_name_key";
    /**
     * Differs from ALL_CITIES_KEY by one, so the two sentinels can't be confused with each other.
     */
    public static final int ALL_CATEGORIES_KEY = -1998;    // special value to recognize whether an id was chosen

    /**
     * Category constants
     */
    public static final String CATEGORY_KEY = "CATEGORY_KEY_351";

    /**
     * Result constants for activity
     */
    public static final int FACEBOOK_REQUEST_CODE = 64206;
    public static final int TWITTER_REQUEST_CODE = 140;


    /**
     * Auth user constants
     */
    public static final String USER_TOKEN = "user_unical_token";
    public static final String USER_NAME = "user_unical_name";

    public static final String ENTER_EMAIL_USER = "enter_email_user";

    /**
     * Auth constants
     */
    public static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * App first run constant
     */
    public static final String IS_FIRST_RUN = "is_first_run";
    public static final String ENOUGH_MEMORY = "enough_memory_to_download";
    /**
     * If compared with TrendyListApp.getAvailabeMemory, which reports megabytes, this reads as 100
     * MB.
     */
    public static final int MIN_AVAIL_MEMORY_AMOUNT = 100;
    public static final String IS_ALLOWED_NOTIFICATION ="is_allowed_notification";
    public static final String IS_USER_LOG_IN ="is_user_log_in";
    public static final String SEARCH_TEXT = "seatch_key_text";
}
