/*
 * Hosts the create-account screen. onCreateView inflates the layout, records this screen in Hawk
 * storage, and builds the view and the presenter, handing the presenter the activity's event bus.
 * onStart registers the presenter on that bus and starts it, and onStop unregisters it and stops
 * it. The presenter therefore gets bus events only while the fragment is started.
 */
package co.lannenex.welcome_screens.create_account;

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

public class CreateAccountFragment extends BaseFragment {

  private BaseActivity activity;
  private EventBus eventBus;
  private CreateAccContract.Presenter presenter;
  private CreateAccContract.View view;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.create_acc_fragment, container, false);

    activity = (BaseActivity) getActivity();
    Hawk.put(Constants.FRAGMENT_KEY, Screen.CREATE_ACCOUNT);

    View rootView = v.findViewById(R.id.root_layout);
    // The empty listener makes the root layout consume taps, so they never reach views lying
    // beneath this fragment.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        // suppress any click events
      }
    });

    initEventBus();
    view = new CreateAccountView(activity, v);
    presenter = new CreateAccountPresenter(view, activity, eventBus);

    return v;
  }

  /**
   * Fills the field only once, so the second call from onStart keeps the same bus instance.
   */
  private void initEventBus() {
    if (eventBus == null) {
      eventBus = activity.getEventBus();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.resume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }

  @Override public void onStart() {
    super.onStart();
    initEventBus();
    // The isRegistered checks stop the presenter from being registered or unregistered twice
    // across repeated start and stop cycles.
    if (!eventBus.isRegistered(presenter)) {
      eventBus.register(presenter);
    }
    presenter.start();
  }

  @Override public void onStop() {
    super.onStop();
    if (eventBus.isRegistered(presenter)) {
      eventBus.unregister(presenter);
    }
    presenter.stop();
  }

}
