/*
 * Binds the feed screen's drawer layout to its menu button and to back handling. The constructor
 * looks up views right away, so the activity's content view must already be set. The drawer opens
 * from the menu button and hides the keyboard whenever it closes. A back press closes an open
 * drawer first and is only passed to the event bus when the drawer is already shut.
 */
package co.lannenex.feed_screen;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.widget.ImageView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.events.lifecycle_events.OnBackPressedEvent;

import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import rx.Observable;

public class FeedView implements FeedContract.View {

    private BaseActivity activity;
    private EventBus eventBus;
    private DrawerLayout drawerLayout;

    FeedView(BaseActivity activity, EventBus eventBus) {
        this.activity = activity;
        this.eventBus = eventBus;
        initView();
    }

    /*
     * Initializing drawer layout and menu button
     */

    private void initView() {
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout); //Specify the id of the parent view returned from the call to setContentView()
        ImageView imageView = (ImageView) activity.findViewById(R.id.menuBtn);
        imageView.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.LEFT));

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(android.view.View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(android.view.View drawerView) {
                super.onDrawerClosed(drawerView);
                // Hides the keyboard each time the drawer finishes closing, whether it was closed
                // by a swipe, a back press or closeDrawerLayout.
                activity.hideKeyboard();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        drawerToggle.syncState();
    }


    @Override
    public Observable<Void> menuClickListener() {
        ImageView imageView = (ImageView) activity.findViewById(R.id.menuBtn);
        // RxView.clicks sets its own click listener on the button when subscribed. That listener
        // takes the place of the drawer-opening listener set in initView.
        return RxView.clicks(imageView);
    }

    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else {
            // Reached only when the drawer is closed, so the back press is handed to bus
            // subscribers.
            eventBus.post(new OnBackPressedEvent());
        }
    }

    @Override
    public void closeDrawerLayout() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Runs even when the drawer was already closed, so callers can use this to dismiss the
        // keyboard alone.
        activity.hideKeyboard();
    }
}
