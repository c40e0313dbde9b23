/*
 * Presenter for the city filter. resume() forwards back clicks to the event bus and downloads all
 * cities from the main model. initCitiesList then builds a list whose index 0 is always the
 * synthetic "all cities" item, marking checks from the mode and ids saved in Hawk. Each city click
 * goes through changedCities, which allows either "all" or exactly one city to be selected. It
 * updates the shared CitiesDto flags, refreshes the view and persists the mode, the id list and
 * the display name in Hawk. Errors are shown as dialogs posted on the event bus.
 */
package co.lannenex.feed_screen.cities_screen;

import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.ApiErrorsParser;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import rx.Subscriber;

public class CityPresenter implements CityContract.Presenter {

    private BaseActivity activity;
    private CityContract.View view;
    private EventBus eventBus;
    private MainModel mainModel;
    private List<CitiesDto> listOfCities;
    /**
     * Cleared while changedCities runs and restored at its end, so a call arriving during an
     * update is dropped.
     */
    private boolean isCanChangedCity = true;

    /**
     * Constructor for this class.
     *
     * @param activity activity
     * @param view     view layer
     * @param eventBus eventbus
     */
    public CityPresenter(BaseActivity activity, CityContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
    }

    @Override
    public void resume() {
        // Back clicks are not handled locally; they are posted as AbBackButtonClickEvent for the
        // host to handle.
        view.backLister().subscribe(aVoid -> eventBus.post(new AbBackButtonClickEvent()));
        downloadCities();
    }

