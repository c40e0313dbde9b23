/*
 * Renders the directory screen with two tabs: a letter grid with a 0-9 button, and a category
 * list. Clicks are exposed as observables, either through RxBinding or by storing a callback
 * created when a stream is subscribed and handing it to an adapter, so streams must be subscribed
 * before their adapter is built. Switching tabs recolours the tab labels, swaps the hint text and
 * fades one list out and the other in. The selected tab is kept in a static flag, so it carries
 * over to later instances of this view.
 */
package co.lannenex.feed_screen.directory;

import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.directory.adapters.DirectoryLettersAdapter;
import co.lannenex.feed_screen.filter_screen.CategoryMainDto;
import co.lannenex.feed_screen.filter_screen.FilterAdapter;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class DirectoryView implements DirectoryContract.View {
    private BaseActivity activity;
    private RecyclerView alphabetRv;
    private DirectoryLettersAdapter.ItemClick itemClick;
    private ProgressBar progressBar;
    private View root;
    /**
     * Static, so the last chosen tab is shared by all instances and is restored when the screen is
     * built again.
     */
    private static boolean isAZVisible = true;
    private TextView azTv;
    private TextView categoryTv;
    private TextView chooseTv;
    private TextView number;
    /**
     * Cleared for 500 ms after each tab switch; calls in that window are ignored.
     */
    private boolean isCanChangeDirectory = true;
    private RecyclerView categoryRv;
    private FilterAdapter.CategoryItemClick categoryItemClick;

    public DirectoryView(View root, BaseActivity activity) {
        this.root = root;
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        alphabetRv = (RecyclerView) root.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        azTv = (TextView) root.findViewById(R.id.a_z_text);
        categoryTv = (TextView) root.findViewById(R.id.category_tv);
        categoryRv = (RecyclerView) root.findViewById(R.id.categories_rv);
        chooseTv = (TextView) root.findViewById(R.id.choose_tv);
        number = (TextView) root.findViewById(R.id.zero_nine);
    }

    @Override
    public void initLettersRecycler() {
        // The grid has 6 columns and 28 cells, so A to X fill four rows and the fifth row holds
        // two blank cells, then Y and Z in its third and fourth columns.
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "", "", "Y", "Z"};
        GridLayoutManager lLayout = new GridLayoutManager(activity, 6);
        alphabetRv.setLayoutManager(lLayout);
        DirectoryLettersAdapter adapter = new DirectoryLettersAdapter(letters);
        // Uses whatever callback onClickUserAction has stored so far; it is null if that stream
        // has not been subscribed yet.
        adapter.setItemClick(itemClick);
        alphabetRv.setAdapter(adapter);
    }

    @Override
    public void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<String> onClickUserAction() {
        // The callback is assigned only when the stream is subscribed, and each subscription
        // overwrites it, so just the latest subscriber receives letter clicks. The stream never
        // completes.
        return Observable.create(subscriber -> itemClick = s -> subscriber.onNext(s));
    }

    @Override
    public Observable<Void> azListener() {
        return RxView.clicks(azTv);
    }

    @Override
    public Observable<Void> categoryListener() {
        return RxView.clicks(categoryTv);
    }

    @Override
    public void setDirectoryChecked(boolean isFirst) {
        // Debounces tab switches: e.g. a call at 0 ms applies, one at 300 ms is dropped, and one
        // at 600 ms applies again.
        if (isCanChangeDirectory) {
            isCanChangeDirectory = false;
            root.postDelayed(() -> isCanChangeDirectory = true, 500);
            isAZVisible = isFirst;
            // The selected tab gets white text and the rectangle background; the other gets
            // black19 text and no background.
            azTv.setTextColor(isFirst ? ContextCompat.getColor(activity, R.color.white)
                    : ContextCompat.getColor(activity, R.color.black19));
            categoryTv.setTextColor(isFirst ? ContextCompat.getColor(activity, R.color.black19)
                    : ContextCompat.getColor(activity, R.color.white));
            azTv.setBackground(isFirst ? ContextCompat.getDrawable(activity, R.drawable.directory_rect) : null);
            categoryTv.setBackground(isFirst ? null : ContextCompat.getDrawable(activity, R.drawable.directory_rect));
            if (isFirst) {
                chooseTv.setText(activity.getString(R.string.choose_a_letter_to_view));
                number.setVisibility(View.VISIBLE);
                categoryRv.animate()
                        .alpha(0f).setStartDelay(0).setDuration(200)
                        .start();
                categoryRv.setVisibility(View.GONE);
                alphabetRv.setVisibility(View.VISIBLE);
                // The list faded to alpha 0 when it was hidden earlier is faded back to 1 after a
                // 100 ms delay so it reappears.
                alphabetRv.animate()
                        .alpha(1f).setStartDelay(100).setDuration(300)
                        .start();
            } else {
                number.setVisibility(View.GONE);
                chooseTv.setText(activity.getString(R.string.choose_a_category_to_view));
                alphabetRv.animate()
                        .alpha(0f).setStartDelay(0).setDuration(200)
                        .start();
                alphabetRv.setVisibility(View.GONE);
                categoryRv.setVisibility(View.VISIBLE);
                categoryRv.animate()
                        .alpha(1f).setStartDelay(100).setDuration(300)
                        .start();
            }
        }
    }

    @Override
    public Observable<Void> numberListener() {
        return RxView.clicks(number);
    }

    @Override
    public void initCategories(CategoryMainDto dataDirectory) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        categoryRv.setLayoutManager(layoutManager);
        // Built with the callback stored by categoryUserAction; that stream has to be subscribed
        // first or the adapter gets null.
        FilterAdapter filterAdapter = new FilterAdapter(dataDirectory.getList(), true);
        filterAdapter.setCategoryItemClick(categoryItemClick);
        categoryRv.setAdapter(filterAdapter);
    }

    @Override
    public Observable<Pair<Integer, Integer>> categoryUserAction() {
        // Same pattern as the letter stream: subscribing stores the category callback, and a later
        // subscription replaces it.
        return Observable.create(subscriber -> categoryItemClick = pair -> subscriber.onNext(pair));
    }

    @Override
    public boolean isAZVisible() {
        return isAZVisible;
    }
}
