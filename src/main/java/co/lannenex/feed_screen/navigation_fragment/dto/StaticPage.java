/*
 * Model of one server-defined static page: a display name, an image link and HTML content, filled
 * by Gson and made Parcelable. MenuItemsDto copies these three fields to build a custom menu
 * entry.
 */
package co.lannenex.feed_screen.navigation_fragment.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticPage implements Parcelable{
    @Expose
    @SerializedName("name")
    private String nameOfPage;

    public String getNameOfPage() {
        return nameOfPage;
    }

    public void setNameOfPage(String nameOfPage) {
        this.nameOfPage = nameOfPage;
    }

    /**
     * Read from the JSON key "symbol"; this link ends up as the icon of the custom menu entry
     * built from the page.
     */
    @Expose
    @SerializedName("symbol")
    private String imageLink;

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    @Expose
    @SerializedName("content")
    private String htmlContent;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, image link, HTML must match the read order in the Parcel
        // constructor; changing only one side would put values into the wrong fields.
        dest.writeString(this.nameOfPage);
        dest.writeString(this.imageLink);
        dest.writeString(this.htmlContent);
    }

    public StaticPage() {
    }

    /**
     * Reads the three strings in the same order writeToParcel wrote them.
     */
    protected StaticPage(Parcel in) {
        this.nameOfPage = in.readString();
        this.imageLink = in.readString();
        this.htmlContent = in.readString();
    }

    public static final Creator<StaticPage> CREATOR = new Creator<StaticPage>() {
        @Override
        public StaticPage createFromParcel(Parcel source) {
            return new StaticPage(source);
        }

        @Override
        public StaticPage[] newArray(int size) {
            return new StaticPage[size];
        }
    };
}
