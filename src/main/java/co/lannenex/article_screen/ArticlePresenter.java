/*
 * Drives the article detail screen: each resume fetches the article, authenticated or anonymous,
 * and pushes its fields into the passive view, then wires the view's click streams to actions. The
 * constructor reads the login state and token from Hawk once, and later reads use those copies.
 * initView is the hub: it fills media, text, counts, opening hours, contact and social blocks,
 * then calls initListeners and initSocials, so those subscriptions are made only once an article
 * has arrived. Likes flip isLiked before the request and flip it back on failure. Sharing
 * downloads the first image through Picasso into a cache file exposed by a FileProvider.
 */
package co.lannenex.article_screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.dtos.ArticleDto;
import co.lannenex.article_screen.dtos.OpenHoursDto;
import co.lannenex.article_screen.dtos.PostLikeDTO;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.map_screen.dtos.MapsDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.ApiErrorsParser;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import rx.Subscriber;

public class ArticlePresenter implements ArticleContract.Presenter{
    /**
     * Language toggle state, flipped by each tap of the Arabic button and passed to changeLayout.
     */
    private boolean isArabian = false;
    /**
     * Mirrors the like checkbox: seeded from the server's user_liked value in initView, flipped
     * before the like request is sent, and flipped back if that request fails.
     */
    private boolean isLiked = false;
    private final String articleId;
    private BaseActivity activity;
    private EventBus eventBus;
    private ArticleContract.View view;
    private Handler handler;
    private MainModel mainModel;
    /**
     * Both read once in the constructor with defaults OUT and the empty string; website is set
     * only when the loaded article has a non-empty website and is read by both website buttons.
     */
    private TypeOfLogIn typeOfLogIn;
    private String website, token;
    // Picasso holds a Target only weakly: kept here so the share survives a garbage collection.
    private Target shareTarget;

    /**
     * The handler is bound to the main looper so the delayed re-enabling of the share and phone
     * buttons runs on the UI thread.
     */
    public ArticlePresenter(BaseActivity activity, EventBus eventBus, ArticleContract.View view, String id) {
        this.articleId = id;
        this.activity = activity;
        this.eventBus = eventBus;
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        token = Hawk.get(Constants.USER_TOKEN, "");

    }

    @Override
    public void resume() {
        // Every resume refetches the article and reruns initView, which also subscribes the click
        // handlers again.
        downloadArticle();
    }

    private void initListeners(final ArticleDto articleDto) {
        // Each tap flips the flag, so two taps return to the English layout.
        view.arabianListener().subscribe(aVoid -> {
            isArabian = !isArabian;
            view.changeLayout(isArabian);
        });

        view.backListener().subscribe(aVoid -> eventBus.post(new AbBackButtonClickEvent()));

        // Taps are ignored while the progress indicator is visible, which covers a like request
        // still in flight; without a stored token the sign-up error dialog is shown instead of
        // sending anything.
        view.likeListener().subscribe(aVoid -> {
            if (!view.isProgressVisible())
                if (!token.isEmpty() && token != null){
                    // The checkbox changes before the server answers; tryToLike undoes this on
                    // error.
                    isLiked = !isLiked;
                    view.setLikeChecked(isLiked);
                    tryToLike(String.valueOf(articleDto.getId()), token);
                } else {
                    showErrorDialog(activity);
                }
        });

        view.shareListener().subscribe(aVoid -> {
            shareImageAndText(articleDto);
        });

        // Both the English and the Arabic website buttons open the same stored website value.
        view.arabianWebsiteListener().subscribe(aVoid -> goByUrl(website));
        view.enWebsiteListener().subscribe(aVoid -> goByUrl(website));
    }

    /**
     * Static variant that posts through the activity's own event bus; the message is a fixed
     * string resource and the OK button posts HideDialogEvent to close the dialog.
     */
    private static void showErrorDialog(final BaseActivity activity){
        final String errorMessage;
        errorMessage = activity.getString(R.string.sing_up_error_string);
        View v = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        TextView tvMessage = (TextView)v.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        View Ok = v.findViewById(R.id.title_dialog_ok);
        Ok.setOnClickListener(v1 -> {
            activity.getEventBus().post(new HideDialogEvent());
        });
        activity.getEventBus().post(new ShowDialogEvent(v));
    }

    private void shareImageAndText(ArticleDto articleDto){
        // Precondition: the article has at least one image, since the first entry is read with
        // get(0) before any check. Assigning the target to the field keeps it reachable until
        // Picasso delivers the bitmap.
        Picasso.with(activity).load(articleDto.getImagesList().get(0).getImage()).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                // The shared text is the English title, a fixed quoted label, and an article link
                // built from this presenter's articleId.
                i.putExtra(Intent.EXTRA_TEXT, articleDto.getTitle_en() + " - \"BlackList\"\n" + "http://www.articles.example/article/" + articleId);
                // This extra is null when writing the cache file failed, so the chooser still
                // opens with text only.
                i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                activity.startActivity(Intent.createChooser (i, "Share article with..."));
            }

