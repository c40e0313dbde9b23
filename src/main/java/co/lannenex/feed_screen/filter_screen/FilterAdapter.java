/*
 * Shows filter categories as rows in a RecyclerView and reports taps to a listener. The adapter
 * keeps its own list, but the CategoryDTO objects inside it are shared with the caller. The caller
 * therefore changes checked state on those objects and then asks for a rebind. Each bind picks the
 * icon from the filter type and checked flag and switches the label between bold and regular
 * styles. The isFromDirectory flag, fixed at construction, chooses the row layout for every row.
 */
package co.lannenex.feed_screen.filter_screen;

import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.services.base.TrendyListApp;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.RecyclerHolder> {
    /**
     * Receives a pair of the category id and the adapter position of the tapped row.
     */
    public interface CategoryItemClick {
        void categoryClick(Pair<Integer, Integer> position);
    }

    private List<CategoryDTO> list;
    private CategoryItemClick categoryItemClick;
    private boolean isFromDirectory;

    /**
     * Copies the references into a fresh list, so later adds or removes on the caller's list do
     * not reach this adapter.
     */
    public FilterAdapter(List<CategoryDTO> list, boolean isFromDirectory) {
        this.isFromDirectory = isFromDirectory;

        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }

        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v;
        // Directory rows and filter rows share one holder, so both layouts must contain
        // category_tv, category_iv and checked_iv.
        if (isFromDirectory) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_categories_row, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_row, parent, false);
        }

        RecyclerHolder h = new RecyclerHolder(v) {

        };

        // The listener is attached once per created view and reads the holder's current position
        // on each tap. It therefore stays correct after rows are rebound or moved.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = h.getAdapterPosition();
                // NO_POSITION occurs while a layout change is pending or after the row was
                // removed, and such taps are dropped. setCategoryItemClick must have been called
                // before any tap, since the listener field is used directly.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    categoryItemClick.categoryClick(new Pair<>(list.get(adapterPosition).getId(),adapterPosition));
                }
            }
        });
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        final CategoryDTO item = list.get(position);
        // Real categories load remote icons through Picasso, choosing the checked or plain URL by
        // state. The all-categories row uses bundled drawables instead.
        if (item.getTypeOfFilter() == CategoryDTO.TypeOfFilter.CUSTOM) {
            if (item.isChecked()) {
                Picasso.with(holder.categoryIcon.getContext())
                        .load(item.getCheckedSymbol())
                        .into(holder.categoryIcon);
            } else {
                Picasso.with(holder.categoryIcon.getContext())
                        .load(item.getImageUrl())
                        .into(holder.categoryIcon);
            }
        } else {
            holder.categoryIcon.setImageResource(item.isChecked()?R.drawable.ic_all_selected:R.drawable.ic_all_unselected);
        }
        holder.categoryText.setText(item.getName());
        holder.checkedIV.setVisibility(item.isChecked()?View.VISIBLE:View.GONE);
        if (item.isChecked()) {
            // The one-argument setTextAppearance exists only from API 23; older devices need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.categoryText.setTextAppearance(R.style.roboto_bold_style);
            } else {
                holder.categoryText.setTextAppearance(TrendyListApp.getInstance().getContext(), R.style.roboto_bold_style);
            }
            // Applies the weight through the typeface as well, on top of whatever the style sets.
            holder.categoryText.setTypeface(holder.categoryText.getTypeface(),Typeface.BOLD);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.categoryText.setTextAppearance(R.style.roboto_regular_style);
            } else {
                holder.categoryText.setTextAppearance(TrendyListApp.getInstance().getContext(), R.style.roboto_regular_style);
            }
            holder.categoryText.setTypeface(holder.categoryText.getTypeface(),Typeface.NORMAL);
        }

        // Set after the text appearance, so every row gets this color whatever the styles define.
        holder.categoryText.setTextColor(ContextCompat.getColor(TrendyListApp.getInstance().getContext(),R.color.categories_black));

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list is held.
        return list == null ? 0 : list.size();
    }

    public void setCategoryItemClick(CategoryItemClick categoryItemClick) {
        this.categoryItemClick = categoryItemClick;
    }

    static class RecyclerHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private ImageView categoryIcon;
        private ImageView checkedIV;

        public RecyclerHolder(View itemView) {
            super(itemView);
            categoryText = (TextView) itemView.findViewById(R.id.category_tv);
            categoryIcon = (ImageView) itemView.findViewById(R.id.category_iv);
            checkedIV = (ImageView) itemView.findViewById(R.id.checked_iv);
        }
    }
}
