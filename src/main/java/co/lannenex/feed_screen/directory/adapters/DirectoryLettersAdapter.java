/*
 * Shows a list of letter strings in a RecyclerView, one inflated row per entry, and passes the
 * tapped row's string to the listener set through setItemClick. Each holder gets its click handler
 * once, when it is created. The handler looks up the holder's adapter position at tap time, so it
 * stays correct after rows are recycled or rebound.
 */
package co.lannenex.feed_screen.directory.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lannenex.R;

public class DirectoryLettersAdapter extends RecyclerView.Adapter<DirectoryLettersAdapter.RecyclerHolder> {
    private final String[] list;
    private ItemClick itemClick;

    public DirectoryLettersAdapter(String[] list) {
        this.list = list;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_alphabet, parent, false);
        final RecyclerHolder h = new RecyclerHolder(v) {
        };
        // The listener is read only when a tap happens, so setItemClick must be called before any
        // row can be tapped.
        v.setOnClickListener(view -> {
            final int position = h.getAdapterPosition();
            // NO_POSITION comes back while a row is being removed or has not been laid out yet;
            // the tap is then ignored rather than indexing the array with -1.
            if (position != RecyclerView.NO_POSITION) {
                itemClick.onItemClicked(list[position]);
            }
        });
        return h;

    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        final String item = list[position];
        holder.letter.setText(item);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder is never called on it.
        return list == null ? 0 : list.length;
    }

    static class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView letter;

        RecyclerHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.letter);
        }
    }

    public interface ItemClick {
        void onItemClicked(final String letter);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
