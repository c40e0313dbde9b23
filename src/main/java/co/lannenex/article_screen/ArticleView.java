/*
 * Implements the article screen's view on top of a BaseActivity. The constructor looks up the
 * long-lived widgets once through init. Each contract method then either wraps a widget in an
 * RxView click Observable or fills and shows widgets from values the presenter passes in. Content
 * is duplicated into an English block and an Arabian right-to-left block, and changeLayout
 * switches which block is visible. The Arabian copies are filled only while the Arabian switch
 * icon is visible, so showArabianBtn must run before the init and show calls that depend on it,
 * and setCityVisible must run before initCity.
 */
package co.lannenex.article_screen;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.adapter.ArticleOpenHoursAdapter;
import co.lannenex.article_screen.adapter.ArticlePagerAdapter;
import co.lannenex.article_screen.adapter.CategoryAdapter;
import co.lannenex.article_screen.adapter.EventsAdapter;
import co.lannenex.article_screen.adapter.RelatedAdapter;
import co.lannenex.article_screen.dtos.EventTimeDto;
import co.lannenex.article_screen.dtos.OpenHoursDto;
import co.lannenex.article_screen.dtos.RelatedArticleDto;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.utils.ECircleIndicator;
import co.lannenex.utils.LayoutHelper;

import com.jakewharton.rxbinding.view.RxView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

import rx.Observable;

class ArticleView implements ArticleContract.View {
    /**
     * Host whose content view holds every widget used here; all findViewById lookups go through
     * it.
     */
    private BaseActivity activity;
    private ImageView likeIv;
    private LinearLayout cityLayout;
    private LinearLayout arabianCityLayout;
    /**
     * Language switch icon. Its visibility is the flag isArabianVisible reads, and changeLayout
     * swaps its drawable.
     */
    private ImageView arabianIv;
    private ProgressBar progressBar;
    private LinearLayout bottomLL;
    private TextView openHoursArabian;
    private TextView openHoursEng;
    private RecyclerView hoursRVeng;
    private RecyclerView hoursRVarabian;
    private RelativeLayout pagerLayout;
    /**
     * This Arabian container and the English one below are always set to opposite visibilities by
     * changeLayout.
     */
    private LinearLayout arabianRtlLayout;
    private LinearLayout english_layout;
    private RelativeLayout fioletLayout;
    private LinearLayout social_ll;
    private LinearLayout social_ar_ll;
    private TextView websiteArabian;
    private TextView websiteEn;
    private LinearLayout contact_ll;
    private ImageView fbEn;
    private ImageView fbAr;
    private ImageView twitterEn;
    private ImageView twitterAr;
    private ImageView instaAr;
    private ImageView instaEn;
    private ImageView snapAr;
    private ImageView snapEn;
    /**
     * Horizontal photo/video pager, bound in initVideoAndPhotos and paired with the circle
     * indicator.
     */
    private RecyclerViewPager recyclerViewPager;
    /**
     * Shared separator that is hidden when either the map row or the contact row is hidden; no
     * method here shows it again.
     */
    private View divider;


    /**
     * Widgets are resolved immediately, so the activity's content view must already be set.
     * Otherwise findViewById returns null, and later calls throw NullPointerException.
     */
    public ArticleView(BaseActivity articleActivity) {
        this.activity = articleActivity;
        init();

    }

    /**
     * No-op: this view keeps nothing that needs refreshing on resume.
     */
    @Override
    public void resume() {

    }


    /**
     * Sets the pager height to 0.889333333 of its width, which getWidth reports as 0 until the
     * first layout pass, so this must run after layout. For example, a width of 1080 px gives
     * (int) 960.48 = 960 px.
     */
    public void initSizeOfImages() {
        //set height of layout pager
        ViewGroup.LayoutParams layoutParams = pagerLayout.getLayoutParams();
        double customPropertySize = 0.889333333;
        layoutParams.height = (int) (pagerLayout.getWidth() * customPropertySize);
        pagerLayout.setLayoutParams(layoutParams);

        //set margin of fiolet layout
        boolean isTablet = activity.getResources().getBoolean(R.bool.is_tablet);
        // The pager height in pixels goes through LayoutHelper.convertPixselsToDp. Then 90 on
        // tablets (R.bool.is_tablet) or 60 otherwise is subtracted, and dpToPx turns the result
        // back into the new top margin; the other three margins are kept.
        int fioletMargin = LayoutHelper.convertPixselsToDp(activity, (int) (pagerLayout.getWidth() * customPropertySize)) - (isTablet ? 90 : 60);
        ViewGroup.MarginLayoutParams fioletParams = getMarginLayoutParams(fioletLayout);
        fioletParams.setMargins(
                fioletParams.leftMargin,
                LayoutHelper.dpToPx(fioletMargin),
                fioletParams.rightMargin,
                fioletParams.bottomMargin
        );
    }


