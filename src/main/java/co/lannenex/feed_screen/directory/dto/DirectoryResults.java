/*
 * Pairs a directory letter with its DataDirectory and carries both through a Parcel, so the result
 * fragment can receive them in its arguments. One constructor takes a ready DataDirectory. The
 * other builds one from a RedArticleDto by copying each reduced article's id and title into a new
 * DirectoryDto, in their original order. writeToParcel and the Parcel constructor must keep the
 * same field order: letter first, then the nested DataDirectory.
 */
package co.lannenex.feed_screen.directory.dto;

import android.os.Parcel;
import android.os.Parcelable;

import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import java.util.ArrayList;
import java.util.List;

public class DirectoryResults implements Parcelable {


    private String letter;

    private DataDirectory dataDirectory;

    public DirectoryResults(String letter, DataDirectory dataDirectory) {
        this.letter = letter;
        this.dataDirectory = dataDirectory;
    }

    public DirectoryResults(String letter, RedArticleDto reducedArticleDTO) {
        this.letter = letter;
        final DataDirectory dataDirectory = new DataDirectory();
        final List<DirectoryDto> directoryDtos = new ArrayList<>();
        // Expects reducedArticleDTO and its list to be non-null; an empty list gives an empty
        // DataDirectory, which the fragment shows as its empty state.
        for (ReducedArticleDTO reducedArticle : reducedArticleDTO.getList()) {
            directoryDtos.add(new DirectoryDto(reducedArticle.getId(), reducedArticle.getTitle()));
        }
        dataDirectory.setList(directoryDtos);
        this.dataDirectory = dataDirectory;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public DataDirectory getDataDirectory() {
        return dataDirectory;
    }

    public void setDataDirectory(DataDirectory dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
        // The nested object is written together with its class name, so readParcelable can rebuild
        // it through DataDirectory.CREATOR.
        dest.writeParcelable(dataDirectory, flags);
    }

    protected DirectoryResults(Parcel in) {
        this.letter = in.readString();
        // Fields are read in the order they were written; DataDirectory's class loader is passed
        // so the nested object's class can be found.
        this.dataDirectory = in.readParcelable(DataDirectory.class.getClassLoader());
    }

    /**
     * Bundle.getParcelable uses CREATOR to rebuild this object on the receiving side.
     */
    public static final Parcelable.Creator<DirectoryResults> CREATOR = new Parcelable.Creator<DirectoryResults>() {
        @Override
        public DirectoryResults createFromParcel(Parcel source) {
            return new DirectoryResults(source);
        }

        @Override
        public DirectoryResults[] newArray(int size) {
            return new DirectoryResults[size];
        }
    };
}
