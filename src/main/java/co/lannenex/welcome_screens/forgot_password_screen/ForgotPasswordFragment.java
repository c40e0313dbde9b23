/*
 * Inflates the forgot-password layout and records FORGOT_PASSWORD as the last welcome screen, so
 * WelcomeActivity reopens it on the next launch. It then builds the presenter, which subscribes to
 * the view's clicks in its own constructor.
 */
package co.lannenex.welcome_screens.forgot_password_screen;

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
 * Sends a password reset link to the typed email.
 */
public class ForgotPasswordFragment extends BaseFragment {

    /**
     * The reference ties the presenter's lifetime to the fragment.
     */
    private ForgotPasswordContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forgot_password, container, false);
        // The cast requires the host activity to be a BaseActivity, which supplies the event bus.
        BaseActivity activity = (BaseActivity) getActivity();
        Hawk.put(Constants.FRAGMENT_KEY, Screen.FORGOT_PASSWORD);
        presenter = new ForgotPasswordPresenter(new ForgotPasswordView(v), activity, activity.getEventBus());
        return v;
    }
}
