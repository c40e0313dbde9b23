/*
 * Hosts the search result screen. On view creation it builds the view and presenter, records the
 * current screen in Hawk, and passes the result page from the arguments to the presenter. If that
 * page is missing, it posts a back-button event instead. The presenter is registered on the bus
 * only between onStart and onStop, so SearchListEvents reach it only while the screen is started.
 */
package co.lannenex.feed_screen.search_result_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

public class SearchResultFragment extends BaseFragment {
    private SearchContract.Presenter presenter;
    private SearchContract.View view;
    private BaseActivity activity;
    private EventBus eventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_screen, container, false);
        activity = (BaseActivity) getActivity();
        // The view, the presenter and the back event below all use the bus.
        initEventBus();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.SEARCH_RESULT);
        View rootView = v.findViewById(R.id.root_layout);
        view = new SrearchView(eventBus, activity, rootView);
        presenter = new SearchPresenter(activity, view, eventBus);
        Bundle bundle = getArguments();
        if (bundle != null) {
            RedArticleDto redArticleDto = bundle.getParcelable(Constants.SEARCH_RESULT_LIST);
            // With no result page, the screen is left through the same path as the back button.
            // The inflated view is still returned.
            if (redArticleDto == null) {
                stopActivityWithError();
            } else {
                presenter.initList(redArticleDto);
            }
        } else {
            stopActivityWithError();

        }
        return v;

    }

    private void stopActivityWithError() {
        eventBus.post(new AbBackButtonClickEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lookup is a no-op once the bus is set, and it ensures the field is not null before
        // registration.
        initEventBus();
        // The guard keeps a repeated onStart from registering the same presenter a second time.
        if (!eventBus.isRegistered(presenter)) {
            eventBus.register(presenter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that happens before the bus was ever looked up.
        if (eventBus != null && eventBus.isRegistered(presenter)) {
            eventBus.unregister(presenter);
        }
    }
}
