/*
 * Records which actions a place's map screen offers and the data behind them, and travels between
 * components as a Parcelable. One constructor derives everything from an ArticleDto. Another takes
 * explicit values and replaces nulls with empty ones. writeToParcel and the Parcel constructor
 * must handle the fields in the same order for a round trip to restore them.
 */
package co.lannenex.map_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import co.lannenex.article_screen.dtos.ArticleDto;
import co.lannenex.article_screen.dtos.LocationDto;
import co.lannenex.article_screen.dtos.OpenHoursDto;

import java.util.ArrayList;
import java.util.List;

public class MapsDto implements Parcelable {
    private boolean locationBtn;
    private boolean phoneBtn;
    private boolean openHours;
    private List<MapsButtonsDto> customBtns;
    private String phone,address;
    private LocationDto location;
    private List<OpenHoursDto> openHoursDtos;

    /**
     * The phone number and hours list are copied only when their button flags are true, and stay
     * null otherwise. An address that is null or empty is replaced by the city name, so "" becomes
     * the city's name.
     */
    public MapsDto(ArticleDto articleDto) {
        locationBtn = articleDto.isHasLocationButton();
        phoneBtn = articleDto.isHasPhoneButton();
        openHours = articleDto.isHasOpeningHoursButton();
        customBtns = articleDto.getMapObjs();
        if (phoneBtn)
            this.phone = articleDto.getPhone();
        location = articleDto.getLocation();
        if(articleDto.getAddress()!=null && !articleDto.getAddress().isEmpty()){
            this.address = articleDto.getAddress();
        }else
            this.address =articleDto.getCities().getNameOfCity();
        if (openHours)
            openHoursDtos = articleDto.getHoursList();
    }

    /**
     * Null lists become empty ArrayLists, null strings become "", and a null location becomes a
     * new LocationDto, so getters on this path never return null.
     */
    public MapsDto(boolean locationBtn, boolean phoneBtn, boolean openHours, @Nullable List<MapsButtonsDto> customBtns,
                   @Nullable String phone, @Nullable LocationDto location, @Nullable List<OpenHoursDto> openHoursDtos,@Nullable String address) {
        this.locationBtn = locationBtn;
        this.phoneBtn = phoneBtn;
        this.openHours = openHours;
        this.customBtns = customBtns == null ? new ArrayList<>() : customBtns;
        this.phone = phone == null ? "" : phone;
        this.address = address == null ? "" : address;
        this.location = location == null ? new LocationDto() : location;
        this.openHoursDtos = openHoursDtos == null ? new ArrayList<>() : openHoursDtos;
    }

    public String getAddress() {
        return address;
    }

    public boolean isLocationBtn() {
        return locationBtn;
    }

    public boolean isPhoneBtn() {
        return phoneBtn;
    }

    public boolean isOpenHours() {
        return openHours;
    }

    public List<MapsButtonsDto> getCustomBtns() {
        return customBtns;
    }

    public String getPhone() {
        return phone;
    }

    public LocationDto getLocation() {
        return location;
    }

    public List<OpenHoursDto> getOpenHoursDtos() {
        return openHoursDtos;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte each, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.locationBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.phoneBtn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.openHours ? (byte) 1 : (byte) 0);
        // Write order is the three flags, custom buttons, phone, location, hours list, and then
        // address; the Parcel constructor reads in exactly this order.
        dest.writeList(this.customBtns);
        dest.writeString(this.phone);
        dest.writeParcelable(this.location, flags);
        dest.writeList(this.openHoursDtos);
        dest.writeString(this.address);
    }

    protected MapsDto(Parcel in) {
        this.locationBtn = in.readByte() != 0;
        this.phoneBtn = in.readByte() != 0;
        this.openHours = in.readByte() != 0;
        // readList adds into an existing list, so the list is created first; the class loader lets
        // Parcel rebuild the elements.
        this.customBtns = new ArrayList<MapsButtonsDto>();
        in.readList(this.customBtns, MapsButtonsDto.class.getClassLoader());
        this.phone = in.readString();
        this.location = in.readParcelable(LocationDto.class.getClassLoader());
        this.openHoursDtos = new ArrayList<OpenHoursDto>();
        in.readList(this.openHoursDtos, OpenHoursDto.class.getClassLoader());
        this.address = in.readString();

    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<MapsDto> CREATOR = new Parcelable.Creator<MapsDto>() {
        @Override
        public MapsDto createFromParcel(Parcel source) {
            return new MapsDto(source);
        }

        @Override
        public MapsDto[] newArray(int size) {
            return new MapsDto[size];
        }
    };
}
