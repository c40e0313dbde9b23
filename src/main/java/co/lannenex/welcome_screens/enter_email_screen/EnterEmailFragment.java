/*
 * Hosts the email-entry screen. onCreateView inflates the layout, records this screen in Hawk
 * storage, and builds the view and a presenter that subscribes to the view's clicks in its
 * constructor. No other lifecycle callbacks are overridden, so the presenter's work comes entirely
 * from those subscriptions.
 */
package co.lannenex.welcome_screens.enter_email_screen;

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

public class EnterEmailFragment  extends BaseFragment {

  private BaseActivity activity;
  private EventBus eventBus;
  private EnterEmailContract.Presenter presenter;
  private EnterEmailContract.View view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.enter_email, container, false);

    activity = (BaseActivity)getActivity();
    Hawk.put(Constants.FRAGMENT_KEY, Screen.ENTER_EMAIL);

    View rootView=v.findViewById(R.id.root_layout);
    // Consumes taps on the root layout, so they do not reach whatever lies beneath this fragment.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        // suppress any click events
      }
    });

    initEventBus();
    view = new EnterEmailView(activity, v);
    presenter = new EnterEmailPresenter(view, activity, eventBus);

    return v;
  }

  private void initEventBus() {
    if (eventBus == null) {
      eventBus = activity.getEventBus();
    }
  }


}
