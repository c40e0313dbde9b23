package co.lannenex.welcome_screens.socials_managers.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Instagram's reply to the OAuth code exchange; its access token signs the user in at /auth/instagram/.
 */
public class InstagramResponse {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
