package co.lannenex;

import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * Base of the fragment screens; each needs a public no-argument constructor, since
 * ScreenFragmentFactory makes them by class name. It registers nothing on the bus.
 */
public class BaseFragment extends Fragment {

    /**
     * The hosting activity's bus, shared with its other screens.
     */
    public EventBus getEventBus() {
        return ((BaseActivity) getActivity()).getEventBus();
    }
}
