/*
 * Shows the home feed screen: a vertical list of articles, a swipe-to-refresh spinner and an error
 * layout shown instead of the list when there are no articles. User actions come out as RxJava
 * Observables (pull to refresh, filter and cities clicks, likes, load more), and list updates and
 * progress changes come in through the contract's render methods. likeUserAction and loadAction
 * only save their subscriber's onNext in a field when subscribed, and initRecycler then passes
 * those fields to the adapter, so both must be subscribed before initRecycler runs with data.
 */
package co.lannenex.feed_screen.home_screen;

import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.home_screen.adpater.HomeAdapter;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class HomeView implements HomeContract.View {


    /**
     * Used as the Context for the layout manager and adapter, and for finding the filter and
     * cities views, which are looked up in the activity rather than in root.
     */
    private BaseActivity activity;
    private View root;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View errorLayout;


    /**
     * Each stays null until its Observable is subscribed, and initRecycler passes whatever value
     * is here at that moment, null included.
     */
    private HomeAdapter.LikeItemClick likeItemClick;
    private HomeAdapter.LoadMoreItems loadMoreItems;


    HomeView(BaseActivity activity, View root) {
        this.activity = activity;
        // Must run first, because initBaseRecycler uses the recyclerView found here.
        initView(root);
        initBaseRecycler();
    }

    private void initBaseRecycler() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The article and category lists start empty; initRecycler fills them.
        adapter = new HomeAdapter(new ArrayList<>(), activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }


    private void initView(View root) {
        this.root = root;
        recyclerView = (RecyclerView) root.findViewById(R.id.feed_recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeContainer);
        errorLayout = root.findViewById(R.id.error_layout);
    }


    @Override
    public Observable<Object> refreshListener() {
        // Each subscription sets a new listener and replaces the previous one, so only the latest
        // subscriber gets refresh events; the null value is only a signal.
        return Observable.create(s ->
                swipeRefreshLayout.setOnRefreshListener(() -> s.onNext(null)));
    }

    @Override
    public Observable<Void> filterClickListener() {
        // The view is looked up on every call, and each call returns a new clicks Observable for
        // it.
        ImageView imageView = (ImageView) activity.findViewById(R.id.filter_icon);
        return RxView.clicks(imageView);
    }

    @Override
    public Observable<Void> citiesClickListener() {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.cities_ll);
        return RxView.clicks(linearLayout);
    }

    @Override
    public void initCityText(String nameOfCity) {
        TextView nameTv = (TextView) root.findViewById(R.id.cities_tv);
        nameTv.setText(nameOfCity);
    }

    @Override
    public void initRecycler(List<ReducedArticleDTO> data, List<String> categories) {
        // An empty list shows the error layout and leaves the adapter and its callbacks unchanged;
        // a null list throws NullPointerException here.
        if (data.size() == 0) {
            showErrorL();
        } else {
            // Hides an error layout left visible by an earlier empty load or by showErrorL.
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setCategoriesList(categories);
            adapter.setupData(data);
            adapter.setLikeItemClick(likeItemClick);
            adapter.setLoadMoreArticles(loadMoreItems);
        }
    }

    @Override
    public void showErrorL() {
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void notifyItemSetChanged(int position, ReducedArticleDTO articleDTO) {
        // Updates only the visible row without rebinding it. A row scrolled out of view is
        // rebound from the changed article when it shows again.
        View elementLayout = layoutManager.findViewByPosition(position);
        // Null when that position has no laid-out view.
        if (elementLayout == null) {
            adapter.notifyItemChanged(position);
            return;
        }
        TextView count = (TextView) elementLayout.findViewById(R.id.likes_tv);
        ImageView like = (ImageView) elementLayout.findViewById(R.id.like_iv);
        count.setText(String.valueOf(articleDTO.getCountOfLikes()));
        // The liked icon shows when the user has liked the article, otherwise the plain likes
        // icon.
        like.setImageResource(articleDTO.isUserLiked() ? R.drawable.ic_liked : R.drawable.ic_likes);
    }

    @Override
    public void notifyAllDataChenged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<ReducedArticleDTO> articles) {
        adapter.addList(articles);
    }

    @Override
    public void showProgress(boolean isVisible) {
        swipeRefreshLayout.setRefreshing(isVisible);
    }

    // The callback is handed to the adapter on the next initRecycler call.
    @Override
    public Observable<Pair<Integer, Integer>> likeUserAction() {
        return Observable.create(s -> {
            // A later subscription overwrites this field, so only the newest subscriber gets like
            // events.
            likeItemClick = s::onNext;
        });
    }

    // The callback is handed to the adapter on the next initRecycler call.
    @Override
    public Observable<Integer> loadAction() {
        return Observable.create(s ->
                loadMoreItems = s::onNext);
    }

    @Override
    public boolean isProgressVisible() {
        // Is true both after showProgress(true) and while a user pull gesture is refreshing.
        return swipeRefreshLayout.isRefreshing();
    }
}
