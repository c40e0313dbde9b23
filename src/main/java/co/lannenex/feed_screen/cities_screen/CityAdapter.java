/*
 * RecyclerView adapter that draws one row per city. A checked city gets a tick icon and bold text;
 * the rest get regular text with the tick hidden. Each row click is reported through CityItemClick
 * as a pair of (city id, adapter position). The adapter copies the given list, but the copy holds
 * the same CitiesDto objects. As a result, checked flags set elsewhere show up after a notify call
 * triggers a rebind.
 */
package co.lannenex.feed_screen.cities_screen;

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
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.services.base.TrendyListApp;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.RecyclerHolder> {

    private List<CitiesDto> list;
    private CityItemClick categoryItemClick;

    /**
     * Constructor for this class.
     *
     * @param list list of city items
     */
    public CityAdapter(List<CitiesDto> list) {
        // this.list is always null when the constructor starts, so a new ArrayList is created
        // here. A null argument throws NullPointerException in the loop below.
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
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_row, parent, false);
        RecyclerHolder h = new RecyclerHolder(v) {
        };

        // One listener is attached per holder. It reads the position at click time, so it stays
        // correct after rows move or rebind. NO_POSITION, which occurs while a row is being
        // removed or laid out, is ignored. setCategoryItemClick must be called before the first
        // click, or categoryItemClick is null here.
        v.setOnClickListener(view -> {
            int adapterPosition = h.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // Example: tapping the third row, whose city id is 12, sends the pair (12, 2).
                categoryItemClick.categoryClick(new Pair<>(list.get(adapterPosition).getId(), adapterPosition));
            }
        });

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        CitiesDto item = list.get(position);
        // The city row never shows the category icon.
        holder.cityIcon.setVisibility(View.GONE);
        holder.cityName.setText(item.getNameOfCity());
        holder.checkedIV.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        if (item.isChecked()) {
            // setTextAppearance(int) exists only from API 23 (M). Earlier versions need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cityName.setTextAppearance(R.style.roboto_bold_style);
            } else {
                holder.cityName.setTextAppearance(TrendyListApp.getInstance().getContext(), R.style.roboto_bold_style);
            }
            // The typeface weight is set explicitly after the style is applied, so that recycled
            // rows switch reliably between bold and normal.
            holder.cityName.setTypeface(holder.cityName.getTypeface(), Typeface.BOLD);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cityName.setTextAppearance(R.style.roboto_regular_style);
            } else {
                holder.cityName.setTextAppearance(TrendyListApp.getInstance().getContext(), R.style.roboto_regular_style);
            }
            holder.cityName.setTypeface(holder.cityName.getTypeface(), Typeface.NORMAL);
        }
        // The colour is set last because setTextAppearance can change the text colour.
        holder.cityName.setTextColor(ContextCompat.getColor(TrendyListApp.getInstance().getContext(), R.color.categories_black));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * City item on click listener.
     *
     * @param categoryItemClick item click listener
     */
    public void setCategoryItemClick(CityItemClick categoryItemClick) {
        this.categoryItemClick = categoryItemClick;
    }

    /**
     * Recycler holder for cities filter.
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {

        private TextView cityName;
        private ImageView cityIcon;
        private ImageView checkedIV;

        /**
         * Constructor for this class.
         *
         * @param itemView holder item view
         */
        public RecyclerHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.category_tv);
            cityIcon = (ImageView) itemView.findViewById(R.id.category_iv);
            checkedIV = (ImageView) itemView.findViewById(R.id.checked_iv);
        }
    }

    public interface CityItemClick {
        /**
         * City click callback.
         *
         * @param pairCategory pair (int cityId, int position)
         */
        void categoryClick(Pair<Integer, Integer> pairCategory);
    }
}
