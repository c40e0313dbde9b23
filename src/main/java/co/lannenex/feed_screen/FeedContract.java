/*
 * Pairs the feed presenter's start and stop with the view's menu clicks, back handling and drawer
 * closing.
 */
package co.lannenex.feed_screen;

import rx.Observable;

interface FeedContract {

    interface Presenter {
        void start();

        void stop();
    }

    interface View {

        Observable<Void> menuClickListener();

        void onBackPressed();

        void closeDrawerLayout();
    }
}
