/*
 * Holds one social link entry: an image resource id and the URL it opens. isDefault starts true
 * and no member here changes it.
 */
package co.lannenex.feed_screen.navigation_fragment.socials;

public class SocialDTO {
    private boolean isDefault=true;
    private int defaultImg;
    private String redirectUrl;

    public SocialDTO(int defaultImg, String redirectLink) {
        this.defaultImg = defaultImg;
        this.redirectUrl = redirectLink;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
    public int getDefaultImg() {
        return defaultImg;
    }
}
