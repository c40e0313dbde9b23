/*
 * Stores or clears the signed-in user's token and name in Hawk storage: saveUserInfo writes what a
 * UserResponse carries, and deleteUserInfo returns the stored state to logged out.
 */
package co.lannenex.utils;

import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;

public final class WorkWithUserInfo {
    public static void saveUserInfo(UserResponse userResponse, BaseActivity activity) {
        Hawk.put(Constants.USER_TOKEN, userResponse.getKey());
        // The token is stored even when the name is skipped; the name needs a non-null full name
        // and a non-empty key.
        if(userResponse.getFullName() != null
                && !userResponse.getKey().isEmpty()) {
            Hawk.put(Constants.USER_NAME, userResponse.getFullName());
        }

        if(activity != null ) {
            UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.success), Gravity.BOTTOM);
        }
    }


    public static void deleteUserInfo() {
        // Also sets the stored fragment key to the create-account screen.
        Hawk.put(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        Hawk.delete(Constants.USER_TOKEN);
        Hawk.put(Constants.FRAGMENT_KEY, Screen.CREATE_ACCOUNT);
        Hawk.delete(Constants.USER_NAME);
    }
}
