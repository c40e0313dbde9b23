/*
 * Defines the two sides of the settings screen. The view turns user actions into Observables and
 * exposes field text through getters. The presenter has one entry point, resume, which subscribes
 * to those streams.
 */
package co.lannenex.feed_screen.settings_screen;

import rx.Observable;

interface SettingsContract {

    interface View {

        Observable<Void> backListener();

        Observable<Void> editNameListener();

        void showProgress(boolean active);

        void changeEditBtn(boolean isEdit);

        String getNewName();

        Observable<String> doneListener();

        void switchViews();

        void initName(String name);

        Observable<Void> logoutListener();

        Observable<Void> saveListener();

        /**
         * Emits the switch's new state; the presenter may set it back through switchSwitchView
         * when saving fails.
         */
        Observable<Boolean> switchNotificationListener();

        Observable<CharSequence> passwordListener();

        Observable<CharSequence> newPassListener();

        Observable<CharSequence> newPassRepListener();

        void showPrevious();

        String getPassword();

        String getNewPassword();

        String getNewPasswordPer();

        void focusSecondPassword();

        void focusFirstPasswordMin();

        void focusSecondPasswordMin();

        void clearPasswords();

        void showPasswordError();

        void showSameWithOldPassError();

        void switchSwitchView(boolean status);
    }

    interface Presenter {

        void resume();

    }

}
