/*
 * Shows one text row per OpenHoursDto, choosing the open_row layout when isEnglish is true and
 * open_arabian_row otherwise. Each row is a single string: weekday, the main hour range and, when
 * present, a second hour range. The list is kept by reference, not copied.
 */
package co.lannenex.article_screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.article_screen.dtos.OpenHoursDto;

import java.util.List;

public class ArticleOpenHoursAdapter extends RecyclerView.Adapter<ArticleOpenHoursAdapter.ArticleOpenHourseHolder> {

    private List<OpenHoursDto> list;
    private final boolean isEnglish;

    public ArticleOpenHoursAdapter(List<OpenHoursDto> list, boolean isEnglish) {
        this.isEnglish=isEnglish;
        this.list = list;
    }

    @Override
    public ArticleOpenHourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (isEnglish) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_row, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_arabian_row, parent, false);
        }
        return new ArticleOpenHourseHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticleOpenHourseHolder holder, int position) {

        OpenHoursDto item = list.get(position);
        StringBuilder stringBuilder = new StringBuilder();
        // Each time keeps only its first five characters, so "09:30:00" becomes "09:30". The main
        // hours are not null-checked and must be at least five characters long.
        stringBuilder.append(item.getWeekday()).append(": ").append(item.getFrom_hour().substring(0, 5)).append(" - ")
                .append(item.getTo_hour().substring(0, 5));
        // The second range is added only when both hot values are non-null and non-empty. For
        // example, Monday 09:00:00–17:00:00 with hot 18:00:00–22:00:00 gives "Monday: 09:00 -
        // 17:00, 18:00 - 22:00".
        if (item.getFrom_hour_hot() != null && !item.getFrom_hour_hot().isEmpty() &&
                item.getTo_hour_hot() != null && !item.getTo_hour_hot().isEmpty()) {
            stringBuilder.append(", ").append(item.getFrom_hour_hot().substring(0, 5)).append(" - ")
                    .append(item.getTo_hour_hot().substring(0, 5));
        }
        holder.hoursTv.setText(stringBuilder);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }


    static class ArticleOpenHourseHolder extends RecyclerView.ViewHolder {
        private TextView hoursTv;

        ArticleOpenHourseHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per inflated row and reused on every rebind.
            hoursTv = itemView.findViewById(R.id.hours_tv);

        }
    }
}
