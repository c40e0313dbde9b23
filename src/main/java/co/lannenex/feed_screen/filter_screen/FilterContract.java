/*
 * Splits the filter screen into a view, which renders the list and emits user actions, and a
 * presenter, which resume starts.
 */
package co.lannenex.feed_screen.filter_screen;

import android.support.v4.util.Pair;

import java.util.List;

import rx.Observable;

interface FilterContract {
    interface View{
        void showProgress(boolean isShow);
        void notifyItemSetChanged(int adapterPosition, CategoryDTO categoryDTO);
        void notifyDataSetChanges();
        /**
         * Emits pairs of the category id and the adapter position for each row tap.
         */
        Observable<Pair<Integer,Integer>> categoryUserAction();
        Observable<Void> backLister();

        void initCategoriesRecycler(List<CategoryDTO> listOfCategories);
    }
    interface Presenter{
        void resume();
    }
}
