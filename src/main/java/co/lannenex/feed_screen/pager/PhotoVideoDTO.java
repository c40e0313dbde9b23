package co.lannenex.feed_screen.pager;

/**
 * One page of an article's photo pager: an image URL, or the video URL when isVideo.
 */
public class PhotoVideoDTO {

    private final String url;
    private final boolean isVideo;

    public PhotoVideoDTO(String url, boolean isVideo) {
        this.url = url;
        this.isVideo = isVideo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
