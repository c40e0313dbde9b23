/*
 * Holds the list of directory entries that Gson fills from the JSON "data" field, and carries that
 * list through a Parcel so it can travel in a Bundle. writeToParcel writes the list, and the
 * Parcel constructor reads it back into a new ArrayList in the same order.
 */
package co.lannenex.feed_screen.directory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataDirectory implements Parcelable {

    @Expose
    @SerializedName("data")
    private List<DirectoryDto> list;

    public List<DirectoryDto> getList() {
        return list;
    }

    public void setList(List<DirectoryDto> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The elements go through Parcel.writeList, so they must be of a type Parcel can write.
        dest.writeList(list);
    }


    public DataDirectory() {
    }

    protected DataDirectory(Parcel in) {
        // A fresh list is needed because readList adds into an existing list; after unparceling,
        // the list is never null.
        this.list = new ArrayList<>();
        // DirectoryDto's class loader is passed so its elements can be recreated.
        in.readList(this.list, DirectoryDto.class.getClassLoader());
    }

    public static final Parcelable.Creator<DataDirectory> CREATOR = new Parcelable.Creator<DataDirectory>() {
        @Override
        public DataDirectory createFromParcel(Parcel source) {
            return new DataDirectory(source);
        }

        @Override
        public DataDirectory[] newArray(int size) {
            return new DataDirectory[size];
        }
    };
}
