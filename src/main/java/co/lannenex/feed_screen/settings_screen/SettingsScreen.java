/*
 * Hosts the settings screen: it inflates the layout, records settings as the current screen in
 * Hawk, and builds the view and presenter on the activity's event bus. The presenter starts
 * loading when it is created. Each onResume lets it subscribe to the view's streams again.
 */
package co.lannenex.feed_screen.settings_screen;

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

public class SettingsScreen extends BaseFragment {

    private BaseActivity activity;
    private EventBus eventBus;
    private SettingsContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_screen, container, false);
        activity = (BaseActivity) getActivity();
        initEventBus();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.SETTINGS);
        View rootView = v.findViewById(R.id.root_layout);

        // Consumes clicks on the root so they are not passed to views underneath
        rootView.setOnClickListener(v1 -> {
        });

        SettingsContract.View view = new SettingsView(rootView, activity);
        presenter = new SettingsPresenter(activity, view, eventBus);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so the presenter already exists here.
        presenter.resume();
    }

    private void initEventBus() {
        // Keeps an existing bus and otherwise takes the activity's, the same bus SettingsPresenter
        // posts name changes to.
        if (eventBus == null)
            eventBus = activity.getEventBus();
    }
}
