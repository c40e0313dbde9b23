/*
 * Loads all categories, builds the checkable filter list and turns taps into saved filter
 * settings. On resume it forwards back taps to the event bus and fetches categories. Each result
 * rebuilds listOfCategories with the all-categories row at index 0, subscribes to row taps and
 * hands the list to the view. Taps go to changedFilter, which flips checked flags on the shared
 * CategoryDTO objects and refreshes the affected rows. It also writes the mode, the label and the
 * chosen ids to Hawk, where the next load reads them back.
 */
package co.lannenex.feed_screen.filter_screen;

import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.ApiErrorsParser;
import co.lannenex.utils.StandartErrorUtils;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class FilterPresenter implements FilterContract.Presenter {
    /**
     * Guard that ignores a tap arriving while another is still being applied.
     */
    private boolean isCanChangedFilter = true;
    private BaseActivity activity;
    private FilterContract.View view;
    private MainModel mainModel;
    private EventBus eventBus;
    /**
     * Index 0 holds the all-categories row; the downloaded categories follow from index 1 in their
     * received order.
     */
    private List<CategoryDTO> listOfCategories;

    public FilterPresenter(BaseActivity activity, FilterContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
    }

    @Override
    public void resume() {

        // Back taps are posted as an AbBackButtonClickEvent for whatever handles navigation on the
        // bus.
        view.backLister().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                eventBus.post(new AbBackButtonClickEvent());
            }
        });
        downloadCategories();
    }

    private void downloadCategories() {
        // The progress indicator is hidden in onNext and in onError, not in onCompleted.
        view.showProgress(true);
        mainModel.getAllCategories().subscribe(new Subscriber<CategoryMainDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showProgress(false);
                // Error display is left to StandartErrorUtils, using the activity.
                StandartErrorUtils.requestOnError(e, activity, true);
            }

            @Override
            public void onNext(CategoryMainDto categoryDTOs) {
                view.showProgress(false);
                initCategoriesList(categoryDTOs);

            }
        });
    }

    private void initCategoriesList(CategoryMainDto categoryDTOs) {
        // Reads the mode saved by an earlier changedFilter, defaulting to ALL when nothing has
        // been stored yet.
        CategoryDTO.TypeOfFilter typeOfFilter = Hawk.get(Constants.FILTER_MODE, CategoryDTO.TypeOfFilter.ALL);

        List<CategoryDTO> list = new ArrayList<>();
        if (typeOfFilter == CategoryDTO.TypeOfFilter.ALL) {
            // In ALL mode only the all-categories row starts checked, and every downloaded
            // category is reset to unchecked CUSTOM.
            list.add(new CategoryDTO(activity.getString(R.string.all_categories), "", Constants.ALL_CATEGORIES_KEY, "", CategoryDTO.TypeOfFilter.ALL, true));
            for (int i = 0; i < categoryDTOs.getList().size(); i++) {
                CategoryDTO categoryDTO = categoryDTOs.getList().get(i);
                categoryDTO.setChecked(false);
                categoryDTO.setTypeOfFilter(CategoryDTO.TypeOfFilter.CUSTOM);
                list.add(categoryDTO);
            }
        } else {
            list.add(new CategoryDTO(activity.getString(R.string.all_categories), "", Constants.ALL_CATEGORIES_KEY, "", CategoryDTO.TypeOfFilter.ALL, false));

            // These are the ids saved by changedFilter in CUSTOM mode, and a category is checked
            // when its id is in this list. For example, saved ids [3, 7] with downloaded ids 1, 3
            // and 7 check the last two rows.
            List<Integer> idsList=Hawk.get(Constants.FILTER_CUSTOM_LIST);

            for (int i = 0; i < categoryDTOs.getList().size(); i++) {
                CategoryDTO categoryDTO = categoryDTOs.getList().get(i);
                if (idsList.contains(categoryDTO.getId())) {
                    categoryDTO.setChecked(true);
                }else{
                    categoryDTO.setChecked(false);
                }
                categoryDTO.setTypeOfFilter(CategoryDTO.TypeOfFilter.CUSTOM);
                list.add(categoryDTO);
            }
        }
        listOfCategories = list;
        // Subscribes to taps before the view receives the list.
        setupActions();
        view.initCategoriesRecycler(listOfCategories);
    }

    private void setupActions() {
        view.categoryUserAction().subscribe(new Action1<Pair<Integer,Integer>>() {
            @Override
            public void call(Pair<Integer,Integer> position) {
                changedFilter(position);
            }
        });
    }

    final void changedFilter(Pair<Integer,Integer> position) {
        if (isCanChangedFilter) {
            isCanChangedFilter = false;
            // On a tap on a real category, flip that row. Then recompute the all row so it is
            // checked exactly when no real category remains checked.
            if (position.first != Constants.ALL_CATEGORIES_KEY) {
                listOfCategories.get(position.second).setChecked(!listOfCategories.get(position.second).isChecked());

                // For example, with rows all, A and B and only A checked, tapping A unchecks it.
                // The loop then finds nothing checked, so b stays true and the all row becomes
                // checked.
                boolean b = true;
                for (int i = 1; i < listOfCategories.size(); i++) {
                    if (listOfCategories.get(i).isChecked()) {
                        b = false;
                        break;
                    }
                }
                listOfCategories.get(0).setChecked(b);
                // Only the all row and the tapped row changed, so only those two are refreshed.
                view.notifyItemSetChanged(0, listOfCategories.get(0));
                view.notifyItemSetChanged(position.second, listOfCategories.get(position.second));

                // When b is true, saves ALL mode and the all-categories label. Otherwise it saves
                // CUSTOM mode, the first checked name in list order as the label, and the ids of
                // every checked row.
                if (b) {
                    Hawk.put(Constants.FILTER_MODE, CategoryDTO.TypeOfFilter.ALL);
                    Hawk.put(Constants.CATEGORY_KEY,activity.getString(R.string.all_categories));
                } else {
                    Hawk.put(Constants.FILTER_MODE, CategoryDTO.TypeOfFilter.CUSTOM);
                    List<Integer> idsList = new ArrayList<>();
                    boolean isFirst=true;
                    for (int i = 1; i < listOfCategories.size(); i++) {
                        if (listOfCategories.get(i).isChecked()) {
                            if(isFirst){
                                isFirst=false;
                                Hawk.put(Constants.CATEGORY_KEY,listOfCategories.get(i).getName());

                            }
                            idsList.add(listOfCategories.get(i).getId());
                        }
                    }


                    // initCategoriesList reads this back on the next load to restore the checks.
                    Hawk.put(Constants.FILTER_CUSTOM_LIST, idsList);
                }

            } else {
                // Tapping the all row while it is already checked changes nothing. Otherwise every
                // real category is cleared, the tapped row is checked, the whole list is rebound,
                // and ALL mode is saved.
                if (listOfCategories.get(0).isChecked()) {
                } else {
                    for (int i = 1; i < listOfCategories.size(); i++) {
                        listOfCategories.get(i).setChecked(false);
                    }
                    listOfCategories.get(position.second).setChecked(true);
                    view.notifyDataSetChanges();
                    Hawk.put(Constants.FILTER_MODE, CategoryDTO.TypeOfFilter.ALL);
                    Hawk.put(Constants.CATEGORY_KEY,activity.getString(R.string.all_categories));
                }
            }

            // The guard is reopened only here, after all the state above has been written.
            isCanChangedFilter = true;
        }
    }

    /**
     * Builds an error dialog from the API status code and JSON body and shows it through the bus.
     * Its OK button posts HideDialogEvent to close the dialog.
     */
    private void showErrorDialog(int errorStatusCode, String stringJsonError) {
        String errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);
        LayoutInflater inflate = LayoutInflater.from(activity);
        View view = inflate.inflate(R.layout.api_error_layout, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.error_message);
        tvMessage.setText(errorMessage);
        View Ok = view.findViewById(R.id.title_dialog_ok);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new HideDialogEvent());
            }
        });
        eventBus.post(new ShowDialogEvent(view));
    }
}
