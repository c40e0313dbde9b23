/*
 * Gson model for a set of social profile links, each JSON "*_url" key mapped to one field. Every
 * getter returns an empty string instead of null, so callers can use the value without a null
 * check even when the key was absent.
 */
package co.lannenex.feed_screen.navigation_fragment.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUsDto {

    @Expose
    @SerializedName("facebook_url")
    private String facebookUrl;

    public String getFacebookUrl() {
        return facebookUrl == null ? "" : facebookUrl;
    }


    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    @Expose
    @SerializedName("twitter_url")
    private String twitter;

    public String getTwitter() {
        return twitter == null ? "" : twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    @Expose
    @SerializedName("instagram_url")
    private String instagram;

    public String getInstagram() {
        return instagram == null ? "" : instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    @Expose
    @SerializedName("snapchat_url")
    private String snap;

    public String getSnap() {
        return snap == null ? "" : snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }
}
