/*
 * Lists categories as rows with an icon and a name, using category_detail_row when isEnglish is
 * true and category_detail_row_ar otherwise. The name is set directly, and Picasso loads the icon
 * asynchronously from the URL in getSymbol_article_detail. The list is held by reference.
 */
package co.lannenex.article_screen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private List<CategoryDTO> list;
    private final boolean isEnglish;

    public CategoryAdapter(List<CategoryDTO> list,boolean isEnglish){
        this.list=list;
        this.isEnglish=isEnglish;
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
        CategoryDTO item = list.get(position);
        holder.categoryTv.setText(item.getName());
        // Picasso's into() replaces any request still pending for this ImageView, so a recycled
        // row does not receive the icon of the category it showed before.
        Picasso.with(holder.categoryIv.getContext()).load(item.getSymbol_article_detail()).into(holder.categoryIv);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView categoryIv;
        private TextView categoryTv;

        /**
         * Both views are looked up once per inflated row, not on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            categoryIv = itemView.findViewById(R.id.category_iv);
            categoryTv = itemView.findViewById(R.id.category_tv);

        }
    }
}
