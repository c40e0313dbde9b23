/*
 * Holds one category for the filter list. It can be built from a stored Category record, filled
 * from JSON through the Gson annotations, or created directly for the all-categories row. The
 * checked flag and filter type carry no JSON annotations, so the caller sets them, and Parcel
 * transport keeps them. The two article symbol getters fall back to the plain image URL when their
 * own value is null. writeToParcel and the Parcel constructor must write and read fields in the
 * same order.
 */
package co.lannenex.feed_screen.filter_screen;

import android.os.Parcel;
import android.os.Parcelable;

import co.lannenex.services.realm.realm_models.Category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryDTO implements Parcelable{
    /**
     * Boxed so it can be null, which is why it goes into a Parcel with writeValue rather than
     * writeInt.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Filled from the JSON key symbol. It is the icon shown when unchecked and the fallback for
     * both article symbols.
     */
    @Expose
    @SerializedName("symbol")
    private String imageUrl;
    /**
     * Icon URL the adapter shows when the row is checked.
     */
    @Expose
    @SerializedName("checked_symbol")
    private String checkedSymbol;
    @Expose
    @SerializedName("symbol_article_detail")
    private String symbol_article_detail;
    @Expose
    @SerializedName("symbol_article_short")
    private String symbol_article_short;

    private boolean isChecked;
    private TypeOfFilter typeOfFilter;

    public TypeOfFilter getTypeOfFilter() {
        return typeOfFilter;
    }

    public void setTypeOfFilter(TypeOfFilter typeOfFilter) {
        this.typeOfFilter = typeOfFilter;
    }

    /**
     * ALL marks the row that stands for every category; CUSTOM marks a real category that can be
     * picked on its own.
     */
    public enum TypeOfFilter {
        ALL,
        CUSTOM
    }
    public CategoryDTO(String name, String imageUrl, Integer id, String checked, TypeOfFilter typesFilter,boolean isChecked) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.id = id;
        this.checkedSymbol = checked;
        this.typeOfFilter = typesFilter;
        this.isChecked = isChecked;

    }
    /**
     * Copies a stored record into a new entry that starts unchecked and CUSTOM.
     */
    public CategoryDTO(Category category) {
        this.name = category.getName();
        this.imageUrl = category.getImageUrl();
        this.id = category.getId();
        this.checkedSymbol = category.getCheckedSymbol();
        this.symbol_article_detail = category.getSymbol_article_detail();
        this.symbol_article_short = category.getSymbol_article_short();
        this.isChecked = false;
        this.typeOfFilter = TypeOfFilter.CUSTOM;
    }
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCheckedSymbol() {
        return checkedSymbol;
    }

    public void setCheckedSymbol(String checkedSymbol) {
        this.checkedSymbol = checkedSymbol;
    }

    public String getSymbol_article_detail() {
        // Falls back to imageUrl, so a category with no detail symbol still shows its normal icon.
        return symbol_article_detail == null ? imageUrl :symbol_article_detail;
    }

    public void setSymbol_article_detail(String symbol_article_detail) {
        this.symbol_article_detail = symbol_article_detail;
    }

    public String getSymbol_article_short() {
        return symbol_article_short == null ? imageUrl :symbol_article_short;
    }

    public void setSymbol_article_short(String symbol_article_short) {
        this.symbol_article_short = symbol_article_short;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.id);
        dest.writeString(this.checkedSymbol);
        dest.writeString(this.symbol_article_detail);
        dest.writeString(this.symbol_article_short);
        // The enum is written as its ordinal, with -1 standing for null. The reader indexes
        // values() with it, so both sides must share one constant order.
        dest.writeInt(this.typeOfFilter == null ? -1 : this.typeOfFilter.ordinal());
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * field.
     */
    protected CategoryDTO(Parcel in) {
        this.name = in.readString();
        this.imageUrl = in.readString();
        // readValue returns null when writeValue stored a null id.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.checkedSymbol = in.readString();
        this.symbol_article_detail = in.readString();
        this.symbol_article_short = in.readString();

        int tmpTypeOfFilter = in.readInt();
        this.typeOfFilter = tmpTypeOfFilter == -1 ? null : TypeOfFilter.values()[tmpTypeOfFilter];
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CategoryDTO> CREATOR = new Parcelable.Creator<CategoryDTO>() {
        @Override
        public CategoryDTO createFromParcel(Parcel source) {
            return new CategoryDTO(source);
        }

        @Override
        public CategoryDTO[] newArray(int size) {
            return new CategoryDTO[size];
        }
    };
}
