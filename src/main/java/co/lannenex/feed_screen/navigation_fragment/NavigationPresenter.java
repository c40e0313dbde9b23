/*
 * Drives the navigation drawer's content and search. resume first shows a default menu and the
 * stored user name, then loads the social links and the static pages; when the pages arrive, the
 * menu is rebuilt with them included. It also subscribes to the view's two search triggers. A
 * search stores the query in Hawk and asks MainModel for results. When the result has articles, it
 * closes the drawer and either posts them to the open results screen or navigates to a new one.
 * The login state is read once at construction, and name changes arrive through EventBus.
 */
package co.lannenex.feed_screen.navigation_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.events.CloseNavigationEvent;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.navigation_fragment.dto.FollowUsDto;
import co.lannenex.feed_screen.navigation_fragment.dto.StaticData;
import co.lannenex.feed_screen.navigation_fragment.dto.StaticPage;
import co.lannenex.feed_screen.navigation_fragment.menu.KindOfMenuItems;
import co.lannenex.feed_screen.navigation_fragment.menu.MenuItemsDto;
import co.lannenex.feed_screen.navigation_fragment.socials.SocialDTO;
import co.lannenex.feed_screen.search_result_screen.SearchListEvent;
import co.lannenex.feed_screen.settings_screen.NameChangedEvent;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class NavigationPresenter implements NavigationContract.Presenter {

    private BaseActivity activity;
    private EventBus eventBus;
    private MainModel mainModel;
    private NavigationContract.View view;
    /**
     * Read only in the constructor, so a login after this presenter is created is not reflected in
     * the menu items it builds.
     */
    private TypeOfLogIn typeOfLogIn;

    public NavigationPresenter(BaseActivity activity, EventBus eventBus, NavigationContract.View view) {
        this.activity = activity;
        this.eventBus = eventBus;
        this.view = view;
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
    }


    @Override
    public void resume() {
        view.showProgress(true);
        getSocialList();
        // This first menu has no static pages. initCustomPages replaces it once the pages arrive.
        view.initMenuItems(getMenuItems(typeOfLogIn == TypeOfLogIn.LOG_IN, null));
        initCustomPages();
        String name = Hawk.get(Constants.USER_NAME, "");
        if (name != null && !name.isEmpty()) {
            view.setNameText(name);
        }
        view.showProgress(false);
        initSearchListener();
    }


    /**
     * On success the whole menu is rebuilt, with the static pages placed between Contact Us and
     * Directory. On error the default menu stays.
     */
    private void initCustomPages() {
        view.showProgress(true);
        mainModel.getStaticPages().subscribe(new Subscriber<StaticData>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
            }

            @Override
            public void onNext(StaticData staticPage) {
                view.showProgress(false);
                view.initMenuItems(getMenuItems(typeOfLogIn == TypeOfLogIn.LOG_IN, staticPage.getList()));
            }
        });
    }


    private void initSearchListener() {
        view.doneListener().subscribe(new Action1<Object>() {
            @Override
            public void call(Object aVoid) {
                tryToSearch();
            }
        });
        view.searchBtnListener().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                tryToSearch();
            }
        });
    }

    /**
     * The keyboard is hidden in every case. An empty query shows a toast and sends no request,
     * while whitespace-only text is not empty and is sent.
     */
    private void tryToSearch() {
        activity.hideKeyboard();
        if (view.getSearchText().isEmpty()) {
            UiPopupHelper.showCustomToast(activity, activity.getString(R.string.search_text_error), Gravity.TOP);
        } else {
            view.showProgress(true);
            // The query is saved before the request, so it is stored even if the search then
            // fails.
            Hawk.put(Constants.SEARCH_TEXT, view.getSearchText());
            mainModel.search(view.getSearchText()).subscribe(new Subscriber<RedArticleDto>() {
                @Override
                public void onCompleted() {
                    view.showProgress(false);
                }

                @Override
                public void onError(Throwable e) {
                    view.showProgress(false);
                    StandartErrorUtils.requestOnError(e, activity);
                }

                @Override
                public void onNext(RedArticleDto searchResultDTO) {
                    // The field is cleared only when a result arrives, so after an error the
                    // user's text remains for a retry.
                    view.clearSearchText();
                    if (searchResultDTO.getCountOfArticles() == 0) {
                        UiPopupHelper.showCustomToast(activity, "Nothing found", Gravity.TOP);
                    } else {
                        initSeatchScreen(searchResultDTO);
                    }
                }
            });
        }
    }


    /**
     * The drawer is closed first. If the last stored fragment is already SEARCH_RESULT, the new
     * results are posted to that screen instead of opening a second one. The default is GUIDE when
     * nothing is stored.
     */
    private void initSeatchScreen(RedArticleDto searchResultDTO) {
        eventBus.post(new CloseNavigationEvent());
        Screen previousFragment = Hawk.get(Constants.FRAGMENT_KEY, Screen.GUIDE);
        if (previousFragment == Screen.SEARCH_RESULT) {
            eventBus.post(new SearchListEvent(searchResultDTO));
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.SEARCH_RESULT_LIST, searchResultDTO);
            activity.getNavigationController().navigateTo(Screen.SEARCH_RESULT, ScreenType.FRAGMENT, bundle);
        }
    }

    /**
     * Fixed order: Home, My Account or Create Account, About Us, Contact Us, then any static pages
     * in received order, and Directory last. Example: logged out with null pages gives 5 items,
     * and logged in with two pages gives 7.
     */
    private List<MenuItemsDto> getMenuItems(boolean isLogged, @Nullable List<StaticPage> staticPages) {
        List<MenuItemsDto> menuItemList = new ArrayList<>();
        menuItemList.add(new MenuItemsDto(KindOfMenuItems.HOME));
        menuItemList.add(new MenuItemsDto(isLogged ? KindOfMenuItems.MY_ACCOUNT : KindOfMenuItems.CREATE_ACCOUNT));
        menuItemList.add(new MenuItemsDto(KindOfMenuItems.ABOUT_US));
        menuItemList.add(new MenuItemsDto(KindOfMenuItems.CONTACT_US));
        if (staticPages != null) {
            for (StaticPage staticPage : staticPages) {
                menuItemList.add(new MenuItemsDto(staticPage));
            }
        }
        menuItemList.add(new MenuItemsDto(KindOfMenuItems.DIRECTORY));
        return menuItemList;
    }

    /**
     * Adds only non-empty links, in the order Facebook, Twitter, Instagram, Snap, and passes the
     * list to the view on each result. Example: only Twitter and Snap set gives two entries.
     * Errors are ignored, so the view is not updated.
     */
    private void getSocialList() {
        final List<SocialDTO> socialNetworksLists = new ArrayList<>();
        mainModel.getFollowLinks().subscribe(new Subscriber<FollowUsDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FollowUsDto followUsDto) {
                if (followUsDto.getFacebookUrl() != null && !followUsDto.getFacebookUrl().isEmpty()) {
                    socialNetworksLists.add(new SocialDTO(R.drawable.ic_facebook, followUsDto.getFacebookUrl()));
                }
                if (followUsDto.getTwitter() != null && !followUsDto.getTwitter().isEmpty()) {
                    socialNetworksLists.add(new SocialDTO(R.drawable.ic_twitter, followUsDto.getTwitter()));
                }
                if (followUsDto.getInstagram() != null && !followUsDto.getInstagram().isEmpty()) {
                    socialNetworksLists.add(new SocialDTO(R.drawable.ic_instagram, followUsDto.getInstagram()));
                }
                if (followUsDto.getSnap() != null && !followUsDto.getSnap().isEmpty()) {
                    socialNetworksLists.add(new SocialDTO(R.drawable.snap_ic, followUsDto.getSnap()));
                }
                view.initSocialNetworks(socialNetworksLists);
            }
        });

    }

    /**
     * EventBus delivers each NameChangedEvent here by the onEvent naming convention while this
     * presenter is a registered subscriber.
     */
    public void onEvent(NameChangedEvent event) {
        view.setNameText(event.name);
    }
}
