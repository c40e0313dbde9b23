/*
 * Holds the like count from a response's count_of_likes key, kept as a String rather than a
 * number.
 */
package co.lannenex.article_screen.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostLikeDTO {


    @Expose
    @SerializedName("count_of_likes")
    private String count_of_likes;

    public String getCount_of_likes() {
        return count_of_likes;
    }

    public void setCount_of_likes(String count_of_likes) {
        this.count_of_likes = count_of_likes;
    }



}
