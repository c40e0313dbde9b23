/*
 * Instances are built by Gson from JSON, copied from a stored Images object, or rebuilt from a
 * Parcel. All three paths fill the same two fields: the id and the image string.
 */
package co.lannenex.feed_screen.home_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import co.lannenex.services.realm.realm_models.Images;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of an article, an element of its "images" list. Its stored twin is the realm model Images.
 */
public class ImagesDto implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Both values are copied out of the realm object. Its Integer id is unboxed to int here, so a
     * stored null id throws NullPointerException.
     */
    public ImagesDto(Images images) {
        this.id = images.getId();
        this.image = images.getImage();
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: the int first, then the string.
        dest.writeInt(this.id);
        dest.writeString(this.image);
    }

    protected ImagesDto(Parcel in) {
        this.id = in.readInt();
        this.image = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR and uses it to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ImagesDto> CREATOR = new Parcelable.Creator<ImagesDto>() {
        @Override
        public ImagesDto createFromParcel(Parcel source) {
            return new ImagesDto(source);
        }

        @Override
        public ImagesDto[] newArray(int size) {
            return new ImagesDto[size];
        }
    };
}
