/*
 * Pages one article's photos and video inside a feed row. Photos load through Picasso and open the
 * article on tap, while a video item fills a VideoView whose playback toggles on touch. Playback
 * control acts on the holder most recently bound with a video, kept in recyclerHolder. A shared
 * flag and a Handler ignore repeat toggles for one second.
 */
package co.lannenex.feed_screen.home_screen.adpater;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.StandartErrorUtils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.RecyclerHolder> {

    private List<PhotoVideoDTO> mResources;
    /**
     * The article id, passed to the article screen as a string when a photo is tapped.
     */
    private final int id;
    private final BaseActivity activity;
    private Handler mHandler;
    /**
     * True for 1000ms after a toggle; while it is set, playOrStop does nothing.
     */
    private boolean bVideoIsBeingTouched;
    /**
     * The holder of the last bound video item. playOrStop uses it rather than the touched view, so
     * a video must be bound before any touch.
     */
    private RecyclerHolder recyclerHolder;

    public ImagesAdapter(List<PhotoVideoDTO> mResources, int id, BaseActivity activity, RecyclerViewPager pager) {
        this.mResources = mResources;
        this.id = id;
        this.activity = activity;
        mHandler = new Handler();
        bVideoIsBeingTouched = false;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pager_feed_item, parent, false);
        final RecyclerHolder holder = new RecyclerHolder(view);
        holder.pagerImage.setOnClickListener(view1 -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                goToArticle();
            }
        });
        holder.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is consumed; only a gesture's down toggles playback, once.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) playOrStop();
                return true;
            }
        });

        return holder;
    }

    /**
     * Debounced toggle. For example, a touch at 0ms starts playback, one at 400ms is ignored, and
     * one at 1200ms pauses playback and shows the play button again. The reset runs through the
     * Handler created in the constructor.
     */
    private void playOrStop() {
        if (!bVideoIsBeingTouched) {
            bVideoIsBeingTouched = true;
            if (recyclerHolder.videoView.isPlaying()) {
                recyclerHolder.videoView.pause();
                recyclerHolder.playBtn.setVisibility(View.VISIBLE);
            } else {
                recyclerHolder.videoView.start();
                recyclerHolder.playBtn.setVisibility(View.GONE);
            }
            mHandler.postDelayed(() -> bVideoIsBeingTouched = false, 1000);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        PhotoVideoDTO item = mResources.get(position);
        // Every visibility is set on both branches because a recycled holder may have held the
        // other kind of item. The video gets its URI but stays stopped until touched.
        if (item.isVideo()) {
            holder.playBtn.setVisibility(View.VISIBLE);
            recyclerHolder = holder;
            holder.videoView.setVisibility(View.VISIBLE);
            holder.pagerImage.setVisibility(View.GONE);
            String path =    item.getUrl();
            Uri uri = Uri.parse(path);
            holder.videoView.setVideoURI(uri);
        } else {
            holder.playBtn.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.pagerImage.setVisibility(View.VISIBLE);
            Picasso.with(holder.pagerImage.getContext()).load(mResources.get(position).getUrl())
                    .into(holder.pagerImage);
        }
    }


    private void goToArticle() {
        if (activity.getConnectivityNotifier().isWifiOrNoInternet()) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ID_ARTICLE_KEY, String.valueOf(id));
            activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY, bundle);
        } else {
            StandartErrorUtils.showErrorDialog(activity.getString(R.string.internet_error), activity);
        }
    }

    @Override
    public int getItemCount() {
        return mResources == null ? 0 : mResources.size();
    }

    /**
     * Each page holds both an image view and a video view, and onBindViewHolder shows one of them.
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {
        private ImageView pagerImage;
        private VideoView videoView;
        private ImageView playBtn;

        RecyclerHolder(View itemView) {
            super(itemView);
            pagerImage = itemView.findViewById(R.id.photo);
            videoView = itemView.findViewById(R.id.videoView);
            playBtn = itemView.findViewById(R.id.play_btn);
        }
    }
}
