/*
 * Shows social entries as a list of icons in a RecyclerView and opens an entry's URL when its row
 * is tapped. The constructor copies the given entries into the adapter's own list. Each holder
 * gets its click listener when it is created. Binding sets the icon only for entries flagged as
 * default.
 */
package co.lannenex.feed_screen.navigation_fragment.socials;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.lannenex.BaseActivity;
import co.lannenex.R;

import java.util.ArrayList;
import java.util.List;

public class SocialsAdapter extends RecyclerView.Adapter<SocialsAdapter.SocialRecyclerHolder> {
    private List<SocialDTO> list;
    private BaseActivity activity;

    public SocialsAdapter(List<SocialDTO> link, BaseActivity activity) {
        this.activity = activity;
        // During construction list is still null, so the else branch always runs and a fresh
        // ArrayList is made. Adding or removing entries in the caller's list afterwards does not
        // change this adapter.
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        for (int i = 0; i < link.size(); i++) {
            this.list.add(link.get(i));
        }
    }

    @Override
    public SocialRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_row, parent, false);
        SocialRecyclerHolder h = new SocialRecyclerHolder(v) {
        };
        v.setOnClickListener(v1 -> {
            // The position is read at click time rather than captured at creation, so it follows
            // the holder as rows are recycled. NO_POSITION means the holder has no current adapter
            // position, and the click is dropped.
            int position = h.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            itemClicked(position);
        });
        return h;
    }

    private void itemClicked(int position) {
        // ACTION_VIEW with the entry's URL as data lets whatever app handles that URL's scheme
        // open it, started from the hosting activity.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(list.get(position).getRedirectUrl()));
        activity.startActivity(i);
    }

    @Override
    public void onBindViewHolder(SocialRecyclerHolder holder, int position) {
        SocialDTO social = list.get(position);
        if (social.isDefault()) {
            holder.icon.setImageResource(social.getDefaultImg());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class SocialRecyclerHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        public SocialRecyclerHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
