/*
 * onCreateView builds a NavigationView and a NavigationPresenter that share the activity's bus.
 * The presenter stays registered on that bus only between onStart and onStop, so it receives
 * events only while the fragment is started.
 */
package co.lannenex.feed_screen.navigation_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;

import de.greenrobot.event.EventBus;

/**
 * The drawer panel of feed_activity: menu, search, user name and social links.
 */
public class NavigationFragment extends BaseFragment {

    private NavigationPresenter presenter;
    private EventBus eventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.navigation_fragment, container, false);
        BaseActivity activity = (BaseActivity) getActivity();
        // Kept in a field because onStart and onStop need the same bus as the presenter.
        eventBus = activity.getEventBus();
        NavigationContract.View view = new NavigationView(activity, eventBus, v);
        presenter = new NavigationPresenter(activity, eventBus, view);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered so the drawer's name follows NameChangedEvent from the settings screen.
        if (!eventBus.isRegistered(presenter)) {
            eventBus.register(presenter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checked the same way, so the fragment stops cleanly even if the presenter was never
        // registered.
        if (eventBus.isRegistered(presenter)) {
            eventBus.unregister(presenter);
        }
    }
}
