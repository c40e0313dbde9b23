/*
 * Entries come from Gson, from the two-argument constructor or from a Parcel. The Parcel form
 * writes the int and then the string, and reads them back in the same order.
 */
package co.lannenex.feed_screen.directory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A directory entry: an article reduced to its id and title. DataDirectory parcels a list of them.
 */
public class DirectoryDto implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Lets code build entries without going through JSON.
     */
    public DirectoryDto(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor, since values are read back by position.
        dest.writeInt(this.id);
        // writeString accepts null, so a missing title comes back as null.
        dest.writeString(this.title);
    }

    protected DirectoryDto(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when it rebuilds DirectoryDto instances,
     * including the lists that DataDirectory parcels.
     */
    public static final Parcelable.Creator<DirectoryDto> CREATOR = new Parcelable.Creator<DirectoryDto>() {
        @Override
        public DirectoryDto createFromParcel(Parcel source) {
            return new DirectoryDto(source);
        }

        @Override
        public DirectoryDto[] newArray(int size) {
            return new DirectoryDto[size];
        }
    };
}
