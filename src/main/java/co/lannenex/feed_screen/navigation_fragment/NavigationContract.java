/*
 * MVP contract for the navigation drawer: the presenter exposes only resume, and the view fills
 * the menu and socials, supplies search input and triggers, shows the user name and toggles
 * progress.
 */
package co.lannenex.feed_screen.navigation_fragment;

import co.lannenex.feed_screen.navigation_fragment.menu.MenuItemsDto;
import co.lannenex.feed_screen.navigation_fragment.socials.SocialDTO;

import java.util.List;

import rx.Observable;

interface NavigationContract {

    interface Presenter {
        void resume();
    }

    interface View {
        void initView();

        void initMenuItems(List<MenuItemsDto> menuItemsDtos);

        void initSocialNetworks(List<SocialDTO> socialNetworksLists);

        /**
         * This and searchBtnListener are both subscribed by the presenter to start the same
         * search.
         */
        Observable<Object> doneListener();

        Observable<Void> searchBtnListener();

        String getSearchText();

        void clearSearchText();

        void setNameText(String name);

        void showProgress(boolean progress);
    }
}
