/*
 * Coordinates are parsed by Gson and moved between screens as a Parcel. writeToParcel and the
 * Parcel constructor must handle latitude and then longitude in the same order.
 */
package co.lannenex.article_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The place an article describes, from its "location_object". It travels to the map screen inside MapsDto.
 */
public class LocationDto implements Parcelable {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Gson can build instances through this constructor; a coordinate missing from the JSON stays
     * 0.0.
     */
    public LocationDto() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads the values back by position.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected LocationDto(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android finds this public static field by the name CREATOR and uses it to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<LocationDto> CREATOR = new Parcelable.Creator<LocationDto>() {
        @Override
        public LocationDto createFromParcel(Parcel source) {
            return new LocationDto(source);
        }

        @Override
        public LocationDto[] newArray(int size) {
            return new LocationDto[size];
        }
    };
}
