/*
 * One entry of the navigation menu: either a fixed kind, or a CUSTOM entry carrying a title, image
 * link and HTML taken from a StaticPage. NavigationAdapter renders entries by kind and, for CUSTOM
 * ones, passes the whole object in a Bundle to the static page screen, which needs the Parcelable
 * support below.
 */
package co.lannenex.feed_screen.navigation_fragment.menu;

import android.os.Parcel;
import android.os.Parcelable;

import co.lannenex.feed_screen.navigation_fragment.dto.StaticPage;

public class MenuItemsDto implements Parcelable{

   private KindOfMenuItems item;
   private String customServerImage;
   private String title;
   private String htmlContent;

    public MenuItemsDto(KindOfMenuItems item) {
        this.item = item;
    }

    /**
     * Always marks the entry CUSTOM; an entry made by the kind-only constructor leaves title,
     * image and HTML null.
     */
    public MenuItemsDto(StaticPage customData) {
        this.item = KindOfMenuItems.CUSTOM;
        this.customServerImage = customData.getImageLink();
        title = customData.getNameOfPage();
        this.htmlContent = customData.getHtmlContent();
    }
    public String getCustomServerImage() {
        return customServerImage;
    }

    public void setCustomServerImage(String customServerImage) {
        this.customServerImage = customServerImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KindOfMenuItems getKind() {
        return item;
    }

    public void setItem(KindOfMenuItems item) {
        this.item = item;
    }



    /**
     * Returns the same field as getKind.
     */
    public KindOfMenuItems getItem() {
        return item;
    }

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
        dest.writeString(this.customServerImage);
        dest.writeString(this.title);
        // The kind is stored as its ordinal, with -1 for null; for example CUSTOM is written as 6
        // and read back through values()[6].
        dest.writeInt(this.item == null ? -1 : this.item.ordinal());
        dest.writeString(this.htmlContent);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them: image, title, kind, HTML.
     */
    protected MenuItemsDto(Parcel in) {
        this.customServerImage = in.readString();
        this.title = in.readString();
        int tmpItem = in.readInt();
        this.item = tmpItem == -1 ? null : KindOfMenuItems.values()[tmpItem];
        this.htmlContent = in.readString();
    }

    public static final Parcelable.Creator<MenuItemsDto> CREATOR = new Parcelable.Creator<MenuItemsDto>() {
        @Override
        public MenuItemsDto createFromParcel(Parcel source) {
            return new MenuItemsDto(source);
        }

        @Override
        public MenuItemsDto[] newArray(int size) {
            return new MenuItemsDto[size];
        }
    };
}
