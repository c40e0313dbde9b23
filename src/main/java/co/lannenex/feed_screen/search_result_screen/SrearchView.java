/*
 * Renders search results in a vertical RecyclerView backed by HomeAdapter, and shows the search
 * text and a progress bar. The load-more listener is captured from the Observable returned by
 * loadAction and handed to each new adapter in initRecycler. For that reason initRecycler must
 * follow a subscription for page requests to arrive. articles keeps the presenter's list
 * reference, which notifyAllDataChanged passes back to the adapter.
 */
package co.lannenex.feed_screen.search_result_screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.home_screen.adpater.HomeAdapter;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class SrearchView implements SearchContract.View {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private List<ReducedArticleDTO> articles;
    /**
     * Null until loadAction's observable is subscribed; after that, each call is forwarded to that
     * subscriber's onNext.
     */
    private HomeAdapter.LoadMoreItems loadMoreItems;
    private EventBus eventBus;
    private BaseActivity activity;
    private View rootView;
    private ProgressBar progressBar;

    SrearchView(EventBus eventBus, BaseActivity activity, View rootView) {
        this.eventBus = eventBus;
        this.activity = activity;
        this.rootView = rootView;
        initView(rootView);


    }

    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feed_recycler);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public void initRecycler(List<ReducedArticleDTO> imageURLs) {
        // A new layout manager and adapter are built on every call, so the refresh in onEvent
        // replaces the adapter instead of updating the old one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        articles = imageURLs;
        adapter = new HomeAdapter(imageURLs, activity, new ArrayList<>());
        adapter.setLoadMoreArticles(loadMoreItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initSearchKeyTV(String search_key) {
        TextView searchKeyTv = (TextView) rootView.findViewById(R.id.search_key_tv);
        searchKeyTv.setText(search_key);
    }

    @Override
    public Observable<Integer> loadAction() {
        // Each subscription overwrites loadMoreItems, so only the latest subscriber receives
        // requests, and only adapters created after that subscription get the listener.
        return Observable.create(n -> loadMoreItems = n::onNext);
    }

    @Override
    public boolean isProgressVisible() {
        return progressBar.getVisibility() == View.VISIBLE;
    }


    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyAllDataChanged() {
        // HomeAdapter keeps a copy, so it is handed the presenter's list again with the new page.
        adapter.setupData(articles);
    }

}
