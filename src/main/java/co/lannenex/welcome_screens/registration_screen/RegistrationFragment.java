/*
 * Builds the registration screen by inflating its layout and creating a RegisrationView and a
 * RegisrationPresenter that share the activity's event bus. The presenter is tied to the fragment
 * lifecycle: it is registered on the bus and started in onStart, resumed in onResume, and
 * unregistered and stopped in onStop. onResume also records the screen in Hawk and consumes a
 * one-shot Instagram flag that redirects to the enter-email screen.
 */
package co.lannenex.welcome_screens.registration_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

/**
 * Registration screen
 */
public class RegistrationFragment extends BaseFragment {
    private BaseActivity activity;
    private EventBus eventBus;
    private RegistrationContract.View view;
    private RegistrationContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.registration_screen, container, false);
        activity = (BaseActivity) getActivity();

        View rootView = v.findViewById(R.id.root_layout);

        // The empty listener makes the root clickable so taps are not passed through to views
        // beneath.
        rootView.setOnClickListener(view -> {

        });

        // Must run before the presenter is built, or it would receive a null bus.
        initEventBus();

        view = new RegisrationView(activity, v);
        presenter = new RegisrationPresenter(view, activity, eventBus);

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
        Hawk.put(Constants.FRAGMENT_KEY, Screen.REGISTRATION);
        if (Hawk.contains(Constants.IS_INSTAGRAM_NEED_EMAIL)) {
            boolean isInstagramNeedEmail = Hawk.get(Constants.IS_INSTAGRAM_NEED_EMAIL, false);
            // The flag is deleted before it is acted on, so each stored flag triggers at most one
            // navigation.
            Hawk.delete(Constants.IS_INSTAGRAM_NEED_EMAIL);

            if (isInstagramNeedEmail) {
                activity.getNavigationController().navigateTo(Screen.ENTER_EMAIL, ScreenType.FRAGMENT);
            }
        }
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        initEventBus();
        // greenrobot EventBus throws if an already registered subscriber registers again, so the
        // check keeps repeated onStart calls safe.
        if (!eventBus.isRegistered(presenter)) {
            eventBus.register(presenter);
        }
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering before stopping means no bus events reach the presenter once it has
        // stopped.
        if (eventBus.isRegistered(presenter)) {
            eventBus.unregister(presenter);
        }
        presenter.stop();
    }
}
