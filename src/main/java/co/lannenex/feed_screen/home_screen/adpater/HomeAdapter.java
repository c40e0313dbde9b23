/*
 * Feeds the home screen list with article cards. Each row shows a category, title, optional city,
 * like and view counts, an HTML description and a horizontal media pager that gets a fresh
 * ImagesAdapter on every bind. Row sizes come from the display width when a holder is created. The
 * like button is wired at that moment too, using the token read once in the constructor and
 * whatever LikeItemClick is set by then. Binding the last row asks LoadMoreItems for more, and the
 * caller feeds the results back through addList. Row taps open the article screen, or show an
 * error, depending on the activity's connectivity notifier.
 */
package co.lannenex.feed_screen.home_screen.adpater;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;
import co.lannenex.feed_screen.pager.PhotoVideoDTO;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.ECircleIndicator;
import co.lannenex.utils.LayoutHelper;
import co.lannenex.utils.StandartErrorUtils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeRecyclerHolder>{
    private BaseActivity activity;
    /**
     * The adapter owns this list: setupData clears and refills this same instance, and addList
     * appends to it, so the caller's lists are copied element by element rather than kept.
     */
    private List<ReducedArticleDTO> articleDTOList;
    /**
     * Read once from Hawk under USER_TOKEN, with an empty string as the default. An empty value
     * makes the like button show the sign-up error instead of calling LikeItemClick.
     */
    private String token;
    private LikeItemClick likeItemClick;
    private LoadMoreItems loadMoreArticles;
    /**
     * Selected category ids as strings. When it holds exactly one, each row shows the article's
     * category with that id instead of its first category.
     */
    private List<String> categoriesList;

    public HomeAdapter(List<ReducedArticleDTO> articleDTOList,
                       BaseActivity activity,List<String> categoriesList) {
        this.activity = activity;
        setupData(articleDTOList);
        this.categoriesList = categoriesList;
        token = Hawk.get(Constants.USER_TOKEN, "");
    }


    @Override
    public HomeRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_item_row, parent, false);
        final HomeRecyclerHolder holder = new HomeRecyclerHolder(view);
        // The position is read at click time because holders are reused across rows. NO_POSITION
        // means the adapter changed and layout has not caught up yet.
        view.setOnClickListener(view1 -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                goToArticle(articleDTOList.get(position).getStringId());
            }
        });
        // Heights are set once per holder because they depend only on the display width. The pager
        // gets the full height and both rounded overlays get 27dp less.
        ViewGroup.LayoutParams params = holder.viewpager.getLayoutParams();
        params.height = getNeededHeight();
        holder.viewpager.setLayoutParams(params);
        ViewGroup.LayoutParams firstRoundedParams = holder.firstRounded.getLayoutParams();
        firstRoundedParams.height = getNeededHeight() - LayoutHelper.dpToPx(27);
        holder.firstRounded.setLayoutParams(firstRoundedParams);
        ViewGroup.LayoutParams secondRoundedParams = holder.secondRounded.getLayoutParams();
        secondRoundedParams.height = getNeededHeight() - LayoutHelper.dpToPx(27);
        holder.secondRounded.setLayoutParams(secondRoundedParams);
        boolean mIsTablet = activity.getResources().getBoolean(R.bool.is_tablet);
        // Converts the pager height to dp, subtracts 90 on tablets or 60 otherwise, and uses the
        // result as the fiolet layout's top margin. For example, a height that converts to 300
        // gives a phone a 240dp margin.
        int fioletConstraint = LayoutHelper.convertPixselsToDp(activity, getNeededHeight()) - (mIsTablet ? 90 : 60);
        ViewGroup.MarginLayoutParams mlp = getMarginLayoutParams(holder.fioletLayout);
        mlp.setMargins(mlp.leftMargin, LayoutHelper.dpToPx(fioletConstraint), mlp.rightMargin, mlp.bottomMargin);
        // Like handling is fixed at holder creation. With a token, the listener is attached only
        // if setLikeItemClick was already called, so that call must come before rows are first
        // laid out. Without a token, every tap shows the sign-up error.
        if (!token.isEmpty()) {
            if (likeItemClick != null) {
                holder.like.setOnClickListener(view1 -> {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        likeItemClick.likeClick(new Pair<>(articleDTOList.get(position).getId(), position));
                    }
                });
            }
        } else {
            holder.like.setOnClickListener(view1 -> showErrorDialog(activity));
        }
        return holder;
    }

    /**
     * Returns the view's own params when they already carry margins, otherwise a new
     * MarginLayoutParams built from them.
     */
    private static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) layoutParams;
        } else { // no margin provided in the default LayoutParams
            return new ViewGroup.MarginLayoutParams(layoutParams);
        }
    }

    /**
     * The pager height is the display width minus 32dp, scaled by 0.889333333 and truncated. For
     * example, a 1080px width with dpToPx(32) returning 96 gives 984 * 0.889333333 = 875.1, so
     * 875.
     */
    private int getNeededHeight() {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x - LayoutHelper.dpToPx(32);
        double customPropertySize = 0.889333333;
        return (int) (width * customPropertySize);
    }

    /**
     * Builds the error view and posts it on the activity's event bus; showing it is left to
     * whatever handles ShowDialogEvent. The OK button posts HideDialogEvent.
     */
    private static void showErrorDialog(BaseActivity activity) {
        final String errorMessage = activity.getString(R.string.sing_up_error_string);
        final View view = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        final TextView tvMessage = view.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        final View ok = view.findViewById(R.id.title_dialog_ok);
        ok.setOnClickListener(v -> activity.getEventBus().post(new HideDialogEvent()));
        activity.getEventBus().post(new ShowDialogEvent(view));
    }

    @Override
    public void onBindViewHolder(HomeRecyclerHolder holder, int position) {
        ReducedArticleDTO articleDTOItem = articleDTOList.get(position);
        holder.itemView.getLayoutParams();
        // With exactly one selected category, the row shows the article's category with that id,
        // or an empty string if the article has none. Otherwise it shows the article's first
        // category, which must exist.
        if (categoriesList.size() == 1) {
            holder.category.setText(findCategory(articleDTOItem, categoriesList.get(0)));
        } else {
            holder.category.setText(articleDTOItem.getCategoryDTOs().get(0).getName());
        }
        holder.title.setText(articleDTOItem.getTitle() != null && !articleDTOItem.getTitle().isEmpty()
                ? articleDTOItem.getTitle() : "");
        // Visibility is set on both branches because a recycled holder may still carry the
        // previous row's city state.
        if (articleDTOItem.getCitiesDtos().getNameOfCity() != null && !articleDTOItem.getCitiesDtos().getNameOfCity().isEmpty()) {
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.city.setText(articleDTOItem.getCitiesDtos().getNameOfCity());
        } else {
            holder.cityLayout.setVisibility(View.GONE);
        }
        holder.countOfLikes.setText(Integer.toString(articleDTOItem.getCountOfLikes()));
        holder.countOfViews.setText(Integer.toString(articleDTOItem.getCountOfViews()));
        // On API 24 and above, FROM_HTML_MODE_LEGACY matches the behaviour of the one-argument
        // fromHtml used on older levels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.description.setText(Html.fromHtml(articleDTOItem.getDescription()
                    .toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.description.setText(Html.fromHtml(articleDTOItem.getDescription()
                    .toString()));
        }
        Picasso.with(holder.categoryIv.getContext())
                .load(articleDTOItem.getCategoryDTOs().get(0).getSymbol_article_short())
                .into(holder.categoryIv);
        // Photos come first in their list order, then the video, if any, as the last page flagged
        // true. For example, two images and a video give three pages.
        List<PhotoVideoDTO> imagesUrl = new ArrayList<>();
        if (articleDTOItem.getImages() != null) {
            for (int i = 0; i < articleDTOItem.getImages().size(); i++) {
                imagesUrl.add(new PhotoVideoDTO(articleDTOItem.getImages().get(i).getImage(), false));
            }
        }
        if(articleDTOItem.getVideo() != null && !articleDTOItem.getVideo().isEmpty()) {
            imagesUrl.add(new PhotoVideoDTO(articleDTOItem.getVideo(),true));
        }
        holder.like.setImageResource(articleDTOItem.isUserLiked() ? R.drawable.ic_liked : R.drawable.ic_likes);
        // A new pager adapter and layout manager are made on every bind so the recycled pager
        // shows only this article's media.
        ImagesAdapter customPagerAdapter = new ImagesAdapter(imagesUrl, articleDTOItem.getId(), activity, holder.viewpager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.viewpager.setLayoutManager(linearLayoutManager);
        holder.viewpager.setAdapter(customPagerAdapter);
        // The indicator and rounded overlays are shown only when there is more than one page.
        if (imagesUrl.size() > 1) {
            holder.firstRounded.setVisibility(View.VISIBLE);
            holder.secondRounded.setVisibility(View.VISIBLE);
            holder.circleIndicator.setVisibility(View.VISIBLE);
            holder.circleIndicator.setViewPager(holder.viewpager);
        } else {
            holder.firstRounded.setVisibility(View.GONE);
            holder.secondRounded.setVisibility(View.GONE);
            holder.circleIndicator.setVisibility(View.GONE);
        }
        // Reaching the last row requests more articles, always passing 0. loadMoreArticles must be
        // set by then. The results come back through addList.
        if (position == getItemCount() - 1) {
            loadMoreArticles.loadMore(0);
        }
    }

    /**
     * Parses id with Integer.valueOf, so a non-numeric id throws NumberFormatException. Returns
     * the first matching category name, or an empty string if none matches.
     */
    private String findCategory(ReducedArticleDTO articleDTOItem, String id) {
        for (CategoryDTO categoryDTO: articleDTOItem.getCategoryDTOs()) {
            if (categoryDTO.getId().equals(Integer.valueOf(id))) {
                return  categoryDTO.getName();
            }
        }
        return "";
    }

    /**
     * Navigates with the string id when isWifiOrNoInternet returns true, and shows the internet
     * error dialog otherwise.
     */
    private void goToArticle(String id) {
        if (activity.getConnectivityNotifier().isWifiOrNoInternet()) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ID_ARTICLE_KEY, id);
            activity.getNavigationController().navigateTo(Screen.ARTICLE, ScreenType.ACTIVITY, bundle);
        } else {
            StandartErrorUtils.showErrorDialog(activity.getString(R.string.internet_error), activity);
        }
    }

    @Override
    public int getItemCount() {
        return articleDTOList == null ? 0 : articleDTOList.size();
    }

    /**
     * Replaces all articles while keeping the same list instance, then redraws every row. The
     * constructor uses it too, so articleDTOList is non-null afterward.
     */
    public void setupData(List<ReducedArticleDTO> upData) {
            if (articleDTOList == null) {
                articleDTOList = new ArrayList<>();
            } else {
                articleDTOList.clear();
            }
            articleDTOList.addAll(upData);
        notifyDataSetChanged();
    }

    public void setCategoriesList(List<String> categoriesList) {
        this.categoriesList = categoriesList;
    }

    /**
     * Appends a downloaded batch and refreshes the whole list rather than only the inserted range.
     */
    public void addList(final List<ReducedArticleDTO> downloadedData) {
            articleDTOList.addAll(downloadedData);
        notifyDataSetChanged();
    }

    public void setLikeItemClick(LikeItemClick likeItemClick) {
        this.likeItemClick = likeItemClick;
    }

    public void setLoadMoreArticles(LoadMoreItems loadMoreArticles) {
        this.loadMoreArticles = loadMoreArticles;
    }

    public interface LikeItemClick {
        /**
         * The pair holds the article id first and the adapter position second.
         */
        void likeClick(Pair<Integer, Integer> idAndPosition);
    }

    public interface LoadMoreItems {
        void loadMore(Integer page);
    }

    /**
     * Caches the row's child views once so binds avoid repeated findViewById lookups.
     */
    static class HomeRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView category;
        private TextView title;
        private TextView city;
        private TextView description;
        private TextView countOfLikes;
        private TextView countOfViews;
        private RelativeLayout fioletLayout;
        private ImageView categoryIv;
        private LinearLayout cityLayout;
        private ImageView like;
        private RecyclerViewPager viewpager;
        private ECircleIndicator circleIndicator;
        private RoundedImageView firstRounded;
        private RoundedImageView secondRounded;

        HomeRecyclerHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category_tv);
            title = itemView.findViewById(R.id.title_tv);
            city = itemView.findViewById(R.id.city_tv);
            description = itemView.findViewById(R.id.description_tv);
            countOfLikes = itemView.findViewById(R.id.likes_tv);
            countOfViews = itemView.findViewById(R.id.views_tv);
            fioletLayout = itemView.findViewById(R.id.fiolet_layout);
            categoryIv = itemView.findViewById(R.id.category_iv);
            cityLayout = itemView.findViewById(R.id.city_layout);
            like = itemView.findViewById(R.id.like_iv);
            viewpager = itemView.findViewById(R.id.photoPager);
            circleIndicator = itemView.findViewById(R.id.indicator);
            firstRounded = itemView.findViewById(R.id.first_big_rounded);
            secondRounded = itemView.findViewById(R.id.second_big_rounded);
        }

    }

}
