/*
 * Lists related articles as rows with an image and a title. Tapping a row asks the hosting
 * BaseActivity's navigation controller to open the ARTICLE screen as a new activity for that
 * article's id, then finishes the current activity. The click listener is attached once per
 * created holder and looks up the row's position only when the tap happens.
 */
package co.lannenex.article_screen.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.dtos.RelatedArticleDto;
import co.lannenex.feed_screen.home_screen.dtos.ImagesDto;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;

import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ViewHolder> {

    /**
     * Unlike the other adapters, getItemCount does not check this list for null, so it must be
     * non-null.
     */
    private List<RelatedArticleDto> data;
    private BaseActivity activity;

    public RelatedAdapter(List<RelatedArticleDto> relatedArticles, BaseActivity activity) {
        data = relatedArticles;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_layout, parent, false);


        final ViewHolder h = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it matches the row's current place after
                // inserts or moves. It is NO_POSITION while the row is being removed or a layout
                // is pending, and such taps are ignored.
                int position = h.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                goToArticle(data.get(position).getId());
            }
        });

        return h;
    }

    private void goToArticle(int id) {
        Bundle args = new Bundle();
        // The id is passed as a string, so article 42 is sent as "42" under ID_ARTICLE_KEY.
        args.putString(Constants.ID_ARTICLE_KEY, String.valueOf(id));
        activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY, args);
        // finish() runs after the navigation request, so the current article screen is removed and
        // Back does not return to it.
        activity.finish();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A missing or empty image list leaves the row without a picture (a recycled row drops the
        // one it showed), and the title below is still set.
        try {
            // Only the first entry of the image list is shown, cast to ImagesDto.
            Picasso.with(holder.itemView.getContext())
                    .load(((ImagesDto) data.get(position).getImagesDtos().get(0)).getImage())
                    .into(holder.image);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Timber.e(e);
            // Cancelling first keeps a load still pending for the recycled view from filling it
            // after the image is cleared.
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.title.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list throws here instead of giving zero rows.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rounded_image);
            title = itemView.findViewById(R.id.title_tv);
        }
    }
}
