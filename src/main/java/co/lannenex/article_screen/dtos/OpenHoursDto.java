/*
 * Carries one day's opening hours; Gson reads it from JSON, and it travels between Android
 * components as a Parcelable. writeToParcel writes five strings and the Parcel constructor reads
 * them back in the same order: weekday, from_hour, to_hour, from_hour_hot, to_hour_hot. Android
 * calls CREATOR to rebuild single instances and arrays. The hours stay as raw strings, with no
 * parsing or validation.
 */
package co.lannenex.article_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenHoursDto implements Parcelable {

    @Expose
    @SerializedName("weekday")
    private String weekday;

    @Expose
    @SerializedName("from_hour")
    private String from_hour;

    @Expose
    @SerializedName("to_hour")
    private String to_hour;

    @Expose
    @SerializedName("from_hour_hot")
    private String from_hour_hot;

    @Expose
    @SerializedName("to_hour_hot")
    private String to_hour_hot;

    public String getFrom_hour_hot() {
        return from_hour_hot;
    }

    public void setFrom_hour_hot(String from_hour_hot) {
        this.from_hour_hot = from_hour_hot;
    }

    public String getTo_hour_hot() {
        return to_hour_hot;
    }

    public void setTo_hour_hot(String to_hour_hot) {
        this.to_hour_hot = to_hour_hot;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getFrom_hour() {
        return from_hour;
    }

    public void setFrom_hour(String from_hour) {
        this.from_hour = from_hour;
    }

    public String getTo_hour() {
        return to_hour;
    }

    public void setTo_hour(String to_hour) {
        this.to_hour = to_hour;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; reordering, or adding a field
        // on only one side, shifts every later value into the wrong field.
        dest.writeString(this.weekday);
        dest.writeString(this.from_hour);
        dest.writeString(this.to_hour);
        dest.writeString(this.from_hour_hot);
        dest.writeString(this.to_hour_hot);
    }

    /**
     * The no-argument constructor lets Gson, or other code, create an empty instance that is then
     * filled field by field.
     */
    public OpenHoursDto() {
    }

    protected OpenHoursDto(Parcel in) {
        this.weekday = in.readString();
        this.from_hour = in.readString();
        this.to_hour = in.readString();
        this.from_hour_hot = in.readString();
        this.to_hour_hot = in.readString();
    }

    /**
     * Android looks up this field by name to unparcel; newArray returns a typed array, for example
     * size 3 gives three null slots.
     */
    public static final Parcelable.Creator<OpenHoursDto> CREATOR = new Parcelable.Creator<OpenHoursDto>() {
        @Override
        public OpenHoursDto createFromParcel(Parcel source) {
            return new OpenHoursDto(source);
        }

        @Override
        public OpenHoursDto[] newArray(int size) {
            return new OpenHoursDto[size];
        }
    };
}
