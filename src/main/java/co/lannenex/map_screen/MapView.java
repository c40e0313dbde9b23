/*
 * Drives the map screen's views through the activity: a vertical recycler of map rows, a back
 * button, and a content panel that slides when the scale icon is tapped. Row taps reach the
 * presenter through an observable whose subscriber is stored as the adapter's click listener. The
 * order matters: openDetails must be subscribed before initRecycler runs, or the adapter receives
 * a null listener.
 */
package co.lannenex.map_screen;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.dtos.LocationDto;
import co.lannenex.map_screen.dtos.ItemMapDto;
import co.lannenex.utils.VerticalAnimation;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;

public class MapView implements MapContract.View {

    private BaseActivity activity;
    /**
     * True while the content panel is shifted down by its height; it starts false, with the panel
     * in place.
     */
    private boolean isContectVisible = false;
    private View content, scaleIv;
    private static final int DURATION_COLOR_CHANGE_MS = 400;
    private RecyclerView mapsRecycler;
    private MapsAdapter adapter;
    private MapsAdapter.OnItemClickListener onItemClickListener;
    private Interpolator contentInInterpolator, contentOutInterpolator;

    public MapView(BaseActivity activity) {
        this.activity = activity;
        initAnimationRelatedFields();
        initView();
    }

    @Override
    public Observable<Void> backListener() {
        // Looked up on the activity, so the layout must already be set when this is called.
        View back = activity.findViewById(R.id.back);
        return RxView.clicks(back);
    }


    private void initAnimationRelatedFields() {
        // Interpolators
        contentInInterpolator = new OvershootInterpolator(0.5f);
        contentOutInterpolator = new DecelerateInterpolator();
    }

    private void initView() {
        content = activity.findViewById(R.id.content);
        scaleIv = activity.findViewById(R.id.scale_iv);
        mapsRecycler = (RecyclerView) activity.findViewById(R.id.maps_recycler);
        // Each tap on the scale icon toggles the content panel's slide.
        scaleIv.setOnClickListener((v) -> {
            changeContentVisibility();
        });
    }

    @Override
    public void initRecycler(List<ItemMapDto> mapsDto, LocationDto location) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mapsRecycler.setLayoutManager(layoutManager);
        adapter = new MapsAdapter(mapsDto, location, activity);
        mapsRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(onItemClickListener);
        mapsRecycler.setAdapter(adapter);
    }

    @Override
    public Observable<Integer> openDetails() {
        return Observable.create(subscriber -> {
            // Only the most recent subscriber is kept; a new subscription replaces the listener,
            // but an adapter created earlier keeps the old one.
            onItemClickListener = subscriber::onNext;
        });
    }
    @Override
    public void notifyItemChanged(Integer position, ItemMapDto item) {
        if (adapter != null) {
            // The item is sent as the change payload; the null check covers calls made before
            // initRecycler has created the adapter.
            adapter.notifyItemChanged(position, item);
        }
    }

    /**
     * Toggles the panel's vertical offset. For example, with a content height of 600 px, the first
     * tap animates to translationY 600 using the decelerate interpolator, and the next tap returns
     * it to 0 using the overshoot interpolator. Each animation lasts 400 ms.
     */
    private void changeContentVisibility() {
        // Move the container downwards or upwards (depending on its visibility)
        final int translationY;
        final Interpolator interpolator;
        if (isContectVisible) {
            translationY = 0;
            interpolator = contentInInterpolator;
            isContectVisible = false;
        } else {
            translationY = content.getHeight();
            interpolator = contentOutInterpolator;
            isContectVisible = true;
        }

        // Cancelling first lets rapid taps restart from wherever the panel currently is instead of
        // queueing behind a running animation.
        content.animate().cancel();
        content.animate()
                .translationY(translationY)
                .setInterpolator(interpolator)
                .setDuration(DURATION_COLOR_CHANGE_MS)
                .start();
    }

    /**
     * Creates a VerticalAnimation over the given from and to values, applies the interpolator only
     * when one is supplied, starts it on the view and returns it so the caller can adjust or
     * cancel it.
     */
    public static VerticalAnimation animateHeight(View view, int from, int to, int duration, Interpolator interpolator) {
        VerticalAnimation expandAnimation = new VerticalAnimation(view);
        expandAnimation.setParams(from, to);
        if (interpolator != null) {
            expandAnimation.setInterpolator(interpolator);
        }
        expandAnimation.setDuration(duration);
        view.startAnimation(expandAnimation);
        return expandAnimation;
    }
}
