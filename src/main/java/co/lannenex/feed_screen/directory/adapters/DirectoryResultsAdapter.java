/*
 * Lists directory entries by title and opens the matching article when a row is tapped. Each row's
 * click reads the entry at the holder's current adapter position and turns its id into a string.
 * That string goes in a Bundle to the activity's navigation controller, which opens the article
 * screen as an activity. The list is held by reference, so the caller owns it and changes show
 * only after the adapter is notified.
 */
package co.lannenex.feed_screen.directory.adapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.directory.dto.DirectoryDto;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;

import java.util.List;

public class DirectoryResultsAdapter extends RecyclerView.Adapter<DirectoryResultsAdapter.RecyclerHolder> {
    private final List<DirectoryDto> list;
    private  BaseActivity activity;

    public DirectoryResultsAdapter(List<DirectoryDto> list, BaseActivity activity) {
        this.list = list;
        this.activity=activity;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_results_row, parent, false);
        final RecyclerHolder h = new RecyclerHolder(v) {
        };
        v.setOnClickListener(view -> {
            final int position = h.getAdapterPosition();
            // Taps are skipped while the row has no adapter position, for example while it is
            // being removed.
            if (position != RecyclerView.NO_POSITION) {
                // An entry with id 42, for example, is sent as the string "42".
                goToArticle(String.valueOf(list.get(position).getId()));
            }
        });
        return h;
    }

    private void goToArticle(final String idArticle) {
        final Bundle args = new Bundle();
        // The id travels under Constants.ID_ARTICLE_KEY, so the article screen must read the same
        // key.
        args.putString(Constants.ID_ARTICLE_KEY, idArticle);
        activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY,args);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        final DirectoryDto item = list.get(position);
        // Only the title is shown; the id is used only when the row is tapped.
        holder.letter.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

     static class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView letter;

         RecyclerHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.letter);
        }
    }
}
