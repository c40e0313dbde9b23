/*
 * RecyclerView adapter for the navigation drawer menu. It keeps its own list of MenuItemsDto
 * entries, binds each row's text and icon from the entry's kind (or, for CUSTOM entries, from its
 * own title and image link loaded with Picasso), and turns a row tap into an action. Most taps
 * post a CloseNavigationEvent on the shared event bus and then ask the activity's navigation
 * controller for a screen; About Us opens a browser, and Create Account first clears stored user
 * info and registers the device again.
 */
package co.lannenex.feed_screen.navigation_fragment.menu.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.events.CloseNavigationEvent;
import co.lannenex.feed_screen.navigation_fragment.menu.KindOfMenuItems;
import co.lannenex.feed_screen.navigation_fragment.menu.MenuItemsDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.WorkWithUserInfo;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationRecyclerHolder> {

    /**
     * The adapter's own list, filled in the constructor; rows index into it by adapter position.
     */
    private List<MenuItemsDto> list;
    BaseActivity activity;
    private EventBus eventBus;
    private Screen screen;




    public NavigationAdapter(List<MenuItemsDto> list, BaseActivity baseActivity, EventBus eventBus) {
        this.activity = baseActivity;
        this.eventBus = eventBus;
        // Reads the stored screen from Hawk, falling back to GUIDE when nothing is stored.
        screen = Hawk.get(Constants.FRAGMENT_KEY, Screen.GUIDE);
        // Builds the adapter's own ArrayList and adds the caller's items one by one, so later adds
        // or removes on the caller's list do not change what the adapter shows.
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public NavigationRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_row, parent, false);
        NavigationRecyclerHolder h = new NavigationRecyclerHolder(v) {
        };

        // Attached once per created row; it reads the holder's adapter position at tap time
        // because a recycled holder is rebound to other positions.
        v.setOnClickListener(view -> {
            int adapterPosition = h.getAdapterPosition();
            // NO_POSITION is reported while the row is removed or a layout is pending; such taps
            // are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                changeFragment(list.get(adapterPosition));
            }

        });
        return h;
    }

    /**
     * Dispatches a tapped entry by kind. Each handled branch posts CloseNavigationEvent before
     * acting so the drawer closes as the target opens; HOME opens the GUIDE screen.
     */
    private void changeFragment(MenuItemsDto itemsDto) {
        switch (itemsDto.getKind()) {
            case HOME:
                eventBus.post(new CloseNavigationEvent());
                activity.getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
                break;
            case DIRECTORY:
                eventBus.post(new CloseNavigationEvent());
                activity.getNavigationController().navigateTo(Screen.DIRECTORY, ScreenType.FRAGMENT);
                break;

            case MY_ACCOUNT:
                eventBus.post(new CloseNavigationEvent());
                activity.getNavigationController().navigateTo(Screen.MY_ACCOUNT, ScreenType.FRAGMENT);
                break;

            case CREATE_ACCOUNT:
                // Clears stored user info, then registers the device once OneSignal reports its
                // IDs; that callback is asynchronous, so the navigation to WELCOME below does not
                // wait for the registration result.
                WorkWithUserInfo.deleteUserInfo();
                OneSignal.idsAvailable((userId, registrationId) ->

                        TrendyListApp.getInstance().getModelService().getAuthModel().registerUserDevice(userId, false)
                                .subscribe(new Subscriber<DetailDTO>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Registration errors are reported through the shared
                                        // error helper with this activity; a successful result is
                                        // ignored.
                                        StandartErrorUtils.requestOnError(e, activity);
                                    }

                                    @Override
                                    public void onNext(DetailDTO detailDTO) {

                                    }
                                }));
                eventBus.post(new CloseNavigationEvent());
                activity.getNavigationController().navigateTo(Screen.WELCOME, ScreenType.ACTIVITY);
                break;
            case ABOUT_US:
                eventBus.post(new CloseNavigationEvent());
                // Opens the about-us URL from string resources in whichever app handles
                // ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_us_url)));
                activity.startActivity(browserIntent);
                break;
            case CONTACT_US:
                eventBus.post(new CloseNavigationEvent());
                activity.getNavigationController().navigateTo(Screen.CONTACT_US, ScreenType.FRAGMENT);
                break;
            case CUSTOM:
                eventBus.post(new CloseNavigationEvent());
                Bundle args = new Bundle();
                // The whole entry travels in the Bundle under STATIC_PAGE_KEY, giving the static
                // page screen its title and HTML; this relies on MenuItemsDto being Parcelable.
                args.putParcelable(Constants.STATIC_PAGE_KEY, itemsDto);
                activity.getNavigationController().navigateTo(Screen.STATIC_PAGE, ScreenType.FRAGMENT, args);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBindViewHolder(NavigationRecyclerHolder holder, int position) {
        MenuItemsDto item = list.get(position);
        // CUSTOM entries show the server-supplied title and an image that Picasso loads
        // asynchronously; other kinds use a string resource and a bundled drawable.
        if (item.getKind() == KindOfMenuItems.CUSTOM) {
            holder.itemTv.setText(item.getTitle());
            Picasso.with(holder.icon.getContext()).load(item.getCustomServerImage()).into(holder.icon);
        } else {
            holder.itemTv.setText(getScreenTitleText(item));
            holder.icon.setImageResource(getDefaultIcon(item.getKind()));
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private int getDefaultIcon(KindOfMenuItems kind) {
        // Starts as the account icon, which MY_ACCOUNT and CREATE_ACCOUNT keep by breaking without
        // change; any kind not listed, such as CUSTOM, falls to the about-us icon.
        int drawableId = R.drawable.ic_my_account;
        switch (kind) {
            case HOME:
                drawableId = R.drawable.ic_home;
                break;
            case DIRECTORY:
                drawableId = R.drawable.ic_directory;
                break;

            case MY_ACCOUNT:
            case CREATE_ACCOUNT:

                break;

            case ABOUT_US:
                drawableId = R.drawable.ic_about_us;
                break;
            case CONTACT_US:
                drawableId = R.drawable.ic_contact_us;
                break;
            default:
                drawableId = R.drawable.ic_about_us;
                break;
        }
        return drawableId;
    }

    /**
     * Maps a kind to its string resource through the application instance; CUSTOM uses the entry's
     * own title and an unmatched kind gives an empty string.
     */
    private String getScreenTitleText(MenuItemsDto item) {
        String string;
        switch (item.getKind()) {
            case HOME:
                string = TrendyListApp.getInstance().getResources().getString(R.string.home);
                break;
            case DIRECTORY:
                string = TrendyListApp.getInstance().getResources().getString(R.string.directory);
                break;

            case MY_ACCOUNT:
                string = TrendyListApp.getInstance().getResources().getString(R.string.my_account);
                break;
            case CREATE_ACCOUNT:
                string = TrendyListApp.getInstance().getResources().getString(R.string.create_account);
                break;
            case ABOUT_US:
                string = TrendyListApp.getInstance().getResources().getString(R.string.about_us);
                break;
            case CONTACT_US:
                string = TrendyListApp.getInstance().getResources().getString(R.string.contact_us);
                break;
            case CUSTOM:
                string = item.getTitle();
                break;

            default:
                string = "";
                break;
        }
        return string;
    }


    /**
     * Caches the row's text and icon views so binding avoids repeated findViewById lookups.
     */
    static class NavigationRecyclerHolder extends RecyclerView.ViewHolder {
        private TextView itemTv;
        private ImageView icon;


        public NavigationRecyclerHolder(View itemView) {
            super(itemView);
            itemTv = (TextView) itemView.findViewById(R.id.text);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
