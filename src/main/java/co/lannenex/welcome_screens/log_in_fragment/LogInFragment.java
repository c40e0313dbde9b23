/*
 * Inflates the log-in layout and records LOG_IN as the last welcome screen, so WelcomeActivity
 * reopens it on the next launch. It then creates the presenter, which subscribes to the view's
 * clicks itself.
 */
package co.lannenex.welcome_screens.log_in_fragment;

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
 * Log in with email and password.
 */
public class LogInFragment extends BaseFragment {

    private LogInContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.log_in_fragment, container, false);
        // The cast requires the host to be a BaseActivity, which supplies the bus and the
        // navigation controller.
        BaseActivity activity = (BaseActivity) getActivity();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.LOG_IN);
        presenter = new LogInPresenter(new LogInView(v), activity, activity.getEventBus());
        return v;
    }
}
