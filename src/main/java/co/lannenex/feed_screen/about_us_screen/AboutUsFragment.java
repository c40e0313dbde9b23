/*
 * When its view is created, the fragment stores Screen.ABOUT_US in Hawk, fetches the page through
 * the app's MainModel and renders its HTML into a text view. The progress bar shows from
 * subscription until the first item, an error or completion arrives. Errors go to
 * StandartErrorUtils together with the hosting activity.
 */
package co.lannenex.feed_screen.about_us_screen;

import android.os.Build;
import android.os.Bundle;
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

import rx.Subscriber;

/**
 * Shows the "About us" HTML page loaded through MainModel.getAboutUs.
 */
public class AboutUsFragment extends BaseFragment {

    /**
     * Kept in a field so the subscriber can pass it when reporting an error.
     */
    private BaseActivity activity;
    private MainModel mainModel;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_us, container, false);
        activity = (BaseActivity) getActivity();
        // Written each time the view is created, which overwrites the value the previous screen
        // stored under the same key.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.ABOUT_US);
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        // Must come after progressBar is assigned, because getText calls showProgress straight
        // away.
        getText(v);
        return v;
    }

    private void getText(View rootView) {
        showProgress(true);
        // final so the anonymous Subscriber can reach it.
        final TextView textView = (TextView) rootView.findViewById(R.id.privacy_text);
        mainModel.getAboutUs().subscribe(new Subscriber<ContentDto>() {
            @Override
            public void onCompleted() {
                showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                // The bar is hidden here too, because Rx calls no onCompleted after onError.
                showProgress(false);
                StandartErrorUtils.requestOnError(e, activity, true);
            }

            @Override
            public void onNext(ContentDto contentDto) {
                // Hidden at the first item; onCompleted then hides it again, which does no harm.
                showProgress(false);
                // fromHtml(String) is deprecated from API 24 (N), where FROM_HTML_MODE_LEGACY
                // gives the same parsing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(contentDto.getContent().toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(contentDto.getContent().toString()));
                }
            }
        });
    }

    private void showProgress(boolean isVisible) {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
