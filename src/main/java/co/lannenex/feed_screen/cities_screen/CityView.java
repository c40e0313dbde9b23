/*
 * Binds a back button, a vertical list of CitiesDto items and a progress bar to the
 * CityContract.View calls a presenter makes. Back clicks come straight from RxView. Item clicks
 * reach subscribers through the CityItemClick field, which initCityRecycler hands to the adapter
 * it builds. Because of that hand-off, cityUserAction has to be subscribed before initCityRecycler
 * for item clicks to reach anyone. The notify methods need initCityRecycler to have run first,
 * since only it sets adapter.
 */
package co.lannenex.feed_screen.cities_screen;

import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;

class CityView implements CityContract.View{

    private BaseActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Set each time cityUserAction is subscribed, and read only when initCityRecycler creates an
     * adapter, so a later subscription does not reach an adapter that already exists.
     */
    private CityAdapter.CityItemClick CityItemClick;
    private CityAdapter adapter;


    public CityView(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.categories_recycler);
        // This searches inside the recycler view; if it finds nothing, showProgress searches
        // rootView on its first call.
        progressBar = (ProgressBar)recyclerView.findViewById(R.id.progress_bar);
    }

    @Override
    public Observable<Void> backLister(){
        ImageView backIv = (ImageView) rootView.findViewById(R.id.backBtn);
        return RxView.clicks(backIv);
    }

    @Override
    public void initCityRecycler(List<CitiesDto> categoryDTOs) {
        final LinearLayoutManager resultGridManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(resultGridManager);
        final CityAdapter filterAdapter = new CityAdapter(categoryDTOs);
        filterAdapter.setCategoryItemClick(CityItemClick);
        recyclerView.setAdapter(filterAdapter);
        adapter = filterAdapter;
    }

    @Override
    public void showProgress(boolean isProgressVisible) {
        if (progressBar == null) {
            progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        }
        progressBar.setVisibility(isProgressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<Pair<Integer, Integer>> cityUserAction() {
        // Nothing is wired until subscription: subscribing stores a listener in CityItemClick that
        // forwards each (Integer, Integer) pair to that subscriber.
        return Observable.create((subscriber) ->
                CityItemClick = (pair) -> subscriber.onNext(pair));
    }

    @Override
    public void notifyDataSetChanges() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemSetChanged(int position, CitiesDto citiesDto) {
        adapter.notifyItemChanged(position, citiesDto);
    }


}
