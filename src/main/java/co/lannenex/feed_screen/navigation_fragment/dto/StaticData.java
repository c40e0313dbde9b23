/*
 * Wraps the list of static pages found under the JSON key "data" and makes it Parcelable so it can
 * be carried in a Bundle or Intent.
 */
package co.lannenex.feed_screen.navigation_fragment.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticData implements Parcelable{
    @Expose
    @SerializedName("data")
    private List<StaticPage> list;

    public List<StaticPage> getList() {
        return list;
    }

    public void setList(List<StaticPage> list) {
        this.list = list;
    }

    /**
     * Contents hold no file descriptors, so no flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list, which must be read back with createTypedArrayList and
        // StaticPage.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.list);
    }

    public StaticData() {
    }

    protected StaticData(Parcel in) {
        this.list = in.createTypedArrayList(StaticPage.CREATOR);
    }

    public static final Creator<StaticData> CREATOR = new Creator<StaticData>() {
        @Override
        public StaticData createFromParcel(Parcel source) {
            return new StaticData(source);
        }

        @Override
        public StaticData[] newArray(int size) {
            return new StaticData[size];
        }
    };
}
