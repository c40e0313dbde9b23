/*
 * Every activity builds its own bus and navigation controller when it is constructed, so both
 * exist before any subclass's onCreate runs. onCreate puts the dialog shower and the activity on
 * that bus, and onDestroy takes them off in reverse order. The two back events the activity
 * receives both lead to goBack. Navigation requests go through the inner controller: it either
 * starts a new activity from ScreenActivityFactory or swaps a fragment from ScreenFragmentFactory
 * into the container. Keyboard hiding and the app-wide connectivity notifier are offered to
 * subclasses and fragments.
 */
package co.lannenex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.lannenex.dialog.DialogShower;
import co.lannenex.services.base.ConnectivityNotifier;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.events.EventBusCreator;
import co.lannenex.services.events.lifecycle_events.OnBackPressedEvent;
import co.lannenex.services.navigation.NavigationController;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.navigation.factory.ScreenActivityFactory;
import co.lannenex.services.navigation.factory.ScreenFragmentFactory;

import de.greenrobot.event.EventBus;

/**
 * Gives each screen its own event bus, shared by its fragments, presenters and views, with the
 * error dialogs and the back events handled on it, and the navigation between screens.
 * Fragment screens go into R.id.fragment_container, which the activity's layout must hold.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Made per instance at construction, so presenters built in a subclass's onCreate after
     * super.onCreate can take it from getEventBus.
     */
    private final EventBus eventBus = EventBusCreator.createDefault();
    /**
     * An inner class, so it can call startActivity and getSupportFragmentManager on this activity.
     */
    private final NavigationController navigationController = new ScreenNavigationController();
    private DialogShower dialogShower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than as a field because it needs the activity as its context.
        dialogShower = new DialogShower(this);
        eventBus.register(dialogShower);
        // Registering the activity lets its two onEvent methods receive back events.
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // Both are taken off before super.onDestroy, so the bus delivers nothing to a destroyed
        // activity.
        eventBus.unregister(this);
        eventBus.unregister(dialogShower);
        super.onDestroy();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public ConnectivityNotifier getConnectivityNotifier() {
        // Not per activity: the notifier belongs to the application singleton and is shared by
        // every screen.
        return TrendyListApp.getInstance().getConnectivityNotifier();
    }

    public void hideKeyboard() {
        // Only a focused view has a window token to hide the keyboard from; with no focus nothing
        // is done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The action-bar arrow and the back event both lead to goBack, so the two behave the same.
     */
    public void onEvent(AbBackButtonClickEvent event) {
        goBack();
    }

    public void onEvent(OnBackPressedEvent event) {
        goBack();
    }

    /**
     * Returns to the previous fragment screen, or closes the activity when there is none.
     */
    private void goBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // For example, after three fragment navigations the count is 2 because the first screen is
        // not stacked: two backs pop, and the third finishes the activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    private class ScreenNavigationController implements NavigationController {

        @Override
        public void navigateTo(Screen screen, ScreenType screenType) {
            // Passes null params, which adds no extras to an activity and gives a fragment no
            // arguments.
            navigateTo(screen, screenType, null);
        }

        @Override
        public void navigateTo(Screen screen, ScreenType screenType, Bundle params) {
            // There is no default branch, so any other ScreenType value does nothing.
            switch (screenType) {
                case ACTIVITY:
                    // A new factory is made on each call, and params are copied into the returned
                    // Intent as extras only when present.
                    Intent intent = new ScreenActivityFactory().getActivityByType(screen);
                    if (params != null) {
                        intent.putExtras(params);
                    }
                    startActivity(intent);
                    break;
                case FRAGMENT:
                    Fragment fragment = new ScreenFragmentFactory().getFragmentByType(screen);
                    // params may be null; the fragment's getArguments then returns null.
                    fragment.setArguments(params);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // replace removes whatever fragment the container holds, so only one screen
                    // fragment sits there at a time. The check below runs before commit, so it
                    // sees the old fragment, not the new one.
                    FragmentTransaction transaction = fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment);
                    // The first screen is not stacked, so back from it closes the activity.
                    if (fragmentManager.findFragmentById(R.id.fragment_container) != null) {
                        transaction.addToBackStack(null);
                    }
                    // commit schedules the change rather than applying it at once, and it throws
                    // if called after the activity has saved its state.
                    transaction.commit();
                    break;
            }
        }
    }
}
