/*
 * Drives the settings screen: it loads the user's name and notification setting when built, then
 * wires the view's click, switch and text streams to server calls through the main and auth
 * models. Construction starts both loads and shows progress. resume must run afterwards to
 * subscribe to user actions, and it may run repeatedly because the text checks are cleared first.
 * Results are stored with Hawk under the user name and notification keys, and those stored values
 * are the fallback when a load fails. A successful rename is broadcast as a NameChangedEvent on
 * the activity's event bus.
 */
package co.lannenex.feed_screen.settings_screen;

import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.settings_screen.dto.NotificationSettingsDto;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.navigation.events.AbBackButtonClickEvent;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserNameDto;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.utils.WorkWithUserInfo;
import co.lannenex.welcome_screens.AuthModel;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SettingsPresenter implements SettingsContract.Presenter {

    SettingsContract.View view;
    BaseActivity activity;
    private MainModel mailRestModel;
    private AuthModel authModel;
    private EventBus eventBus;
    /**
     * True while the name field is in edit mode; the edit button toggles it and every outcome of
     * changeName resets it.
     */
    private boolean isEditText = false;
    /**
     * Holds only the three password text checks, so resume can drop them before subscribing again;
     * the other subscriptions are not tracked here.
     */
    private final CompositeSubscription textSubscriptions = new CompositeSubscription();

    public SettingsPresenter(BaseActivity activity, SettingsContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        mailRestModel = TrendyListApp.getInstance().getModelService().getMainModel();
        authModel = TrendyListApp.getInstance().getModelService().getAuthModel();
        // Shown once here; initName and initSwitch each hide it when their request reports, so it
        // stays until either of them returns.
        view.showProgress(true);
        initName();
        initSwitch();
    }

    private void initSwitch() {

        // The settings request waits for OneSignal to supply the device's user id, which keys the
        // notification settings lookup.
        OneSignal.idsAvailable((userId, registrationId) ->
                authModel.getNotificationSettings(userId)
                        .subscribe(new Subscriber<NotificationSettingsDto>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showProgress(false);
                                StandartErrorUtils.requestOnError(e, activity, true);
                                // On failure the switch falls back to the last value saved by
                                // changeNotificationMode, or to on when none was saved.
                                view.switchSwitchView(Hawk.get(Constants.IS_ALLOWED_NOTIFICATION, true));
                            }

                            @Override
                            public void onNext(NotificationSettingsDto notificationSettingsDto) {
                                view.switchSwitchView(notificationSettingsDto.isAllowedToNotify());
                                view.showProgress(false);
                            }
                        })
        );
    }

    private void initName() {
        view.showProgress(true);
        mailRestModel.getUserName()
                .subscribe(new Subscriber<UserNameDto>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        StandartErrorUtils.requestOnError(e, activity, true);
                        // Falls back to the name stored by the last successful rename, or to the
                        // placeholder when none is stored.
                        view.initName(Hawk.get(Constants.USER_NAME, "Your Name"));
                    }

                    @Override
                    public void onNext(UserNameDto userNameDto) {
                        view.showProgress(false);
                        // An empty full name from the server shows the same placeholder as the
                        // offline fallback.
                        view.initName(userNameDto.getFullName().isEmpty() ? "Your Name" : userNameDto.getFullName());

                    }
                });
    }

    /**
     * Each call subscribes to every view stream again. It runs on each resume and again after a
     * successful password change. Click listeners replace the earlier ones; the earlier text
     * checks are dropped here.
     */
    @Override
    public void resume() {
        textSubscriptions.clear();

        view.saveListener()
                .subscribe(aVoid -> tryToSaveNewPassword());

        view.switchNotificationListener()
                .subscribe(this::changeNotificationMode);

        view.backListener()
                .subscribe(aVoid -> {
                    // Back navigation is left to whatever listens on the event bus for this event.
                    eventBus.post(new AbBackButtonClickEvent());
                });

        view.logoutListener()
                .subscribe(aVoid -> {
                    view.showProgress(true);
                    // Local user data is removed first, then the device is registered with
                    // notifications off. Navigation to the welcome screen happens at once without
                    // waiting for that request, whose errors only go to the error helper.
                    WorkWithUserInfo.deleteUserInfo();
                    OneSignal.idsAvailable((userId, registrationId) ->
                            authModel.registerUserDevice(userId, false)
                                    .subscribe(new Subscriber<DetailDTO>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            StandartErrorUtils.requestOnError(e, activity);
                                        }

                                        @Override
                                        public void onNext(DetailDTO detailDTO) {

                                        }
                                    })
                    );
                    activity.getNavigationController().navigateTo(Screen.WELCOME, ScreenType.ACTIVITY);
                    view.showProgress(false);
                });

        // skip(1) ignores the first emission, and debounce waits for 2 s without typing: typing
        // "a" then "ab" within 2 s yields one check, on "ab", 2 s after the last key. debounce
        // emits on a background scheduler, so observeOn moves the view calls back to the main
        // thread.
        textSubscriptions.add(view.passwordListener()
                .skip(1)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    // Checks run only when at least one of the three fields has text, so an
                    // untouched form shows no errors; then an emptied current-password field
                    // raises the error.
                    if (!view.getPassword().isEmpty() || !view.getNewPassword().isEmpty()
                            || !view.getNewPasswordPer().isEmpty()) {
                        if (input.toString().isEmpty())
                            view.showPasswordError();
                    }
                }));

        // The new-password and repeat fields skip their first two emissions, then run the ordered
        // checks of comparePasswords after 2 s of quiet.
        textSubscriptions.add(view.newPassListener()
                .skip(2)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    if (!view.getPassword().isEmpty() || !view.getNewPassword().isEmpty()
                            || !view.getNewPasswordPer().isEmpty())
                        comparePasswords();
                }));

        textSubscriptions.add(view.newPassRepListener()
                .skip(2)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    if (!view.getPassword().isEmpty() || !view.getNewPassword().isEmpty()
                            || !view.getNewPasswordPer().isEmpty())
                        comparePasswords();
                }));

        view.editNameListener()
                .subscribe(ignored -> {
                    // The first click enters edit mode and also listens for the keyboard done
                    // action; the second click saves the typed name and restores the previous
                    // views.
                    if (!isEditText) {
                        isEditText = true;
                        view.changeEditBtn(true);

                        startEditName();

                    } else {
                        view.changeEditBtn(false);
                        view.showProgress(true);
                        changeName(view.getNewName());
                        isEditText = false;
                        view.showPrevious();
                    }
                });
    }

    /**
     * Sends the switch state as the device registration flag once OneSignal supplies the user id.
     * Only a success stores it in Hawk, which initSwitch reads when its own load fails. A failure
     * flips the switch back to the opposite state: turning it on and failing leaves it off.
     */
    final void changeNotificationMode(Boolean aBoolean) {
        OneSignal.idsAvailable((userId, registrationId) ->
                authModel.registerUserDevice(userId, aBoolean)
                        .subscribe(new Subscriber<DetailDTO>() {
                            @Override
                            public void onCompleted() {
                                Timber.d("onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.switchSwitchView(!aBoolean);
                                StandartErrorUtils.requestOnError(e, activity);
                            }

                            @Override
                            public void onNext(DetailDTO detailDTO) {
                                Timber.d("onNext");
                                Hawk.put(Constants.IS_ALLOWED_NOTIFICATION, aBoolean);
                            }
                        })
        );
    }

    /**
     * Switches to the editing views and saves whatever name the done action emits, through the
     * same changeName path as the edit button.
     */
    private void startEditName() {

        view.switchViews();

        view.doneListener()
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        changeName(s);
                    }
                });
    }

    /**
     * Sends the new name; every outcome hides progress and leaves edit mode. On success the full
     * name returned by the server, not the typed one, is stored in Hawk and posted as a
     * NameChangedEvent.
     */
    private void changeName(String name) {
        mailRestModel.changeName(name)
                .subscribe(new Subscriber<UserNameDto>() {
                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                        isEditText = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        isEditText = false;
                        StandartErrorUtils.requestOnError(e, activity, true);
                    }

                    @Override
                    public void onNext(UserNameDto userNameDto) {
                        view.showProgress(false);
                        isEditText = false;
                        Hawk.put(Constants.USER_NAME, userNameDto.getFullName());
                        activity.getEventBus().post(new NameChangedEvent(userNameDto.getFullName()));
                    }
                });
    }

    /**
     * Checks run in order and only the first failure is reported: a short new password, then a
     * short repeat, then a new password equal to the current one, then a mismatch. For example,
     * current "abcd1234" with new and repeat also "abcd1234", all meeting the minimum length,
     * shows only the same-as-old error.
     */
    private void comparePasswords() {

        String pass = view.getPassword();
        String newPass = view.getNewPassword();
        String newPassPer = view.getNewPasswordPer();

        if (newPass.length() < Constants.MIN_PASSWORD_LENGTH)
            view.focusFirstPasswordMin();
        else if (newPassPer.length() < Constants.MIN_PASSWORD_LENGTH)
            view.focusSecondPasswordMin();
        else if (pass.equals(newPass))
            view.showSameWithOldPassError();
        else if (!newPass.equals(newPassPer))
            view.focusSecondPassword();
    }

    /**
     * Runs the same ordered checks as comparePasswords but returns true only when all of them
     * pass.
     */
    private boolean comparePasswords(boolean isCheck) {

        boolean change = false;
        String pass = view.getPassword();
        String newPass = view.getNewPassword();
        String newPassPer = view.getNewPasswordPer();

        if (newPass.length() < Constants.MIN_PASSWORD_LENGTH)
            view.focusFirstPasswordMin();
        else if (newPassPer.length() < Constants.MIN_PASSWORD_LENGTH)
            view.focusSecondPasswordMin();
        else if (pass.equals(newPass))
            view.showSameWithOldPassError();
        else if (!newPass.equals(newPassPer))
            view.focusSecondPassword();
        else
            change = true;

        return change;
    }

    /**
     * The current password must meet the minimum length before the new ones are checked; a change
     * is requested only when every check passes.
     */
    private void tryToSaveNewPassword() {

        if (view.getPassword().length() < Constants.MIN_PASSWORD_LENGTH)
            view.showPasswordError();
        else if (comparePasswords(false)) {
            view.showProgress(true);
            mailRestModel.changePassword(view.getPassword(), view.getNewPassword(), view.getNewPasswordPer())
                    .subscribe(new Subscriber<DetailDTO>() {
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
                        public void onNext(DetailDTO detailDTO) {
                            view.showProgress(false);
                            // The fields are emptied before resume subscribes again, and the
                            // server's detail message is shown as a toast at the bottom.
                            view.clearPasswords();
                            resume();
                            UiPopupHelper.showCustomToast(activity,detailDTO.getDetail(), Gravity.BOTTOM);
                        }
                    });
        }

    }

}
