package co.lannenex.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An HTML page from the server (privacy policy, about us, advertise).
 */
public class ContentDto {

    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