            // On a failed image load nothing is shared; the button still re-enables when the timer
            // fires.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        // Disables the share button for 2000 ms so repeated taps cannot start several image loads;
        // the re-enable happens on the timer whether or not the load finished.
        view.setShareEnable(false);
        handler.postDelayed(()->{
            view.setShareEnable(true);
        }, 2000);
    }


    /**
     * Writes the bitmap as a PNG into the app cache directory under a timestamped name, so each
     * share gets a new file; PNG is lossless, so the quality value 90 has no effect. Returns null
     * if an IOException occurs.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(activity.getCacheDir(), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared in the manifest whose paths
            // cover the cache directory; otherwise getUriForFile throws IllegalArgumentException,
            // which this catch block does not handle.
            bmpUri = FileProvider.getUriForFile(activity, "com.example.android.fileprovider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Shares a given content URI as JPEG with a fixed text; the grant flags let the receiving app
     * read and write that URI.
     */
    private void share(Uri result) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_TEXT, "Look what I found!");
        intent.putExtra(Intent.EXTRA_STREAM, result);
        activity.startActivity(Intent.createChooser(intent, "Share article with... "));
    }

    /**
     * The map button packs a MapsDto built from the whole article into a Bundle and opens the map
     * screen as an activity; initView subscribes it only when the article has a location.
     */
    private void initLocationListener(final ArticleDto articleDto){
        view.mapListener().subscribe(aVoid -> {
            Bundle b = new Bundle();
            b.putParcelable(Constants.MAPS_OBJECT_KEY, new MapsDto(articleDto));
            activity.getNavigationController().navigateTo(Screen.MAP, ScreenType.ACTIVITY, b);
        });
    }

    /**
     * Sends the like with the token prefixed by "Token " and shows progress until the server
     * answers.
     */
    private void tryToLike(String articleId, String token){
        view.showProgress(true);
        mainModel.postNewLike(articleId, "Token " + token)
                .subscribe(new Subscriber<PostLikeDTO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        UiPopupHelper.showCustomToast(activity,
                                activity.getResources().getString(R.string.internet_error),
                                Gravity.BOTTOM);
                        // Undoes the flip made on tap, e.g. false became true on tap and returns
                        // to false here, so the checkbox matches the server again.
                        isLiked = !isLiked;
                        view.setLikeChecked(isLiked);
                    }

                    @Override
                    public void onNext(PostLikeDTO postLikeDTO) {
                        view.showProgress(false);
                        // The response carries the new like total, which replaces the count shown;
                        // the checkbox keeps its flipped state.
                        view.showCountOfLikes(postLikeDTO.getCount_of_likes());
                    }
                });
    }

    /**
     * Logged-in users fetch the article with their token, and everyone else, including a LOG_IN
     * state with an empty stored token, fetches it anonymously.
     */
    private void downloadArticle(){
        // Progress stays visible until initView hides it at its end, or until onError hides it.
        view.showProgress(true);
        if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
            mainModel.getArticle(articleId, "Token " + token)
                    .subscribe(new Subscriber<ArticleDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showProgress(false);
                            // Error display is delegated to StandartErrorUtils with the activity
                            // as context; the view keeps whatever it showed before.
                            StandartErrorUtils.requestOnError(e, activity);
                        }

                        @Override
                        public void onNext(ArticleDto articleDto) {
                            // The full screen setup happens inside initView for each article
                            // emitted.
                            initView(articleDto);
                        }
                    });
        }else {
            mainModel.getArticle(articleId)
                    .subscribe(new Subscriber<ArticleDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showProgress(false);
                            StandartErrorUtils.requestOnError(e, activity);
                        }

                        @Override
                        public void onNext(ArticleDto articleDto) {
                            initView(articleDto);
                        }
                    });
        }
    }

    /**
     * Fills the whole screen from one article in a fixed order and ends by subscribing the click
     * handlers, so those handlers see this article's data.
     */
    private void initView(ArticleDto articleDto) {
        view.showProgress(true);
        view.showArabianBtn(articleDto.isHas_arabic());
        isLiked = articleDto.isUser_liked();
        view.setLikeChecked(isLiked);
        // Images keep server order here and are reversed below; the video, if any, is appended
        // after the reverse. E.g. images A, B, C with video V become C, B, A, V.
        List<PhotoVideoDTO> list = new ArrayList<>();
        if (articleDto.getImagesList() !=null){
            for (int i = 0; i < articleDto.getImagesList().size(); i++){
                list.add(new PhotoVideoDTO(articleDto.getImagesList().get(i).getImage(), false));
            }
        }
        Collections.reverse(list);
        if (articleDto.getVideo()!= null && !articleDto.getVideo().isEmpty()){
            list.add(new PhotoVideoDTO(articleDto.getVideo(), true));
        }

        view.initVideoAndPhotos(list);

        // The city object and its name are read without null checks, so the article must always
        // carry them.
        if (!articleDto.getCities().getNameOfCity().isEmpty()){
            view.setCityVisible(true);
            view.initCity(articleDto.getCities().getNameOfCity());
        } else {
            view.setCityVisible(false);
        }

        // Title and content are set only when non-empty; otherwise the view keeps what it already
        // showed.
        if (articleDto.getTitle_en() !=null && !articleDto.getTitle_en().isEmpty()){
            view.initTitle(articleDto.getTitle_en());
        }

        if (articleDto.getContent_en() != null && !articleDto.getContent_en().isEmpty()){
            view.initMainText(articleDto.getContent_en());
        }

        view.initCategory(articleDto.getCategories());

        view.showCountOfLikes(articleDto.getCountOfLike());

        view.showCountOfViews(articleDto.getCountOfView());

        if (articleDto.getWebsite() != null && !articleDto.getWebsite().isEmpty()){
            website = articleDto.getWebsite();
            view.initWebsite(articleDto.getWebsite());
        }

        if (articleDto.getEvents() != null && articleDto.getEvents().size() !=0){
            view.initEvents(articleDto.getEvents());
        }

        if (articleDto.getHoursList() != null && articleDto.getHoursList().size() != 0){
            // "Today" comes from the device clock in its default time zone; Joda-Time numbers days
            // 1 for Monday to 7 for Sunday, matching the DateTimeConstants cases.
            DateTime currentDay = new DateTime();
            int day = currentDay.getDayOfWeek();
            List<OpenHoursDto> hoursList = articleDto.getHoursList();
            switch (day){
                // Each loop shows only the first entry matching either today's name or
                // "All days", whichever comes first in the list. If no entry matches,
                // opening-hours visibility is left unchanged.
                case DateTimeConstants.SUNDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Sunday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.MONDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Monday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.TUESDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Tuesday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.WEDNESDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Wednesday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.THURSDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Thursday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.FRIDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Friday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;
                case DateTimeConstants.SATURDAY:
                    for (OpenHoursDto item: hoursList) {
                        if (item.getWeekday().equals("Saturday") || item.getWeekday().equals("All days")){
                            initOpenHours(item);
                            break;
                        }
                    }
                    break;

                default:
                    // Reached only for a day value outside 1 to 7.
                    view.showVisibleOpeningHours(false);
            }
        }  else{
            view.showVisibleOpeningHours(false);
        }

        // The bottom bar is shown when there is a non-empty phone or any location; each button
        // inside it is then shown or hidden on its own condition.
        if ((articleDto.getPhone() !=null && !articleDto.getPhone().isEmpty()) || articleDto.getLocation() != null){
            view.showBottomLLVisible(true);

            if (articleDto.getLocation() != null){
                view.showLocationBtnVisible(true);
                initLocationListener(articleDto);
            } else {
                view.showLocationBtnVisible(false);
            }

            if (articleDto.getPhone() != null && !articleDto.getPhone().isEmpty()){
                view.showPhoneBtn(true);
                initPhoneListener(articleDto.getPhone());
            } else {
                view.showPhoneBtn(false);
            }
        } else {
            view.showBottomLLVisible(false);
        }

        // Each load starts in the English layout.
        view.changeLayout(false);
        if (articleDto.isHas_arabic()){
            view.initArabianTitle(articleDto.getTitle_ar());
            view.initArabianDescriprion(articleDto.getContent_ar());
        }

        // The related list is read without a null check, so the article must always include it,
        // possibly empty.
        if (articleDto.getRelatedArticles().size() != 0){
            view.initRelatedArticles(articleDto.getRelatedArticles());
        }

        // The handlers capture this articleDto, so likes, shares and social links use the loaded
        // article's fields.
        initListeners(articleDto);
        initSocials(articleDto);
        view.initSizeOfImages();
        view.showProgress(false);
    }

    /**
     * Wraps the single matching entry in a list because the view takes a list of opening hours.
     */
    private void initOpenHours(OpenHoursDto item) {
        List<OpenHoursDto> list = new ArrayList<>();
        list.add(item);
        view.showVisibleOpeningHours(true);
        view.initOpenHours(list);
    }

    /**
     * Each tap disables the phone button for 2000 ms so quick double taps cannot start two calls.
     */
    private void initPhoneListener(final String phoneNumber){
        view.phoneListener().subscribe(aVoid -> {

            view.setPhoneEnable(false);
            handler.postDelayed(()->{
                view.setPhoneEnable(true);
            }, 2000);

            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            // ACTION_CALL needs the CALL_PHONE permission; when it is not granted, only a toast
            // appears and no permission request is made.
            if (ActivityCompat.checkSelfPermission(TrendyListApp.getInstance().getContext(), Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED){
                UiPopupHelper.showCustomToast(activity, activity.getString(R.string.block_calls), Gravity.BOTTOM);
            } else {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Variant that turns an HTTP status code and JSON error body into a message through
     * ApiErrorsParser and shows it through the presenter's event bus.
     */
    private void showErrorDialog(int errorStatusCode, String stringJsonError){
        final String errorMessage;
        errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);
        View v = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        TextView tvMessage = (TextView)v.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        View Ok = v.findViewById(R.id.title_dialog_ok);
        Ok.setOnClickListener(v1 -> {
            eventBus.post(new HideDialogEvent());
        });
        eventBus.post(new ShowDialogEvent(v));
    }

    /**
     * Each of the four networks is shown only when its URL is non-empty; the social block is
     * hidden only when all four are absent and the nickname is empty, so a nickname alone keeps it
     * visible.
     */
    private void initSocials(ArticleDto articleDto) {
        boolean showFacebook, showInsta, showTw, showSnap;
        if (articleDto.getFacebookUrl() != null && !articleDto.getFacebookUrl().isEmpty()) {
            view.showFacebook(true);
            showFacebook = true;

        } else {
            view.showFacebook(false);
            showFacebook = false;
        }

        if (articleDto.getInstagram_url() != null && !articleDto.getInstagram_url().isEmpty()){
            view.showInstagram(true);
            showInsta = true;

        } else {
            view.showInstagram(false);
            showInsta = false;
        }

        if (articleDto.getTwitter_url() != null && !articleDto.getTwitter_url().isEmpty()){
            view.showTwitter(true);
            showTw = true;

        } else {
            view.showTwitter(false);
            showTw = false;
        }

        if (articleDto.getSnapchat_url() != null && !articleDto.getSnapchat_url().isEmpty()){
            view.showSnapchat(true);
            showSnap = true;

        } else {
            view.showSnapchat(false);
            showSnap = false;
        }

        if (articleDto.getSocial_nickname() != null && !articleDto.getSocial_nickname().isEmpty()){
            view.initNickname(articleDto.getSocial_nickname());
        }

        if (!showFacebook && !showInsta && !showSnap && !showTw && (articleDto.getSocial_nickname() == null || articleDto.getSocial_nickname().isEmpty())) {
            view.showSocialLL(false);
        } else {
            view.showSocialLL(true);

            if (articleDto.getSocial_nickname() != null && !articleDto.getSocial_nickname().isEmpty()){
                view.initNickname(articleDto.getSocial_nickname());
            }

            // Click handlers are subscribed only for networks that are shown, so a hidden button
            // never opens an empty URL.
            if (showFacebook)
                view.fbListener().subscribe(aVoid -> {
                    goByUrl(articleDto.getFacebookUrl());
                });
            if (showInsta)
                view.instaListener().subscribe(aVoid -> {
                    goByUrl(articleDto.getInstagram_url());
                });

            if (showTw)
                view.twitterListener().subscribe(aVoid -> {
                    goByUrl(articleDto.getTwitter_url());
                });

            if (showSnap){
                view.snapListener().subscribe(aVoid -> {
                    goByUrl(articleDto.getSnapchat_url());
                });
            }

            // The Arabic layout has its own set of social buttons, subscribed only when the
            // article has Arabic content and opening the same URLs as the English ones.
            if (articleDto.isHas_arabic()){
                if (showFacebook)
                    view.fbArListener().subscribe(aVoid -> {
                        goByUrl(articleDto.getFacebookUrl());
                    });
                if (showInsta)
                    view.instaArListener().subscribe(aVoid -> {
                        goByUrl(articleDto.getInstagram_url());
                    });

                if (showTw)
                    view.twitterArListener().subscribe(aVoid -> {
                        goByUrl(articleDto.getTwitter_url());
                    });

                if (showSnap){
                    view.snapArListener().subscribe(aVoid -> {
                        goByUrl(articleDto.getSnapchat_url());
                    });
                }
            }
        }
    }

    /**
     * Opens the URL with ACTION_VIEW, so the system chooses a handler such as a browser or the
     * matching social app.
     */
    private void goByUrl(String url){
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
