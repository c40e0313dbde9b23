package co.lannenex.services.rest.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply that carries only a message, e.g. {"detail": "Password has been changed."}.
 */
public class DetailDTO {

    @Expose
    @SerializedName("detail")
    private String detail;

    public String getDetail() {
        return detail;
    }
}
