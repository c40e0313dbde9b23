/*
 * Fetches the privacy policy text from the auth model and shows it as HTML in a text view, with a
 * progress bar visible while the request is pending. onCreateView records the current screen in
 * Hawk, wires the back button to post an event on the activity's event bus, and starts the
 * request. The resulting subscription is kept so that onDestroyView can cancel it.
 */
package co.lannenex.welcome_screens.privacy_policy_screen;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.BaseFragment;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.utils.ContentDto;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.welcome_screens.AuthModel;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class PrivacyPolicyFragment extends BaseFragment {

    private ProgressBar progressBar;
    private BaseActivity activity;
    private EventBus eventBus;
    private AuthModel authModel;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.privacy_policy, container, false);
        activity = (BaseActivity) getActivity();
        // Overwrites whatever screen was stored under FRAGMENT_KEY, so the stored value always
        // names the screen most recently created.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.PRIVACY_POLICY);
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();

        View rootView = (View) v.findViewById(R.id.root_layout);
        View backBtn = (View) v.findViewById(R.id.backBtn);

        // An empty listener still makes the root clickable, so touches on it are consumed rather
        // than passed to views behind the fragment.
        rootView.setOnClickListener(view -> {
        });
        // eventBus is still null at this point; the lambda reads the field only when clicked,
        // which is after initEventBus below has set it.
        backBtn.setOnClickListener(clickedView -> eventBus.post(new AbBackButtonClickEvent()));
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        setPrivacyText(rootView);

        initEventBus();

        return v;
    }


    private void setPrivacyText(View rootView) {
        showProgress(true);
        final TextView customFontTextView = ((TextView) rootView.findViewById(R.id.privacy_text));

        // The Subscriber hides the progress bar on every outcome, so an error does not leave it
        // spinning.
        subscription = authModel.getPrivacy().subscribe(new Subscriber<ContentDto>() {
            @Override
            public void onCompleted() {
                showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                showProgress(false);
                StandartErrorUtils.requestOnError(e, activity, true);
            }

            @Override
            public void onNext(ContentDto contentDto) {
                showProgress(false);

                // From API 24 the one-argument fromHtml is deprecated; FROM_HTML_MODE_LEGACY
                // parses the markup the same way the old call does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    customFontTextView.setText(Html.fromHtml(contentDto.getContent().toString(),
                            Html.FROM_HTML_MODE_LEGACY));
                } else {
                    customFontTextView.setText(Html.fromHtml(contentDto.getContent().toString()));
                }

            }
        });
    }

    private void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** A text still loading is not delivered into the views being destroyed. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscription.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fetches the activity's bus only once; activity must already be assigned, as it is in
     * onCreateView.
     */
    private void initEventBus() {
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }
}
