/*
 * Shows the advertise page loaded from the main model and rendered as HTML into the privacy_text
 * view. While the request runs, the progress bar is visible; the subscriber's onNext, onError and
 * onCompleted all hide it again. The subscription is kept in a field so that onDestroyView can
 * cancel it. The activity's event bus is fetched once but is not otherwise used here.
 */
package co.lannenex.feed_screen.advertise_screen;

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
import co.lannenex.feed_screen.MainModel;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.utils.ContentDto;
import co.lannenex.utils.StandartErrorUtils;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class AdvertiseFragment extends BaseFragment {

    private BaseActivity activity;
    private MainModel authModel;
    private ProgressBar progressBar;
    private EventBus eventBus;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.advertise, container, false);
        activity = (BaseActivity) getActivity();
        // Stores Screen.PRIVACY_POLICY in Hawk under FRAGMENT_KEY as the current screen value.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.PRIVACY_POLICY);
        authModel = TrendyListApp.getInstance().getModelService().getMainModel();
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        // Must run after progressBar is looked up, because getText calls showProgress(true) at
        // once and dereferences it.
        getText(v);
        initEventBus();
        return v;
    }

    private void getText(View rootView) {
        showProgress(true);
        final TextView customFontTextView = (TextView) rootView.findViewById(R.id.privacy_text);
        // The subscription is stored so onDestroyView can unsubscribe. Since it is assigned here,
        // it is set before that callback can run.
        subscription = authModel.getAdvertise().subscribe(new Subscriber<ContentDto>() {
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
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N).
                // Older devices use the one-argument form, which API 24 deprecates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    customFontTextView.setText(Html.fromHtml(contentDto.getContent().toString(),Html.FROM_HTML_MODE_LEGACY));
                } else {
                    customFontTextView.setText(Html.fromHtml(contentDto.getContent().toString()));
                }
            }
        });
    }

    /**
     * Show progress bar.
     *
     * @param isVisible show or hide progress bar
     */
    private void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** A page still loading is not delivered into the views being destroyed. */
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
     * Initialize eventbus variable.
     */
    private void initEventBus() {
        // Only the first call fetches the bus; later calls keep that same instance.
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

}
