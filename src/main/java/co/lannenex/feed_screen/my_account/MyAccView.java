/*
 * Binds the account screen's widgets and turns user actions into Rx observables for the presenter.
 * The recycler starts with an empty adapter. The swipe and load-more sources emit once the
 * presenter subscribes. initRecycler picks between the list and the error layout, depending on
 * whether the first page is empty.
 */
package co.lannenex.feed_screen.my_account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;
import co.lannenex.feed_screen.my_account.adapter.MyAccountAdapter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class MyAccView implements MyAccountContract.View {
    private BaseActivity activity;
    private View root;
    private RecyclerView recyclerView;
    private MyAccountAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View errorLayout;
    /**
     * Set only when loadAction is subscribed. initRecycler passes it on to the adapter, which uses
     * it to ask for more items.
     */
    private MyAccountAdapter.LoadMoreItems loadMoreItems;

    public MyAccView(BaseActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        initViews();
        initBaseRecycler();
    }

    private void initViews() {
        recyclerView = (RecyclerView) root.findViewById(R.id.feed_recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeContainer);
        errorLayout = root.findViewById(R.id.error_layout);
    }

    private void initBaseRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and gets its data later through initRecycler and addDataList.
        adapter = new MyAccountAdapter(new ArrayList<>(), activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Observable<Object> refreshListener() {
        // Subscribing installs the swipe listener, so a later subscription takes over the single
        // listener. It emits null on each pull.
        return Observable.create(subscriber -> swipeRefreshLayout.setOnRefreshListener(() -> subscriber.onNext(null)));
    }

    @Override
    public Observable<Void> filterClickListener() {
        View filterL = root.findViewById(R.id.categories_ll);
        return RxView.clicks(filterL);
    }

    @Override
    public Observable<Void> citiesClickListener() {
        View cityL = root.findViewById(R.id.cities_rl);
        return RxView.clicks(cityL);
    }

    @Override
    public Observable<Void> settingsListener() {
        View settings = root.findViewById(R.id.settings_iv);
        return RxView.clicks(settings);
    }

    @Override
    public void initCityText(String nameOfCity) {
        TextView view = (TextView) root.findViewById(R.id.cities_tv);
        view.setText(nameOfCity);
    }

    @Override
    public void initCategoryText(String nameOfCat) {
        TextView view = (TextView) root.findViewById(R.id.categories_tv);
        view.setText(nameOfCat);
    }

    @Override
    public void initRecycler(List<ReducedArticleDTO> articleDTOs) {
        // An empty first page shows the error layout, and the load-more callback is not handed to
        // the adapter.
        if (articleDTOs.size() == 0) {
            showErrorL();
        } else {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setupData(articleDTOs);
            // This must run after loadAction has been subscribed, or the adapter gets a null
            // callback.
            adapter.setLoadMoreArticles(loadMoreItems);
        }
    }

    @Override
    public void showErrorL() {
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean isVisible) {
        // Progress is the swipe layout's own refreshing spinner, which isProgressVisible reads
        // back.
        swipeRefreshLayout.setRefreshing(isVisible);
    }

    @Override
    public Observable<Integer> loadAction() {
        return Observable.create(subscriber -> {
            // Nothing is emitted here. The subscriber's onNext is stored, and it fires whenever
            // the adapter invokes loadMoreItems.
            loadMoreItems = subscriber::onNext;
        });
    }

    @Override
    public boolean isProgressVisible() {
        return swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void notifyItemSetChanged(int position, ReducedArticleDTO item) {
        adapter.notifyItemChanged(position, item);
    }

    @Override
    public void notifyAllDataChenged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addDataList(List<ReducedArticleDTO> list) {
        adapter.addList(list);
    }
}