    /**
     * Returns the view's own params cast when they already are margin params, so edits reach the
     * view directly. Otherwise it returns new MarginLayoutParams built from them.
     */
    private static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams currentLayoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = currentLayoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) currentLayoutParams : new ViewGroup.MarginLayoutParams(currentLayoutParams);
        return layoutParams;
    }




    @Override
    public Bitmap getBitmap() {


        ImageView image = (ImageView) recyclerViewPager.getChildAt(0).findViewById(R.id.photo);

         return null;

    }


    /**
     * Looks up every cached widget once. An id absent from the activity's layout leaves its field
     * null, and the first method touching it throws.
     */
    private void init() {

        likeIv = (ImageView) activity.findViewById(R.id.like_iv);

        cityLayout = (LinearLayout) activity.findViewById(R.id.city_layout);

        arabianIv = (ImageView) activity.findViewById(R.id.ar_ic);

        arabianCityLayout = (LinearLayout) activity.findViewById(R.id.arabian_city_layout);

        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);

        bottomLL = (LinearLayout) activity.findViewById(R.id.bottom_ll);

        arabianRtlLayout = (LinearLayout) activity.findViewById(R.id.arabian_rtl_layout);

        english_layout = (LinearLayout) activity.findViewById(R.id.english_layout);

        openHoursEng = (TextView) activity.findViewById(R.id.open_hours_eng);

        openHoursArabian = (TextView) activity.findViewById(R.id.open_hours_arabian);

        hoursRVeng = (RecyclerView) activity.findViewById(R.id.open_hours_rv_eng);

        hoursRVarabian = (RecyclerView) activity.findViewById(R.id.open_hours_rv_arabian);

        pagerLayout = (RelativeLayout) activity.findViewById(R.id.pager_layout);

        fioletLayout = (RelativeLayout) activity.findViewById(R.id.fiolet_layout);

        social_ll = (LinearLayout) activity.findViewById(R.id.social_ll);

        social_ar_ll = (LinearLayout) activity.findViewById(R.id.social_ar_ll);

        websiteArabian = (TextView) activity.findViewById(R.id.arabian_website);

        websiteEn = (TextView) activity.findViewById(R.id.english_website);

        contact_ll = (LinearLayout) activity.findViewById(R.id.contact_ll);

        fbEn = (ImageView) activity.findViewById(R.id.facebook_btn);

        fbAr = (ImageView) activity.findViewById(R.id.facebook_btn_ar);

        twitterEn = (ImageView) activity.findViewById(R.id.twitter_btn);

        twitterAr = (ImageView) activity.findViewById(R.id.twitter_btn_ar);

        instaAr = (ImageView) activity.findViewById(R.id.insta_btn_ar);

        instaEn = (ImageView) activity.findViewById(R.id.insta_btn);

        snapAr = (ImageView) activity.findViewById(R.id.snap_btn_ar);

        snapEn = (ImageView) activity.findViewById(R.id.snap_btn);

        recyclerViewPager = (RecyclerViewPager) activity.findViewById(R.id.view_pager);

        divider = activity.findViewById(R.id.divider);

    }


    /**
     * RxView.clicks installs the view's single click listener while subscribed. A newer
     * subscription on the same view therefore takes over from an older one.
     */
    @Override
    public Observable<Void> likeListener() {
        return RxView.clicks(likeIv);
    }

    @Override
    public Observable<Void> arabianListener() {
        return RxView.clicks(arabianIv);
    }

    /**
     * The share icon, and the back icon below, are looked up on every call rather than cached in
     * init.
     */
    @Override
    public Observable<Void> shareListener() {
        ImageView shareIv = (ImageView) activity.findViewById(R.id.share_ic);
        return RxView.clicks(shareIv);
    }

    @Override
    public Observable<Void> backListener() {
        ImageView backBtn = (ImageView) activity.findViewById(R.id.backBtn);
        return RxView.clicks(backBtn);
    }

    /**
     * A tap anywhere on the contact row counts as a phone click; setPhoneEnable toggles that row's
     * clickability.
     */
    @Override
    public Observable<Void> phoneListener() {
        return RxView.clicks(contact_ll);
    }


    /**
     * Switches only the like icon's drawable; the like count text is set separately by
     * showCountOfLikes.
     */
    @Override
    public void setLikeChecked(boolean isChecked) {
        likeIv.setImageResource(isChecked ? R.drawable.ic_liked : R.drawable.ic_likes);
    }

    /**
     * Binds a new adapter and horizontal manager on each call, replacing any earlier list, and
     * hands the adapter the pager itself. The indicator is attached after the adapter is set.
     */
    @Override
    public void initVideoAndPhotos(List<PhotoVideoDTO> photoVideoDTO) {
        ArticlePagerAdapter customPagerAdapter = new ArticlePagerAdapter(photoVideoDTO, activity,recyclerViewPager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(linearLayoutManager);
        recyclerViewPager.setAdapter(customPagerAdapter);

        ECircleIndicator indicator = (ECircleIndicator) activity.findViewById(R.id.indicator);
        indicator.setViewPager(recyclerViewPager);
    }

    /**
     * Shows or hides the English and Arabian city rows together; initCity checks the English row's
     * state.
     */
    @Override
    public void setCityVisible(boolean isTrue) {
        cityLayout.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        arabianCityLayout.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    public boolean isCityVisible() {
        return cityLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Writes the city only into rows that are currently visible, so a city passed while hidden is
     * dropped, not kept. The Arabian copy also needs the switch icon visible.
     */
    @Override
    public void initCity(String city) {
        if (isCityVisible()) {
            TextView cityTv = (TextView) activity.findViewById(R.id.city_tv);
            cityTv.setText(city);
        }
        if (isArabianVisible() && isCityVisible()) {
            TextView arabianCity = (TextView) activity.findViewById(R.id.arabian_city_tv);
            arabianCity.setText(city);
        }
    }

    @Override
    public void initTitle(String title) {
        TextView titletv = (TextView) activity.findViewById(R.id.title_tv);
        titletv.setText(title);

    }

    /**
     * Renders the text as HTML through Html.fromHtml, so markup becomes styling. A null text
     * throws NullPointerException at toString.
     */
    @Override
    public void initMainText(String text) {
        TextView descriptionTv = (TextView) activity.findViewById(R.id.description_tv);
        descriptionTv.setText(Html.fromHtml(text.toString()));

    }


    /**
     * The English list is always bound. The Arabian one reuses the same list, passes false to the
     * adapter and uses a reversed horizontal manager, so its items start from the right edge.
     */
    @Override
    public void initCategory(List<CategoryDTO> list) {


        RecyclerView enRv = (RecyclerView) activity.findViewById(R.id.category_recycler);
        CategoryAdapter adapter = new CategoryAdapter(list, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        enRv.setLayoutManager(layoutManager);
        enRv.setAdapter(adapter);

        if (isArabianVisible()) {
            RecyclerView arRv = (RecyclerView) activity.findViewById(R.id.category_recycler_ar);
            CategoryAdapter arAdapter = new CategoryAdapter(list, false);
            LinearLayoutManager arLm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
            arRv.setLayoutManager(arLm);
            arRv.setAdapter(arAdapter);


        }
    }




    /**
     * Unlike initCategory, this also makes both event lists visible; the Arabian list again uses a
     * reversed manager.
     */
    @Override
    public void initEvents(List<EventTimeDto> list) {

        RecyclerView enRv = (RecyclerView) activity.findViewById(R.id.en_event_recycler);
        enRv.setVisibility(View.VISIBLE);
        EventsAdapter adapter = new EventsAdapter(list, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        enRv.setLayoutManager(layoutManager);
        enRv.setAdapter(adapter);

        if (isArabianVisible()) {

            RecyclerView arRv = (RecyclerView) activity.findViewById(R.id.ar_event_recycler);
            arRv.setVisibility(View.VISIBLE);
            EventsAdapter arAdapter = new EventsAdapter(list, false);
            LinearLayoutManager arLm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
            arRv.setLayoutManager(arLm);
            arRv.setAdapter(arAdapter);
        }
    }


    /**
     * Besides the icon itself, this visibility drives every isArabianVisible check. Calling it
     * after content is filled leaves the Arabian widgets as they were.
     */
    @Override
    public void showArabianBtn(boolean visible) {
        arabianIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isArabianVisible() {
        return arabianIv.getVisibility() == View.VISIBLE;
    }


    /**
     * Shows the number as its plain decimal string; for example, 1200 shows as 1200 with no
     * grouping.
     */
    @Override
    public void showCountOfViews(int count) {
        TextView countViews = (TextView) activity.findViewById(R.id.views_tv);
        countViews.setText(String.valueOf(count));
    }

    @Override
    public void showCountOfLikes(int count) {
        TextView countOfLikes = (TextView) activity.findViewById(R.id.likes_tv);
        countOfLikes.setText(String.valueOf(count));

    }

    /**
     * String.valueOf(Object) maps a null count to the text "null", which is then shown.
     */
    @Override
    public void showCountOfLikes(String count) {
        TextView countOfLikes = (TextView) activity.findViewById(R.id.likes_tv);
        countOfLikes.setText(String.valueOf(count));
    }

    @Override
    public void showProgress(boolean b) {
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);

    }


    /**
     * Reads the bar's actual visibility, so it always reflects the last showProgress call.
     */
    @Override
    public boolean isProgressVisible() {
        return progressBar.getVisibility() == View.VISIBLE;

    }

    /**
     * Hiding the map row also hides the shared divider; showing it leaves the divider unchanged.
     */
    @Override
    public void showLocationBtnVisible(boolean b) {
        LinearLayout mapLl = (LinearLayout) activity.findViewById(R.id.map_ll);
        mapLl.setVisibility(b ? View.VISIBLE : View.GONE);
        if (mapLl.getVisibility() == View.GONE) divider.setVisibility(View.GONE);

    }

    @Override
    public void showBottomLLVisible(boolean b) {
        bottomLL.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initArabianTitle(String title_ar) {
        TextView arabiamTitle = (TextView) activity.findViewById(R.id.arabian_title_tv);
        arabiamTitle.setText(title_ar);
    }

    /**
     * Same HTML rendering as initMainText, with the same failure on a null argument.
     */
    @Override
    public void initArabianDescriprion(String content_ar) {
        TextView arabianDescription = (TextView) activity.findViewById(R.id.arabian_description_tv);
        arabianDescription.setText(Html.fromHtml(content_ar.toString()));
    }


    /**
     * While the switch icon is visible, it shows ic_en when the Arabian block is active and
     * ic_arabian when the English block is active.
     */
    @Override
    public void changeLayout(boolean b) {
        arabianRtlLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        english_layout.setVisibility(b ? View.GONE : View.VISIBLE);
        if (isArabianVisible()) {
            arabianIv.setImageResource(b ? R.drawable.ic_en : R.drawable.ic_arabian);
        }

    }

    /**
     * The English hours title and list always follow b. The Arabian pair follows only while the
     * switch is visible; otherwise it keeps its previous state.
     */
    @Override
    public void showVisibleOpeningHours(boolean b) {
        hoursRVeng.setVisibility(b ? View.VISIBLE : View.GONE);
        openHoursEng.setVisibility(b ? View.VISIBLE : View.GONE);
        if (isArabianVisible()) {
            hoursRVarabian.setVisibility(b ? View.VISIBLE : View.GONE);
            openHoursArabian.setVisibility(b ? View.VISIBLE : View.GONE);

        }
    }


    /**
     * Reveals the heading and the DiscreteScrollView, then binds a RelatedAdapter. Moves between
     * items animate for 150 ms, and the transformer shrinks items away from the centre down to 95%
     * of full size.
     */
    @Override
    public void initRelatedArticles(List<RelatedArticleDto> relatedArticles) {


        TextView relatedText = (TextView) activity.findViewById(R.id.related_tv);
        relatedText.setVisibility(View.VISIBLE);


        DiscreteScrollView relatedRecycler = (DiscreteScrollView) activity.findViewById(R.id.discrete_scroll_view);

        relatedRecycler.setVisibility(View.VISIBLE);

        relatedRecycler.setOrientation(Orientation.HORIZONTAL);

        relatedRecycler.setAdapter(new RelatedAdapter(relatedArticles,activity));
        relatedRecycler.setItemTransitionTimeMillis(150);
        relatedRecycler.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.95f)
                        .build());
    }



    /**
     * Both website labels get the same text and are made visible, the Arabian one only while the
     * switch is visible.
     */
    @Override
    public void initWebsite(String website) {
             websiteEn.setVisibility(View.VISIBLE);
            websiteEn.setText(website);
        if (isArabianVisible()){
            websiteArabian.setVisibility(View.VISIBLE);
            websiteArabian.setText(website);
        }


    }

    /**
     * Both hours lists are vertical and not reversed, and the adapters differ only in their
     * boolean flag. Their visibility is left to showVisibleOpeningHours.
     */
    @Override
    public void initOpenHours(List<OpenHoursDto> list) {
        ArticleOpenHoursAdapter adapter = new ArticleOpenHoursAdapter(list, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        hoursRVeng.setLayoutManager(layoutManager);
        hoursRVeng.setAdapter(adapter);

        if (isArabianVisible()) {
            ArticleOpenHoursAdapter arabianAdapter = new ArticleOpenHoursAdapter(list, false);
            LinearLayoutManager newLM = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            hoursRVarabian.setLayoutManager(newLM);
            hoursRVarabian.setAdapter(arabianAdapter);

        }

    }


    /**
     * In this and the next three social methods, the English icon always follows b. The Arabian
     * icon follows only while the switch is visible, and the row containers are handled separately
     * by showSocialLL.
     */
    @Override
    public void showFacebook(boolean b) {
        if (isArabianVisible()) {
            fbAr.setVisibility(b?View.VISIBLE:View.GONE);
        }
        fbEn.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    public void showTwitter(boolean b) {
        if (isArabianVisible()) {
            twitterAr.setVisibility(b?View.VISIBLE:View.GONE);
        }
        twitterEn.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    public void showInstagram(boolean b) {
        if (isArabianVisible()) {
            instaAr.setVisibility(b?View.VISIBLE:View.GONE);
        }
        instaEn.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    public void showSnapchat(boolean b) {
        if (isArabianVisible()) {
            snapAr.setVisibility(b?View.VISIBLE:View.GONE);
        }
        snapEn.setVisibility(b?View.VISIBLE:View.GONE);
    }

    /**
     * The English nickname is made visible and filled. The Arabian one only receives the text; its
     * visibility is left unchanged here.
     */
    @Override
    public void initNickname(String content) {

        TextView en = (TextView) activity.findViewById(R.id.nickname_en);
        en.setVisibility(View.VISIBLE);
        en.setText(content);

        if (isArabianVisible()){
            TextView arabianTv = (TextView) activity.findViewById(R.id.nickname_ar);
            arabianTv.setText(content);
        }


    }

    /**
     * Each social and website stream wraps one cached widget, English or Arabian, so handling taps
     * in both languages needs a subscription to each variant.
     */
    @Override
    public Observable<Void> fbListener() {
        return RxView.clicks(fbEn);
    }

    @Override
    public Observable<Void> fbArListener() {
        return RxView.clicks(fbAr);
    }

    @Override
    public Observable<Void> instaListener() {
        return RxView.clicks(instaEn);
    }

    @Override
    public Observable<Void> instaArListener() {
        return RxView.clicks(instaAr);
    }

    @Override
    public Observable<Void> twitterListener() {
        return RxView.clicks(twitterEn);
    }

    @Override
    public Observable<Void> twitterArListener() {
        return RxView.clicks(twitterAr);
    }

    @Override
    public Observable<Void> snapListener() {
        return RxView.clicks(snapEn);
    }

    @Override
    public Observable<Void> snapArListener() {
        return RxView.clicks(snapAr);
    }

    @Override
    public Observable<Void> enWebsiteListener() {
        return RxView.clicks(websiteEn);
    }

    @Override
    public Observable<Void> arabianWebsiteListener() {
        return RxView.clicks(websiteArabian);
    }


    /**
     * Looks up the same map row that showLocationBtnVisible toggles, on every call.
     */
    @Override
    public Observable<Void> mapListener() {
        final LinearLayout mapLl = (LinearLayout) activity.findViewById(R.id.map_ll);
        return RxView.clicks(mapLl);
    }

    /**
     * As with the map row, hiding the contact row also hides the divider, while showing it leaves
     * the divider unchanged.
     */
    @Override
    public void showPhoneBtn(boolean b) {
        contact_ll.setVisibility(b ? View.VISIBLE : View.GONE);
        if (contact_ll.getVisibility() == View.GONE) divider.setVisibility(View.GONE);
    }

    /**
     * Both social rows always share one visibility, whatever the Arabian switch state.
     */
    @Override
    public void showSocialLL(boolean b) {
        social_ll.setVisibility(b ? View.VISIBLE : View.GONE);
        social_ar_ll.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the share icon's clickability, looking it up again as shareListener does.
     */
    @Override
    public void setShareEnable(boolean b) {
        ((ImageView)activity.findViewById(R.id.share_ic)).setClickable(b);
    }

    @Override
    public void setPhoneEnable(boolean b) {
        contact_ll.setClickable(b);
    }



}
