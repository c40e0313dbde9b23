/*
 * Declares what the article screen's presenter and view agree on. The view hands out tap streams
 * as Observable<Void> and takes already-resolved values through its init and show methods for both
 * the English and the Arabian blocks. The presenter side exposes only resume.
 */
package co.lannenex.article_screen;

import android.graphics.Bitmap;

import co.lannenex.article_screen.dtos.EventTimeDto;
import co.lannenex.article_screen.dtos.OpenHoursDto;
import co.lannenex.article_screen.dtos.RelatedArticleDto;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;

import java.util.List;

import rx.Observable;

/**
 * Interface that describes contract of the article screen.
 */
interface ArticleContract {
    /**
     * Each listener method returns a stream that emits one item per tap. Each init or show method
     * sets widget content or visibility directly from its arguments.
     */
    interface View {

        void initSizeOfImages();

        Observable<Void> likeListener();

        Observable<Void> arabianListener();

        Observable<Void> shareListener();

        Observable<Void> backListener();

        Observable<Void> phoneListener();

        void setLikeChecked(boolean isChecked);

        void initVideoAndPhotos(List<PhotoVideoDTO> photoVideoDTO);

        void setCityVisible(boolean isTrue);

        void initCity(String city);

        void initTitle(String title_name);

        void initMainText(String main_text);


        void initCategory(List<CategoryDTO> subCategories);

        void initEvents(List<EventTimeDto> allEvents);

        /**
         * In ArticleView this visibility also decides whether later calls fill the Arabian
         * widgets, so it has to be set before them.
         */
        void showArabianBtn(boolean b);

        void showCountOfViews(int viewCount);

        void showCountOfLikes(int count);

        void showProgress(boolean b);

        boolean isProgressVisible();

        void showLocationBtnVisible(boolean b);

        void showBottomLLVisible(boolean b);

        void initArabianTitle(String title_ar);

        void initArabianDescriprion(String content_ar);

        void resume();

        /**
         * True shows the Arabian right-to-left block and hides the English one; false does the
         * reverse.
         */
        void changeLayout(boolean b);

        void showVisibleOpeningHours(boolean b);

        void initRelatedArticles(List<RelatedArticleDto> relatedArticles);

        void initWebsite(String content);

        void initOpenHours(List<OpenHoursDto> openHours);

        void showFacebook(boolean b);

        void showTwitter(boolean b);

        void showInstagram(boolean b);

        void showSnapchat(boolean b);

        void initNickname(String content);

        /**
         * Overload for a count the caller has already formatted as text.
         */
        void showCountOfLikes(String countLike);

        Observable<Void> fbListener();

        Observable<Void> fbArListener();

        Observable<Void> instaListener();

        Observable<Void> instaArListener();

        Observable<Void> twitterListener();

        Observable<Void> twitterArListener();

        Observable<Void> snapListener();

        Observable<Void> snapArListener();

        Observable<Void> enWebsiteListener();

        Observable<Void> arabianWebsiteListener();

        Observable<Void> mapListener();

        void showPhoneBtn(boolean b);

        void showSocialLL(boolean b);

        void setShareEnable(boolean b);

        void setPhoneEnable(boolean b);

        Bitmap getBitmap();
    }


    /**
     * The presenter contract asks only for a resume hook.
     */
    interface Presenter {


        void resume();
    }


}
