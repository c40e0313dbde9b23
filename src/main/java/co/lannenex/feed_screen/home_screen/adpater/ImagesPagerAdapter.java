/*
 * Feeds a ViewPager with one page per photo or video of a single article, showing either a
 * VideoView or a Picasso-loaded ImageView from a shared item layout. instantiateItem builds each
 * page and adds it to the container, and destroyItem removes it again. Tapping a photo opens the
 * article whose id came in through the constructor, if the activity's connectivity check passes.
 */
package co.lannenex.feed_screen.home_screen.adpater;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.StandartErrorUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for displaying Video or Photo in ArticlePager
 */

public class ImagesPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Article id shared by every page, so each photo tap opens this same article.
     */
    private final int id;
    private List<PhotoVideoDTO> mResources;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    private boolean bVideoIsBeingTouched;
    private final BaseActivity activity;


    public ImagesPagerAdapter(List<PhotoVideoDTO> mResources,int id, BaseActivity activity) {
        this.mResources = mResources;
        this.id =id;
        this.activity =activity;
        mHandler = new Handler();
        bVideoIsBeingTouched = false;
        mLayoutInflater = (LayoutInflater) TrendyListApp.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated root view itself as the page key; the
        // cast assumes that root is a FrameLayout.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view is not added twice; it is added explicitly
        // below and removed in destroyItem.
        View itemView = mLayoutInflater.inflate(R.layout.pager_feed_item, container, false);
        final VideoView videoView = (VideoView) itemView.findViewById(R.id.videoView);
        final ImageView pagerImage = (ImageView) itemView.findViewById(R.id.photo);
        PhotoVideoDTO item = mResources.get(position);
        if (item.isVideo()) {
            videoView.setVisibility(View.VISIBLE);
            pagerImage.setVisibility(View.GONE);
            String path = item.getUrl();
            Uri uri = Uri.parse(path );
            videoView.setVideoURI(uri);
        } else {
            videoView.setVisibility(View.GONE);
            pagerImage.setVisibility(View.VISIBLE);
            Picasso.with(pagerImage.getContext()).load(mResources.get(position).getUrl()).into(pagerImage);
            // Only photo pages get a click handler; video pages do not navigate.
            pagerImage.setOnClickListener(v -> goToArticle());
        }
        container.addView(itemView);
        return itemView;
    }

    private void goToArticle() {
        // Navigates when the notifier's isWifiOrNoInternet returns true, passing the id as a
        // string under the article key; otherwise an internet error dialog is shown in the
        // activity.
        if (activity.getConnectivityNotifier().isWifiOrNoInternet()) {
            Bundle args = new Bundle();
            args.putString(Constants.ID_ARTICLE_KEY,String.valueOf(id) );
            activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY, args);
        } else {
            StandartErrorUtils.showErrorDialog(activity.getString(R.string.internet_error), activity);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
