/*
 * Drives the directory screen, where the user browses either by first letter or by category. On
 * resume it restores the last tab, wires letter, 0-9 and tab clicks, and starts loading categories
 * in the background. A letter or category choice fetches matching entries from the main model and
 * opens the result fragment with a title and the data in a bundle. The categories list and loaded
 * flag are shared between the category load and later category clicks.
 */
package co.lannenex.feed_screen.directory;

import android.os.Bundle;
import android.support.v4.util.Pair;

import co.lannenex.BaseActivity;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.directory.dto.DataDirectory;
import co.lannenex.feed_screen.directory.dto.DirectoryResults;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.filter_screen.CategoryMainDto;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.StandartErrorUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class DirectoryPresenter implements DirectoryContract.Presenter {

    private MainModel mainModel;
    private BaseActivity activity;
    private EventBus eventBus;
    private DirectoryContract.View view;
    private List<CategoryDTO> categoriesList;
    private boolean isCategororiesLoaded;

    public DirectoryPresenter(BaseActivity activity, EventBus eventBus, DirectoryContract.View view) {
        this.activity = activity;
        this.eventBus = eventBus;
        this.view = view;
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
    }

    @Override
    public void resume() {
        // The letter click stream must be subscribed before initLettersRecycler, because that
        // subscription is what sets the view's click callback that the new adapter receives;
        // reversing the two would give the adapter a null callback.
        view.showProgress(true);
        loadCategories();
        view.setDirectoryChecked(view.isAZVisible());
        view.onClickUserAction()
                .subscribe(s -> downloadLetter(s));
        // The 0-9 button sends the letter "0", which downloadLetter turns into the title "0-9".
        view.numberListener().subscribe(s -> downloadLetter("0"));
        view.initLettersRecycler();
        initListeners();
        view.showProgress(false);
    }

    private void initListeners() {
        view.azListener().subscribe(aVoid -> view.setDirectoryChecked(true));
        view.categoryListener().subscribe(aVoid -> {
            // Categories are fetched again only if no load has succeeded; a failed load leaves the
            // flag false, so tapping the tab retries it.
            if (!isCategororiesLoaded) {
                loadCategories();
            }
            view.setDirectoryChecked(false);
        });
    }

    /**
     * The letter is used both as the request key and as the result title, e.g. "B" gives title "B"
     * and "0" gives "0-9". Navigation happens in onNext, so a response with no items opens
     * nothing.
     */
    final void downloadLetter(String letter) {
        view.showProgress(true);
        mainModel.getLetter(letter).subscribe(new Subscriber<DataDirectory>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                StandartErrorUtils.requestOnError(e, activity, true);
            }

            @Override
            public void onNext(DataDirectory dataDirectory) {
                view.showProgress(false);
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.DIRECTORY_KEY,
                        new DirectoryResults((letter.equals("0") ? "0-9" : letter), dataDirectory));
                activity.getNavigationController().navigateTo(Screen.DIRECTORY_RESULT, ScreenType.FRAGMENT, bundle);
            }
        });
    }

    private void loadCategories() {
        view.showProgress(true);
        mainModel.getAllCategories().subscribe(new Subscriber<CategoryMainDto>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                StandartErrorUtils.requestOnError(e, activity, true);
                isCategororiesLoaded = false;
            }

            @Override
            public void onNext(CategoryMainDto dataDirectory) {
                // The list is kept so changedFilter can look up a category name by position later.
                categoriesList = dataDirectory.getList();
                isCategororiesLoaded = true;
                view.showProgress(false);
                // The click subscription is made before initCategories so the view has its
                // category callback set when it builds the adapter; a successful reload subscribes
                // again and the new callback replaces the old one.
                initCategoriesListener();
                // Every category is marked as a CUSTOM filter before the list reaches the view.
                for (int i = 0; i < dataDirectory.getList().size(); i++) {
                    dataDirectory.getList().get(i).setTypeOfFilter(CategoryDTO.TypeOfFilter.CUSTOM);
                }
                view.initCategories(dataDirectory);
            }
        });
    }

    private void initCategoriesListener() {
        view.categoryUserAction()
                .subscribe(pair -> changedFilter(pair));
    }

    final void changedFilter(Pair<Integer, Integer> pair) {
        view.showProgress(true);
        List<String> strings = new ArrayList<>();
        // The request takes a list of category ids, here only the one clicked.
        strings.add(String.valueOf(pair.first));
        mainModel.getArticles(strings, "", "150", 0).subscribe(new Subscriber<RedArticleDto>() {
            @Override
            public void onCompleted() {
                view.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                StandartErrorUtils.requestOnError(e, activity, true);
            }

            @Override
            public void onNext(RedArticleDto redArticleDto) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.DIRECTORY_KEY,
                        new DirectoryResults(categoriesList.get(pair.second).getName(), redArticleDto));
                activity.getNavigationController().navigateTo(Screen.DIRECTORY_RESULT, ScreenType.FRAGMENT, bundle);
            }
        });
    }
}
