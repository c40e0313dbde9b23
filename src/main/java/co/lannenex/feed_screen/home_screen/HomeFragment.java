/*
 * Hosts the home screen. On view creation it stores Screen.GUIDE under Constants.FRAGMENT_KEY in
 * Hawk, takes the activity's event bus, and wires a HomeView over the root layout to a
 * HomePresenter. The presenter is registered on the bus while the fragment is started,
 * unregistered on stop, and resumed whenever the fragment resumes.
 */
package co.lannenex.feed_screen.home_screen;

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

public class HomeFragment extends BaseFragment {
    private HomeContract.Presenter presenter;
    private EventBus eventBus;
    private  BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment_screen, container, false);
        activity = (BaseActivity)getActivity();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.GUIDE);
        final View rootView = v.findViewById(R.id.root_layout);
        initEventBus();
        HomeContract.View view = new HomeView(activity,rootView);
        presenter = new HomePresenter(activity,view,eventBus);
        return v;
    }

    private void initEventBus() {
        // Keeps the first bus obtained, so the calls from onCreateView and onStart fetch it from
        // the activity only once.
        if(eventBus != null) {
            return;
        }
        eventBus = activity.getEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        initEventBus();

        // The isRegistered check keeps the same presenter from being registered a second time.
        if(!eventBus.isRegistered(presenter)) {
            eventBus.register(presenter);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if(eventBus != null && eventBus.isRegistered(presenter)) {
            eventBus.unregister(presenter);
        }

    }
}
