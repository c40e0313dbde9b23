/*
 * Listens on the shared EventBus while started and closes the view's navigation drawer when a
 * CloseNavigationEvent arrives. FeedActivity calls start from onStart and stop from onStop, so
 * events reach it only while the screen is visible.
 */
package co.lannenex.feed_screen;

import co.lannenex.BaseActivity;
import co.lannenex.feed_screen.events.CloseNavigationEvent;

import de.greenrobot.event.EventBus;

public class FeedPresenter implements FeedContract.Presenter {

    private FeedContract.View view;
    private BaseActivity activity;
    private EventBus eventBus;

    FeedPresenter(FeedContract.View view, BaseActivity activity, EventBus eventBus) {
        this.view = view;
        this.activity = activity;
        this.eventBus = eventBus;
    }

    @Override
    public void start() {
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Override
    public void stop() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    public void onEvent(CloseNavigationEvent closeNavigationEvent) {
        view.closeDrawerLayout();
    }
}
