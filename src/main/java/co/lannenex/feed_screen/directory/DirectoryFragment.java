/*
 * Inflates the layout, stores Screen.DIRECTORY in Hawk, then wires a DirectoryView and a
 * DirectoryPresenter to the activity's event bus. The presenter is resumed on every onResume.
 */
package co.lannenex.feed_screen.directory;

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

/**
 * Directory screen: the A–Z and 0-9 letters and the categories tab.
 */
public class DirectoryFragment extends BaseFragment {

    private DirectoryContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.directory_fragment, container, false);
        BaseActivity activity = (BaseActivity) getActivity();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.DIRECTORY);

        View rootView = v.findViewById(R.id.root_layout);
        // Consumes taps so they do not reach views behind this fragment.
        rootView.setOnClickListener(clickedView -> {
        });

        // The view is handed root_layout, not the inflated top view v.
        DirectoryContract.View view = new DirectoryView(rootView, activity);
        presenter = new DirectoryPresenter(activity, activity.getEventBus(), view);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is set in onCreateView, which the fragment lifecycle runs before onResume.
        presenter.resume();
    }
}
