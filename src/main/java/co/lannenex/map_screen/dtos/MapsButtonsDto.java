/*
 * Two strings, filled by Gson and carried between screens in a Parcel. The only constructor takes
 * a Parcel, so code cannot create instances directly.
 */
package co.lannenex.map_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A custom row of the map screen, an element of the article's "map_buttons". MapsDto parcels a list of them.
 */
public class MapsButtonsDto implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads the title and then the content.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected MapsButtonsDto(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when it rebuilds the lists of buttons that
     * MapsDto parcels.
     */
    public static final Parcelable.Creator<MapsButtonsDto> CREATOR = new Parcelable.Creator<MapsButtonsDto>() {
        @Override
        public MapsButtonsDto createFromParcel(Parcel source) {
            return new MapsButtonsDto(source);
        }

        @Override
        public MapsButtonsDto[] newArray(int size) {
            return new MapsButtonsDto[size];
        }
    };
}
