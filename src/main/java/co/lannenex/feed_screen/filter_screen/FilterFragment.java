/*
 * Hosts the filter screen. It inflates the layout, records the filter screen as current in Hawk,
 * and wires a FilterView to a FilterPresenter that shares the activity's event bus. Every onResume
 * calls the presenter's resume, which fetches the categories again.
 */
package co.lannenex.feed_screen.filter_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

public class FilterFragment extends BaseFragment {
    private EventBus eventBus;
    private BaseActivity activity;
    private FilterContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filtering_layout, container, false);
        activity = (BaseActivity) getActivity();
        // Stored under FRAGMENT_KEY, so code reading that key sees the filter screen as the one
        // showing.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.FILTER_FRAGMENT);
        View rootView = v.findViewById(R.id.root_layout);
        // An empty listener makes the root consume taps, so they do not reach views beneath this
        // fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // swallows clicks on the root layout
            }
        });
        // Must run before the presenter is built, because the presenter receives the bus.
        initEventBus();
        FilterContract.View view = new FilterView(activity, rootView);
        presenter = new FilterPresenter(activity, view, eventBus);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * Keeps a bus that is already set; otherwise it takes the activity's bus.
     */
    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }


}
