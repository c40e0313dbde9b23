/*
 * Holds a city as read from JSON (id and name) plus two client-side fields, a type and a checked
 * flag, and can be passed between components as a Parcelable. Only the id and name travel through
 * a parcel.
 */
package co.lannenex.feed_screen.home_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitiesDto implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String nameOfCity;
    /**
     * Set only through the four-argument constructor or the setter in this class, and not written
     * to a parcel.
     */
    private TypeOfCities typeOfCities;
    private boolean isChecked;

    public enum TypeOfCities {
        ALL,
        CUSTOM
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameOfCity() {
        return nameOfCity;
    }

    public void setNameOfCity(String nameOfCity) {
        this.nameOfCity = nameOfCity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: id first, then name.
        dest.writeInt(this.id);
        dest.writeString(this.nameOfCity);
    }

    public CitiesDto() {
    }

    public CitiesDto(int id, String nameOfCity, TypeOfCities typeOfCities, boolean isChecked) {
        this.id = id;
        this.nameOfCity = nameOfCity;
        this.typeOfCities = typeOfCities;
        this.isChecked = isChecked;
    }

    protected CitiesDto(Parcel in) {
        this.id = in.readInt();
        // typeOfCities and isChecked are not read, so a city rebuilt from a parcel has them null
        // and false.
        this.nameOfCity = in.readString();
    }

    public static final Parcelable.Creator<CitiesDto> CREATOR = new Parcelable.Creator<CitiesDto>() {
        @Override
        public CitiesDto createFromParcel(Parcel source) {
            return new CitiesDto(source);
        }

        @Override
        public CitiesDto[] newArray(int size) {
            return new CitiesDto[size];
        }
    };

    public TypeOfCities getTypeOfCities() {
        return typeOfCities;
    }

    public void setTypeOfCities(TypeOfCities typeOfCities) {
        this.typeOfCities = typeOfCities;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
