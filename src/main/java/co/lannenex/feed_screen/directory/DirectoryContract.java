/*
 * Defines the directory screen's view and presenter contract: the view exposes click streams for
 * letters, the 0-9 button, the two tabs and categories, plus tab state and list setup.
 */
package co.lannenex.feed_screen.directory;

import android.support.v4.util.Pair;

import co.lannenex.feed_screen.filter_screen.CategoryMainDto;

import rx.Observable;

public interface DirectoryContract {


    interface View {
        Observable<String> onClickUserAction();

        Observable<Void> numberListener();

        Observable<Void> azListener();

        Observable<Void> categoryListener();

        void setDirectoryChecked(boolean isChecked);

        void initLettersRecycler();

        void initCategories(CategoryMainDto dataDirectory);

        /**
         * Pairs are read by the presenter as the category id in first, sent to the article
         * request, and the position in the loaded category list in second, used for the result
         * title.
         */
        Observable<Pair<Integer, Integer>> categoryUserAction();

        /**
         * Lets the presenter restore whichever tab, letters or categories, was showing last.
         */
        boolean isAZVisible();

        void showProgress(boolean isVisible);
    }

    interface Presenter {

        void resume();
    }
}