    /**
     * Download all cities.
     */
    private void downloadCities() {
        view.showProgress(true);

        // onCompleted does nothing because the progress bar is already hidden in onNext or
        // onError.
        mainModel.getAllCities().subscribe(new Subscriber<CitiesMainDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                // HTTP errors carry a status code and body that can be parsed into a server
                // message. Any other failure, such as no connection, shows the generic internet
                // error.
                if (e instanceof HttpException) {
                    try {
                        int statusCode = ((HttpException) e).response().code();
                        String stringJsonError = ((HttpException) e).response().errorBody().string();
                        showErrorDialog(statusCode, stringJsonError);
                    } catch (IOException error) {
                        // If the error body cannot be read, the internet error is shown.
                        error.printStackTrace();
                        showInternetError();
                    }
                } else {
                    showInternetError();
                }
            }

            @Override
            public void onNext(CitiesMainDto citiesMainDto) {
                view.showProgress(false);
                initCitiesList(citiesMainDto);
            }
        });
    }

    /**
     * initialization cities data
     *
     * @param citiesMain data for list
     */
    private void initCitiesList(CitiesMainDto citiesMain) {
        // When no mode has been saved, ALL is assumed.
        CitiesDto.TypeOfCities typeOfCities = Hawk.get(Constants.CITIES_MODE, CitiesDto.TypeOfCities.ALL);
        List<CitiesDto> list = new ArrayList<>();
        if (typeOfCities == CitiesDto.TypeOfCities.ALL) {
            // -1997 is the id of the "all cities" item
            list.add(new CitiesDto(Constants.ALL_CITIES_KEY, activity.getString(R.string.all_cities), CitiesDto.TypeOfCities.ALL, true));

            for (int i = 0; i < citiesMain.getList().size(); i++) {
                CitiesDto citiesDto = citiesMain.getList().get(i);
                citiesDto.setChecked(false);
                citiesDto.setTypeOfCities(CitiesDto.TypeOfCities.CUSTOM);
                list.add(citiesDto);
            }
        } else {
            list.add(new CitiesDto(Constants.ALL_CITIES_KEY, activity.getString(R.string.all_cities), CitiesDto.TypeOfCities.ALL, false));
            // Holds the ids saved by changedCities, for example [12], in which case city 12 is the
            // only one marked checked.
            List<Integer> idsList = Hawk.get(Constants.CITIES_CUSTOM_LIST);

            for (int i = 0; i < citiesMain.getList().size(); i++) {
                CitiesDto citiesDto = citiesMain.getList().get(i);
                if (idsList.contains(citiesDto.getId())) {
                    citiesDto.setChecked(true);
                } else {
                    citiesDto.setChecked(false);
                }
                citiesDto.setTypeOfCities(CitiesDto.TypeOfCities.CUSTOM);
                list.add(citiesDto);
            }
        }

        // The list keeps "all cities" at index 0, which changedCities relies on when it clears
        // indexes from 1 upward.
        listOfCities = list;
        // Click handling is subscribed before the recycler is created.
        setupActions();
        view.initCityRecycler(listOfCities);
    }

    /**
     * Initialize all actions for view.
     */
    private void setupActions() {
        view.cityUserAction().subscribe(pair -> changedCities(pair));
    }

    /**
     * calculation of cities
     *
     * @param pair adapter item - city id and position
     */
    final void changedCities(Pair<Integer, Integer> pair) {
        if (isCanChangedCity) {
            isCanChangedCity = false;
            // pair.first is an Integer compared with an int constant, so it is unboxed and
            // compared by value.
            if (pair.first == Constants.ALL_CITIES_KEY) {
                // Tapping "all" when it is already checked changes nothing. Otherwise every city
                // is unchecked, index pair.second (the "all" row) is checked and ALL mode is
                // saved.
                if (!listOfCities.get(0).isChecked()) {
                    for (int i = 1; i < listOfCities.size(); i++) {
                        listOfCities.get(i).setChecked(false);
                    }
                    listOfCities.get(pair.second).setChecked(true);
                    view.notifyDataSetChanges();
                    Hawk.put(Constants.CITIES_MODE, CitiesDto.TypeOfCities.ALL);
                    Hawk.put(Constants.CITIES_KEY_NAME, activity.getString(R.string.all_cities));
                }
            } else {
                // b is the tapped city's state before the tap. Example with [all✓, A, B] and a tap
                // on B at position 2: b is false, so "all" is unchecked, A and B are cleared, and
                // B is checked. CUSTOM mode is then saved with B's id and name. Tapping B again
                // gives b true: "all" is rechecked, B is unchecked and ALL mode is saved.
                boolean b = listOfCities.get(pair.second).isChecked();
                listOfCities.get(0).setChecked(b);

                for (int i = 1; i < listOfCities.size(); i++) {
                    listOfCities.get(i).setChecked(false);
                }
                listOfCities.get(pair.second).setChecked(!b);
                view.notifyDataSetChanges();
                if (b) {
                    Hawk.put(Constants.CITIES_MODE, CitiesDto.TypeOfCities.ALL);
                    Hawk.put(Constants.CITIES_KEY_NAME, activity.getString(R.string.all_cities));
                } else {
                    Hawk.put(Constants.CITIES_MODE, CitiesDto.TypeOfCities.CUSTOM);
                    // The saved list holds one id, so the custom selection is a single city.
                    List<Integer> idsList = new ArrayList<>();
                    idsList.add(listOfCities.get(pair.second).getId());
                    Hawk.put(Constants.CITIES_CUSTOM_LIST, idsList);
                    Hawk.put(Constants.CITIES_KEY_NAME, listOfCities.get(pair.second).getNameOfCity());
                }
            }
            isCanChangedCity = true;
        }
    }

    /**
     * Error message for dialog parsing.
     *
     * @param errorStatusCode error code
     * @param stringJsonError server response
     */
    private void showErrorDialog(int errorStatusCode, String stringJsonError) {
        String errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);
        // Inflated without a parent because the view is handed to the dialog host through
        // ShowDialogEvent.
        View view = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);

        View Ok = view.findViewById(R.id.title_dialog_ok);
        // In the server-error dialog, OK only hides the dialog and leaves the user on this screen.
        Ok.setOnClickListener(clickedView -> eventBus.post(new HideDialogEvent()));

        eventBus.post(new ShowDialogEvent(view));
    }

    /**
     * Show dialog for internet problem.
     */
    private void showInternetError() {
        View view = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.error_message);
        tvMessage.setText(activity.getString(R.string.internet_error));

        View Ok = view.findViewById(R.id.title_dialog_ok);
        // For the internet error, OK also posts a back event, so the user leaves a screen that has
        // no cities to show.
        Ok.setOnClickListener(clickedView -> {
            eventBus.post(new HideDialogEvent());
            eventBus.post(new AbBackButtonClickEvent());
        });

        eventBus.post(new ShowDialogEvent(view));
    }
}
