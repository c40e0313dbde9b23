/*
 * Hosts the contact form. Inflating the layout records CONTACT_US in Hawk, wraps the root layout
 * in a ContactUsView, and builds a ContactUsPresenter from it; the presenter starts loading
 * contact details at once. Each onResume then asks the presenter to attach its send and validation
 * listeners.
 */
package co.lannenex.feed_screen.contact_us_screen;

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

public class ContactUsFragment extends BaseFragment{
    private BaseActivity activity;
    ContactUsContract.Presenter presenter;
    private EventBus eventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.contact_us, container, false);
        activity = (BaseActivity) getActivity();
        eventBus = getEventBus();
        // Stores the current screen in Hawk under Constants.FRAGMENT_KEY, overwriting whatever
        // screen was stored there before.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.CONTACT_US);
        View rootView = v.findViewById(R.id.root_layout);
        ContactUsContract.View view = new ContactUsView(activity,rootView);
        presenter = new ContactUsPresenter(activity, view, eventBus);
        initEventBus();
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // resume subscribes fresh listeners on every call, so each return to this fragment adds
        // another set.
        presenter.resume();

    }

    /**
     * Falls back to the activity's event bus when getEventBus returned null. This runs after the
     * presenter is created, so only the fragment's own field receives the fallback.
     */
    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

}
