/*
 * Shows the signed-in user's liked articles in a swipe-to-refresh list, filtered by the category
 * and city choices stored in Hawk, and pages more in as the list asks. The constructor fills the
 * header labels, wires the swipe to initList and starts the first load at once. Each successful
 * first page goes through next, which wires the load-more callback before handing the list to the
 * view. Later pages go through downloadMoreData and addArticles. The isDownloadedSome flag guards
 * every request, so only one runs at a time.
 */
package co.lannenex.feed_screen.my_account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.rest.ApiErrorsParser;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class MyAccPresenter implements MyAccountContract.Presenter {
    private MyAccountContract.View view;
    private BaseActivity activity;
    private RedArticleDto redArticleDto;
    /**
     * URL of the following page. It is only tested for being non-empty, which gates
     * downloadMoreData; it is never requested itself.
     */
    private String next;
    /**
     * Offset of the last page appended. It is reset to 0 by initList and grows by 10 only when a
     * page arrives.
     */
    private int offset;
    /**
     * In-flight guard. It is set true when a request starts and cleared on success, on error, or
     * when no request can be made.
     */
    private boolean isDownloadedSome = false;
    private EventBus eventBus;
    private String token;
    private TypeOfLogIn typeOfLogIn;
    private MainModel mainModel;

    public MyAccPresenter(BaseActivity activity, MyAccountContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        // Token and login type are read once here, so initList uses the values from when the
        // screen was created.
        token = Hawk.get(Constants.USER_TOKEN, "");
        typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        initCityText();
        initCategoryText();
        initSwipeActions();
        // The first load starts during construction, before resume has run.
        initList();
    }

    private void initSwipeActions() {
        view.refreshListener().subscribe(o -> initList());
    }

    /**
     * Returns the custom category ids as strings when the filter mode is CUSTOM; any other mode
     * gives an empty list.
     */
    private List<String> getCategoriesList() {
        List<String> list = new ArrayList<>();
        CategoryDTO.TypeOfFilter typeOfCategory = Hawk.get(Constants.FILTER_MODE);
        if (typeOfCategory == CategoryDTO.TypeOfFilter.CUSTOM) {
            List<Integer> categoriesIds = Hawk.get(Constants.FILTER_CUSTOM_LIST);
            for (int i = 0; i < categoriesIds.size(); i++) {
                list.add(String.valueOf(categoriesIds.get(i)));
            }
        }
        return list;
    }

    private void initList() {
        if (!isDownloadedSome) {
            isDownloadedSome = true;
            view.showProgress(isDownloadedSome);
            List<String> categoriesList = getCategoriesList();
            String city = getCityQuery();
            // A refresh always restarts from the first page, so a later load-more asks for 10,
            // then 20, and so on.
            offset = 0;
            if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
                mainModel.getLikedArticles(token, categoriesList, city, offset).subscribe(new Subscriber<RedArticleDto>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDownloadedSome = false;
                        view.showProgress(isDownloadedSome);
                        StandartErrorUtils.requestOnError(e, activity);
                    }

                    @Override
                    public void onNext(RedArticleDto articleDTOList) {
                        next(articleDTOList);
                    }
                });
            } else {
                // Nothing to ask for without a signed-in user, so the next swipe may try again.
                isDownloadedSome = false;
                view.showProgress(false);
            }
        }
    }

    /**
     * Only the first id of the custom city list is sent. Any mode other than CUSTOM gives an empty
     * string.
     */
    private String getCityQuery() {
        CitiesDto.TypeOfCities typeOfCity = Hawk.get(Constants.CITIES_MODE);
        String string = new String();
        if (typeOfCity == CitiesDto.TypeOfCities.CUSTOM) {
            string = String.valueOf(((List<Integer>) Hawk.get(Constants.CITIES_CUSTOM_LIST)).get(0));
        }
        return string;
    }

    private void initCityText() {
        String nameOfCity = Hawk.get(Constants.CITIES_KEY_NAME, "All Cities");
        view.initCityText(nameOfCity);
    }

    private void initCategoryText() {
        String nameOfCategory = Hawk.get(Constants.CATEGORY_KEY, activity.getString(R.string.all_categories));
        view.initCategoryText(nameOfCategory);
    }

    /**
     * Runs per first page. setupActions must come before initRecycler, because subscribing to
     * loadAction is what sets the callback that initRecycler passes to the adapter.
     */
    private void next(RedArticleDto redArticleDto) {
        this.redArticleDto = redArticleDto;
        next = redArticleDto.getNextUrl();
        setupActions();
        view.initRecycler(this.redArticleDto.getList());
        isDownloadedSome = false;
        view.showProgress(isDownloadedSome);
    }

    private void setupActions() {
        view.loadAction().subscribe(integer -> downloadMoreData());
    }

    private void downloadMoreData() {
        if (next != null && !next.isEmpty() && !isDownloadedSome) {
            isDownloadedSome = true;
            view.showProgress(isDownloadedSome);
            // The token is read from Hawk again here, while the login type still comes from the
            // value cached in the constructor.
            String token = Hawk.get(Constants.USER_TOKEN, "");
            List<String> categoriesList = getCategoriesList();
            String city = getCityQuery();
            if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
                // Pages are fetched 10 articles at a time
                mainModel.getLikedArticles(token, categoriesList, city, offset + 10).subscribe(new Subscriber<RedArticleDto>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        error(e);
                    }

                    @Override
                    public void onNext(RedArticleDto articleDTOList) {
                        addArticles(articleDTOList);
                    }
                });
            } else {
                isDownloadedSome = false;
                view.showProgress(false);
            }
        }
    }

    /**
     * Offset moves only on success. After offset 0 is loaded, the request asks for 10, and offset
     * becomes 10 only once that page arrives. A failed request therefore retries the same offset.
     */
    private void addArticles(RedArticleDto articleDTOList) {
        offset += 10;
        next = articleDTOList.getNextUrl();
        // The page is added both to the stored list and to the adapter, so the two stay the same
        // length.
        redArticleDto.getList().addAll(articleDTOList.getList());
        view.addDataList(articleDTOList.getList());
        view.showProgress(false);
        isDownloadedSome = false;
    }

    /**
     * Replaces the list with the error layout, even when earlier pages were showing.
     */
    private void error(Throwable e) {
        isDownloadedSome = false;
        view.showErrorL();
        view.showProgress(isDownloadedSome);
        StandartErrorUtils.requestOnError(e, activity);
    }

    private void showErrorDialog(int errorStatusCode, String stringJsonError) {
        String errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);
        View view = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        View Ok = view.findViewById(R.id.title_dialog_ok);
        Ok.setOnClickListener(v -> eventBus.post(new HideDialogEvent()));
        eventBus.post(new ShowDialogEvent(view));
    }


    @Override
    public void resume() {
        // Each resume subscribes the three click sources again, each one navigating to its
        // fragment.
        view.filterClickListener().subscribe(aVoid -> activity.getNavigationController().navigateTo(Screen.FILTER_FRAGMENT, ScreenType.FRAGMENT));
        view.citiesClickListener().subscribe(aVoid -> activity.getNavigationController().navigateTo(Screen.CITIES_FRAGMENT, ScreenType.FRAGMENT));
        view.settingsListener().subscribe(aVoid -> activity.getNavigationController().navigateTo(Screen.SETTINGS, ScreenType.FRAGMENT));
    }
}
