/*
 * Two strings parsed by Gson, with getters only; either one is null when the server's JSON omits
 * it.
 */
package co.lannenex.feed_screen.contact_us_screen.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The email and phone shown on the contact-us screen.
 */
public class ContactInfoDto {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
