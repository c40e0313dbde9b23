/*
 * Shows event times as rows in the same two category_detail_row layouts the category list uses,
 * chosen by isEnglish. The text comes from EventTimeFormatter.tryToParse applied to each entry's
 * event time, and every row gets the same clock drawable instead of a loaded image.
 */
package co.lannenex.article_screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.article_screen.dtos.EventTimeDto;
import co.lannenex.utils.EventTimeFormatter;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.Holder> {

    /**
     * This field has package visibility, so other code in this package can read it.
     */
    List<EventTimeDto> list;
    private final boolean isEnglish;

    public EventsAdapter(List<EventTimeDto> list, boolean isEnglish) {
        this.list = list;
        this.isEnglish = isEnglish;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (isEnglish) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_detail_row, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_detail_row_ar, parent, false);
        }
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EventTimeDto item = list.get(position);
        // Any exception from EventTimeFormatter.tryToParse is only logged and the row shows no
        // time, and the icon below is still set.
        try {
            holder.categoryTv.setText(EventTimeFormatter.tryToParse(item.getEventTime()));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the text is needed because a recycled row would otherwise keep the previous
            // event's time.
            holder.categoryTv.setText("");
        }
        // The icon is set on every bind, not once at creation, so it replaces whatever the
        // recycled view showed.
        holder.categoryIv.setImageResource(R.drawable.clock);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView categoryIv;
        private TextView categoryTv;

        Holder(View itemView) {
            super(itemView);
            categoryIv = itemView.findViewById(R.id.category_iv);
            categoryTv = itemView.findViewById(R.id.category_tv);

        }
    }
}
