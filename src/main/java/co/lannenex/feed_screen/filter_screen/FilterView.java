/*
 * Binds the category filter screen's widgets to its contract. It finds the recycler and progress
 * bar under the given root view, fills the recycler with a vertical list adapter, and exposes
 * back-button clicks and category item events as Rx observables. Category events reach subscribers
 * through the categoryItemClick field. A subscription to categoryUserAction sets that field, and
 * initCategoriesRecycler hands its current value to the new adapter, so subscribing must happen
 * before the recycler is built.
 */
package co.lannenex.feed_screen.filter_screen;

import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.BaseActivity;
import co.lannenex.R;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;

class FilterView implements FilterContract.View {
    private BaseActivity activity;
    private View rootView;
    private ProgressBar progressBar;
    private FilterAdapter adapter;
    private RecyclerView recyclerView;
    private FilterAdapter.CategoryItemClick categoryItemClick;

    public FilterView(final BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.categories_recycler);
        // The progress bar is looked up inside the recycler here; if that finds nothing,
        // showProgress retries against the whole root view the first time it runs.
        progressBar = (ProgressBar)recyclerView.findViewById(R.id.progress_bar);
    }

    @Override
    public Observable<Void> backLister() {
        ImageView backIv = (ImageView)rootView.findViewById(R.id.backBtn);
        return RxView.clicks(backIv);
    }

    @Override
    public void initCategoriesRecycler(List<CategoryDTO> categoryDTOs) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final FilterAdapter filterAdapter = new FilterAdapter(categoryDTOs, false);
        filterAdapter.setCategoryItemClick(categoryItemClick);
        recyclerView.setAdapter(filterAdapter);
        adapter = filterAdapter;
    }

    @Override
    public void showProgress(boolean isProgressVisible) {
        if(progressBar == null) {
            progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        }
        progressBar.setVisibility(isProgressVisible ? View.VISIBLE:View.GONE);
    }

    @Override
    public Observable<Pair<Integer, Integer>> categoryUserAction() {
        // Each new subscription overwrites the field, so only the latest subscriber receives
        // events, and an adapter already built keeps whatever listener it was given.
        return  Observable.create(subscriber -> categoryItemClick = subscriber::onNext);
    }

    @Override
    public void notifyDataSetChanges() {
        // Both notify methods need initCategoriesRecycler to have run first, since adapter is
        // assigned only there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemSetChanged(int position,CategoryDTO categoryDTO) {
        adapter.notifyItemChanged(position,categoryDTO);
    }


}
