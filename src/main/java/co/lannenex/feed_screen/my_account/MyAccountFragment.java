/*
 * Fragment that inflates the account layout and builds the view and presenter. The presenter
 * starts loading during onCreateView, and each onResume has it rebind the navigation clicks.
 */
package co.lannenex.feed_screen.my_account;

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

public class MyAccountFragment extends BaseFragment {

    private BaseActivity activity;
    private EventBus eventBus;
    private MyAccountContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_account_fragment, container, false);
        activity = (BaseActivity) getActivity();
        // Stores Screen.GUIDE under FRAGMENT_KEY in Hawk each time the view is created.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.GUIDE);
        View rootView = v.findViewById(R.id.root_layout);
        // The bus must be set before the presenter is built, since the constructor takes it.
        initEventBus();
        MyAccountContract.View view = new MyAccView(activity, rootView);
        // Building the presenter fills the labels and starts the first request straight away.
        presenter = new MyAccPresenter(activity, view, eventBus);
        return v;
    }

    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the filter, cities and settings clicks on each resume.
        presenter.resume();
    }
}
