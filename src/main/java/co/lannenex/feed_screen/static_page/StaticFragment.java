/*
 * Shows a static page, given as a parcelable in the fragment arguments, with its title and HTML
 * body rendered into text views. When the arguments or the page are missing, it asks the
 * activity's navigation controller to open the guide screen instead. It also records the current
 * screen in Hawk storage and caches the activity's event bus.
 */
package co.lannenex.feed_screen.static_page;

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
import co.lannenex.feed_screen.navigation_fragment.menu.MenuItemsDto;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

public class StaticFragment extends BaseFragment {

    private BaseActivity activity;
    private ProgressBar progressBar;
    private MenuItemsDto staticPage;
    private EventBus eventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_us, container, false);
        activity = (BaseActivity) getActivity();
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // Stores the current screen key before any argument checks, so it is written even when the
        // fragment immediately redirects to the guide.
        Hawk.put(Constants.FRAGMENT_KEY, Screen.STATIC_PAGE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            staticPage = bundle.getParcelable(Constants.STATIC_PAGE_KEY);
            if (staticPage == null) {
                // After navigating away the method still continues and returns the inflated view;
                // only the text setup is skipped, because staticPage is null.
                activity.getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
            }
        } else {
            activity.getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
        }
        if (staticPage != null) {
            setStaticText(v);
        }
        initEventBus();
        return v;
    }

    private void setStaticText(View rootView) {
        // The bar is shown and hidden within the same synchronous call, so it does not stay
        // visible once rendering finishes.
        showProgress(true);
        TextView statiText = (TextView) rootView.findViewById(R.id.privacy_text);
        // From API 24 the two-argument fromHtml with legacy mode is used; older platforms fall
        // back to the single-argument form, which is the only one they offer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statiText.setText(Html.fromHtml(staticPage.getHtmlContent().toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            statiText.setText(Html.fromHtml(staticPage.getHtmlContent().toString()));
        }
        TextView title = (TextView) rootView.findViewById(R.id.title_tv);
        title.setText(staticPage.getTitle());
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initEventBus() {
        // Fetches the bus only once, so repeated view creation reuses the first instance.
        if (eventBus == null) {
            eventBus = activity.getEventBus();
        }
    }

}
