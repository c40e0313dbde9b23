package co.lannenex.feed_screen.settings_screen.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether this device gets push notifications, as stored by POST /common/register-device/.
 */
public class NotificationSettingsDto {

    @Expose
    @SerializedName("is_allowed_to_notify")
    private boolean isAllowedToNotify;

    public boolean isAllowedToNotify() {
        return isAllowedToNotify;
    }
}
