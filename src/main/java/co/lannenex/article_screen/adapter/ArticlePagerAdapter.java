package co.lannenex.article_screen.adapter;

import android.net.Uri;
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

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of photos and videos. Each page shows either a VideoView with a play button or an image
 * loaded with Picasso.
 */
public class ArticlePagerAdapter extends RecyclerView.Adapter<ArticlePagerAdapter.RecyclerHolder> {


    private View itemView;
    private int newPosition;
    private RecyclerHolder recyclerHolder;
    private RecyclerViewPager viewPager;
    private LayoutInflater mLayoutInflater;
    private List<PhotoVideoDTO> mResources;
    private BaseActivity activity;
    private Handler mHandler;
    private boolean bVideoIsBeingTouched;

    // Constructor of our ViewPager Adapter
    public ArticlePagerAdapter(List<PhotoVideoDTO> url, BaseActivity activity, RecyclerViewPager recyclerViewPager) {
        this.viewPager = recyclerViewPager;
        this.mResources = url;
        this.activity = activity;
        mHandler = new Handler();
        bVideoIsBeingTouched = false;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_article_item, parent, false);
        RecyclerHolder h = new RecyclerHolder(v);

        // One tap delivers several touch events (down, moves, up); only its down calls playOrStop.
        // Returning true keeps them from reaching other listeners.
        h.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) playOrStop();
                return true; // consume the event
            }
        });
        return h;
    }

    /**
     * Toggles playback at most once per second, so quick repeated taps do not start the video and
     * then pause it at once. Acts on recyclerHolder, the holder of the most recently
     * bound video page.
     */
    private void playOrStop() {
        if (!bVideoIsBeingTouched) {
            // do the work only if this function wasn't called during the last 1000ms
            bVideoIsBeingTouched = true;

            if (recyclerHolder.videoView.isPlaying()) {
                recyclerHolder.videoView.pause();
                recyclerHolder.playBtn.setVisibility(View.VISIBLE);

            } else {
                recyclerHolder.videoView.start();
                recyclerHolder.playBtn.setVisibility(View.GONE);
            }

            // The handler belongs to the thread that built the adapter, so the flag is cleared on
            // that thread 1000 ms later.
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            bVideoIsBeingTouched = false;
                        }
                    },
                    1000 // after 1000ms, we set the flag to false
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        final PhotoVideoDTO item = mResources.get(position);

        // Both branches set all three visibilities because a holder can be reused between video
        // and photo pages.
        if (item.isVideo()) {
            // The play button stays visible until a touch starts the video.
            holder.playBtn.setVisibility(View.VISIBLE);
            recyclerHolder = holder;
            holder.videoView.setVisibility(View.VISIBLE);
            holder.pagerImage.setVisibility(View.GONE);
            String path = item.getUrl();
            Uri uri = Uri.parse(path);
            holder.videoView.setVideoURI(uri);
        } else {
            holder.playBtn.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.pagerImage.setVisibility(View.VISIBLE);
            Picasso.with(holder.pagerImage.getContext()).load(mResources.get(position).getUrl()).into(holder.pagerImage);
        }
    }

    @Override
    public int getItemCount() {
        return mResources == null ? 0 : mResources.size();
    }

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
