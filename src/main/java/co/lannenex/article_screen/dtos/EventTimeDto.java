package co.lannenex.article_screen.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One date and time of an event article, an element of its "events", as the server writes it.
 */
public class EventTimeDto {

    @Expose
    @SerializedName("event_time")
    private String eventTime;

    public String getEventTime() {
        return eventTime;
    }
}
