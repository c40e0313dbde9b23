/*
 * Feeds a RecyclerView of articles, one row each, showing the first category's name and icon, the
 * title, an optional city, and a horizontal pager of the article's images followed by its video.
 * setupData replaces the whole list and addList appends to it; both first reverse each article's
 * image list in place. Binding the last row asks the LoadMoreItems callback for more, and a caller
 * can hand the new articles back through addList. Clicking a row opens the article screen by the
 * article's string id, and each holder's pager height is worked out from the screen width.
 */
package co.lannenex.feed_screen.my_account.adapter;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.adpater.ImagesAdapter;
import co.lannenex.feed_screen.home_screen.dtos.ImagesDto;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.ECircleIndicator;
import co.lannenex.utils.LayoutHelper;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.Holder> {

    /**
     * Backing list. It is created once in setupData and later only cleared and refilled or
     * appended to, never replaced.
     */
    private List<ReducedArticleDTO> articleDTOList;
    /**
     * Must be set through setLoadMoreArticles before the last row binds, because onBindViewHolder
     * calls it with no null check.
     */
    private LoadMoreItems loadMoreArticles;
    private BaseActivity activity;


    public MyAccountAdapter(List<ReducedArticleDTO> articleDTOList, BaseActivity activity) {
        this.activity = activity;
        setupData(articleDTOList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_account_item, parent, false);
        // The holder is built before the listener so the click can read the holder's current
        // position rather than the position it had when it was created.
        final Holder holder = new Holder(v) {
        };
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is not bound to an
                // item, so such clicks are ignored.
                if (adapterPosition != -1) {
                    goToArticle(articleDTOList.get(adapterPosition).getStringId());
                }
            }
        });
        // Set once per holder rather than on every bind, since the height depends only on the
        // screen and not on the article.
        ViewGroup.LayoutParams layoutParams = holder.viewpager.getLayoutParams();
        layoutParams.height = getNeededHeight();
        holder.viewpager.setLayoutParams(layoutParams);

        return holder;
    }

    /**
     * Takes the display width minus a dp margin (48 on tablets, 32 otherwise) and scales it.
     * Example: a 1080 px wide phone where dpToPx gives 96 for 32 dp yields (1080 - 96) *
     * 0.889333333 = 875.1, truncated to 875.
     */
    private int getNeededHeight(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double customPropertySize = 0.889333333;
        boolean isTablet = activity.getResources().getBoolean(R.bool.is_tablet);
        return (int) ((size.x  - LayoutHelper.dpToPx(isTablet ? 48.0F : 32.0F))* customPropertySize);
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReducedArticleDTO item = articleDTOList.get(position);

        // Requires at least one category per article, because both the name and the icon come from
        // element 0.
        holder.category.setText(item.getCategoryDTOs().get(0).getName());
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        // The city row is shown only for a non-null, non-empty name. Otherwise it is set to GONE,
        // so a recycled row cannot keep the previous article's city.
        if (item.getCitiesDtos().getNameOfCity() != null && !item.getCitiesDtos().getNameOfCity().isEmpty()) {
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.city.setText(item.getCitiesDtos().getNameOfCity());
        }else{
            holder.cityLayout.setVisibility(View.GONE);
        }
        Picasso.with(holder.categoryIv.getContext()).load(item.getCategoryDTOs().get(0).getSymbol_article_short()).into(holder.categoryIv);

        // Pages are built as the images in their stored order, which setupData or addList has
        // already reversed, with the video appended last and flagged true.
        List<PhotoVideoDTO> list = new ArrayList<>();
        if (item.getImages() != null) {
            for (int i = 0; i < item.getImages().size(); i++) {
                list.add(new PhotoVideoDTO(item.getImages().get(i).getImage(), false));
            }
        }

        if (item.getVideo() != null && !item.getVideo().isEmpty()) {
            list.add(new PhotoVideoDTO(item.getVideo(), true));
        }

        // A new adapter and layout manager are attached on every bind, so a recycled pager never
        // shows the previous article's pages.
        ImagesAdapter customPagerAdapter = new ImagesAdapter(list, item.getId(), activity, holder.viewpager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.viewpager.setLayoutManager(linearLayoutManager);
        holder.viewpager.setAdapter(customPagerAdapter);
        // The indicator appears only with two or more pages. One image, or only a video, hides it.
        if (list.size() > 1) {
            holder.circleIndicator.setVisibility(View.VISIBLE);
            holder.circleIndicator.setViewPager(holder.viewpager);
        } else {
            holder.circleIndicator.setVisibility(View.GONE);
        }

        // Runs each time the last row binds, including re-binds, and always passes 0 as the page.
        if (position == getItemCount() - 1) {
            loadMoreArticles.loadMore(0);
        }
    }

    private void goToArticle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ID_ARTICLE_KEY, id);
        activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY, bundle);
    }

    @Override
    public int getItemCount() {
        return articleDTOList == null ? 0 : articleDTOList.size();
    }

    /**
     * The reverse changes the DTOs' own image lists, so passing the same article object in twice
     * would restore its original order.
     */
    public void setupData(List<ReducedArticleDTO> upData) {
        for (ReducedArticleDTO articleDTO : upData) {
            if (articleDTO.getImages() != null) {
                Collections.reverse(articleDTO.getImages());
            }
        }
        if (articleDTOList == null) {
            articleDTOList = new ArrayList<>();
        } else {
            articleDTOList.clear();
        }
        articleDTOList.addAll(upData);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows and then notifies a full data change, so every visible row
     * is rebound.
     */
    public void addList(List<ReducedArticleDTO> downloadedData) {
        for (ReducedArticleDTO articleDTO : downloadedData) {
            if (articleDTO.getImages() != null) {
                Collections.reverse(articleDTO.getImages());
            }
        }
        articleDTOList.addAll(downloadedData);
        notifyDataSetChanged();
    }


    public void setLoadMoreArticles(LoadMoreItems loadMoreArticles) {
        this.loadMoreArticles = loadMoreArticles;
    }

    /**
     * Callback the adapter uses to request further articles when the end of the list is bound.
     */
    public interface LoadMoreItems {
        void loadMore(Integer page);
    }


    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView category, title, city;
        private ImageView categoryIv;
        private LinearLayout cityLayout;
        private RecyclerViewPager viewpager;
        private ECircleIndicator circleIndicator;

        Holder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category_tv);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            city = (TextView) itemView.findViewById(R.id.city_tv);
            categoryIv = (ImageView) itemView.findViewById(R.id.category_iv);
            cityLayout = (LinearLayout) itemView.findViewById(R.id.city_layout);
            viewpager = (RecyclerViewPager) itemView.findViewById(R.id.photoPager);
            circleIndicator = (ECircleIndicator) itemView.findViewById(R.id.indicator);
        }
    }


}
