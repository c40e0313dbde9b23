package co.lannenex.services.rest.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in reply: the auth token, sent back as "Token <key>", and the user's full name.
 */
public class UserResponse {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    public String getKey() {
        return key;
    }

    public String getFullName() {
        return fullName;
    }
}
