/*
 * Fragment hosting the city filter screen. It inflates the filtering layout, records
 * Screen.CITIES_FRAGMENT in Hawk and wires a CityView to a CityPresenter that shares the
 * activity's event bus. Loading and subscriptions start in onResume through presenter.resume().
 */
package co.lannenex.feed_screen.cities_screen;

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

public class CityFragment extends BaseFragment {

    private BaseActivity activity;
    private EventBus eventBus;
    private CityContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filtering_layout, container, false);
        activity = (BaseActivity) getActivity();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.CITIES_FRAGMENT);

        View rootView = v.findViewById(R.id.root_layout);
        // Giving the root a click listener makes it clickable, so taps on empty space are consumed
        // here instead of reaching views underneath.
        rootView.setOnClickListener(clickedView -> {
            //Do nothing
        });

        // Must run before the presenter is built, because the presenter receives eventBus in its
        // constructor.
        initEventBus();

        CityContract.View view = new CityView(activity, rootView);
        presenter = new CityPresenter(activity, view, eventBus);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen subscribes again and downloads the
        // cities again.
        presenter.resume();
    }

    /**
     * Initialize eventbus variable.
     */
    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }
}
