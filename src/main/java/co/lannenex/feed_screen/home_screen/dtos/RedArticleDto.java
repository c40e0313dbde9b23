/*
 * Maps one page of an article list response, with a total count, the articles of this page as
 * ReducedArticleDTO items and the URL of the next page, and can be passed between components as a
 * Parcelable.
 */
package co.lannenex.feed_screen.home_screen.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedArticleDto implements Parcelable {
    @SerializedName("count")
    @Expose
    private int countOfArticles;
    @SerializedName("results")
    @Expose
    private List<ReducedArticleDTO> list;
    @SerializedName("next")
    @Expose
    private String nextUrl;

    public RedArticleDto() {
    }

    public int getCountOfArticles() {
        return countOfArticles;
    }

    public void setCountOfArticles(int countOfArticles) {
        this.countOfArticles = countOfArticles;
    }

    public List<ReducedArticleDTO> getList() {
        return list;
    }

    public void setList(List<ReducedArticleDTO> list) {
        this.list = list;
    }

    public String getNextUrl() {
        // A missing next URL reads as an empty string, so callers can test isEmpty without a null
        // check.
        return nextUrl == null ? "" : nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; changing one
        // side alone corrupts the values read back.
        dest.writeInt(this.countOfArticles);
        dest.writeTypedList(this.list);
        dest.writeString(this.nextUrl);
    }

    protected RedArticleDto(Parcel in) {
        this.countOfArticles = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.list = in.createTypedArrayList(ReducedArticleDTO.CREATOR);
        this.nextUrl = in.readString();
    }

    public static final Parcelable.Creator<RedArticleDto> CREATOR = new Parcelable.Creator<RedArticleDto>() {
        @Override
        public RedArticleDto createFromParcel(Parcel source) {
            return new RedArticleDto(source);
        }

        @Override
        public RedArticleDto[] newArray(int size) {
            return new RedArticleDto[size];
        }
    };
}
