/*
 * Hosts the feed screen. It inflates the layout, builds a FeedView and a FeedPresenter on the
 * activity's shared EventBus, records in Hawk whether available memory meets a minimum, and opens
 * a start fragment chosen from a screen saved in Hawk. The presenter is registered on the bus in
 * onStart and unregistered in onStop. Back presses go to the view instead of the default activity
 * handling.
 */
package co.lannenex.feed_screen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedActivity extends BaseActivity {

    private FeedContract.View view;
    private FeedContract.Presenter presenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity);

        /*
        * Getting shared event bus
        * Initializing view and presenter
        */

        EventBus eventBus = getEventBus();
        // setContentView must run before this line, because FeedView looks up the drawer and the
        // menu button by id in its constructor and would not find them otherwise.
        view = new FeedView(this, eventBus);
        presenter = new FeedPresenter(view, this, eventBus);
        checkMemory();
        //check for fragment opened
        //open navigation of this type if it is

        if (Hawk.contains(Constants.FRAGMENT_KEY)) {
            Screen screen = Hawk.get(Constants.FRAGMENT_KEY);
            switch (screen) {
                case GUIDE:
                    getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
                    break;
                case FILTER_FRAGMENT:
                    getNavigationController().navigateTo(Screen.FILTER_FRAGMENT, ScreenType.FRAGMENT);
                    break;
                case CITIES_FRAGMENT:
                    getNavigationController().navigateTo(Screen.CITIES_FRAGMENT, ScreenType.FRAGMENT);
                    break;
                case MY_ACCOUNT:
                    getNavigationController().navigateTo(Screen.MY_ACCOUNT, ScreenType.FRAGMENT);
                    break;
                case ABOUT_US:
                    getNavigationController().navigateTo(Screen.ABOUT_US, ScreenType.FRAGMENT);
                    break;
                case DIRECTORY:
                    getNavigationController().navigateTo(Screen.DIRECTORY, ScreenType.FRAGMENT);
                    break;
                case SETTINGS:
                    getNavigationController().navigateTo(Screen.SETTINGS, ScreenType.FRAGMENT);
                    break;
                case CONTACT_US:
                    getNavigationController().navigateTo(Screen.CONTACT_US, ScreenType.FRAGMENT);
                    break;
                case ADVERTISE:
                    getNavigationController().navigateTo(Screen.ADVERTISE, ScreenType.FRAGMENT);
                    break;
            default:
                getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
            }
        }else{
            getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
        }


    }

    /**
     * Stores false under ENOUGH_MEMORY only when available memory is strictly below the minimum; a
     * value exactly equal to the minimum counts as enough.
     */
    private void checkMemory() {
        if (TrendyListApp.getInstance().getAvailabeMemory() < Constants.MIN_AVAIL_MEMORY_AMOUNT) {
            Hawk.put(Constants.ENOUGH_MEMORY, false);
        } else {
            Hawk.put(Constants.ENOUGH_MEMORY, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish here. The view either closes the
        // open drawer or posts OnBackPressedEvent for subscribers to handle.
        view.onBackPressed();
    }


    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
