/*
 * Drives the contact form. On construction it fetches contact info from MainModel and shows it; on
 * resume it wires the send button and four field validators. The validators run once typing pauses
 * for two seconds and only show errors. The send path re-checks every field in a fixed order,
 * reports just the first failure, and otherwise posts the form through MainModel.contactUs. When a
 * post completes or fails, the send listener is subscribed again.
 */
package co.lannenex.feed_screen.contact_us_screen;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.contact_us_screen.dtos.ContactInfoDto;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.welcome_screens.AuthModel;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ContactUsPresenter implements ContactUsContract.Presenter{
    private BaseActivity activity;
    private ContactUsContract.View view;
    private EventBus eventBus;
    private MainModel mainModel;

    public ContactUsPresenter(BaseActivity activity, ContactUsContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        // Loading starts in the constructor rather than in resume, so the contact-info request
        // begins as soon as the fragment builds the presenter.
        initContacts();
    }

    private void initContacts() {
        // Progress is turned off by whichever of onNext, onCompleted or onError fires, so it is
        // hidden on both success and failure.
        view.showProgress(true);
        mainModel.getContactInfo().subscribe(
                new Subscriber<ContactInfoDto>() {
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
                    public void onNext(ContactInfoDto contactInfoDto) {
                        view.showProgress(false);
                        view.initEmailAndPhone(contactInfoDto.getEmail(), contactInfoDto.getPhone());
                    }
                });
    }

    @Override
    public void resume() {
        initSendListener();
        // skip(1) drops the first value each stream emits, so that value raises no error.
        // debounce(2000 ms) passes a value only after two seconds with no newer one: typing "jo"
        // and then pausing checks "jo" once. debounce emits on RxJava's computation scheduler by
        // default, so observeOn returns to the main thread before the view is touched.
        view.emailListener()
                .skip(1)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emailValidation -> {
                    if (emailValidation.toString().isEmpty()) {
                        view.showEmailError(activity.getString(R.string.error_empty_field));
                    } else if (emailValidation.toString().length() < 4 ||
                            !AuthModel.isEmailValid(emailValidation.toString())) {
                        view.showEmailError(activity.getString(R.string.error_incorrect_email));
                    } else if (emailValidation.toString().length() > 254) {
                    view.showEmailError(activity.getString(R.string.max_email_l_string));
                }                });


        view.nameListener()
                .skip(1)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nameValidation -> {
                    if (nameValidation.toString().isEmpty()) {
                            view.showNameEmty(activity.getString(R.string.error_empty_field));
                        } else if (nameValidation.toString().length() == 1) {
                            view.showNameEmty(activity.getString(R.string.error_name_length));
                        }
                        else if (nameValidation.toString().length() > 100) {
                            view.showNameEmty(activity.getString(R.string.max_name_l_string));
                        }
                });

        view.phoneListener()
                .skip(1)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneValidation -> {
                    if (phoneValidation.toString().isEmpty()) {
                        view.showPhoneEmpty(activity.getString(R.string.error_empty_field));
                    } else if (phoneValidation.toString().length() < 5) {
                        view.showPhoneEmpty(activity.getString(R.string.error_min_phone));
                    } else
                    if (phoneValidation.toString().length() > 20) {
                        view.showPhoneEmpty(activity.getString(R.string.max_phone_l_string));
                    }
                });

        view.messageListener()
                .skip(1)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageValidation -> {
                    if (messageValidation.toString().isEmpty()) {
                        view.showMsgEmpty(activity.getString(R.string.error_empty_field));
                    } else if (messageValidation.toString().length() < 5) {
                        view.showMsgEmpty(activity.getString(R.string.error_min_msg));
                    }else if (messageValidation.toString().length() > 500) {
                        view.showMsgEmpty(activity.getString(R.string.max_msg_l_string));
                    }
                });
    }

    /**
     * Subscribes to sendClick on every call. It is called from resume and again after each post
     * finishes or fails, and no subscription is kept for later disposal.
     */
    private void initSendListener() {

        view.sendClick().subscribe(action -> {
            tryToSend();
        });

    }

    /**
     * Values are read from the view once, at click time, not taken from the debounced streams, so
     * a send is validated even before any debounce has fired.
     */
    private void tryToSend() {
        final String email= view.getEmail();
        final String fullName = view.getName();
        final String phone = view.getPhone();
        final String msg = view.getMessage();

            // Checks run name, then email, then phone, then message, with the same limits as the
            // live validators, and only the first failure is shown. For example, name "A" with an
            // empty email shows just the name-length error.
            if (fullName.isEmpty()) {
                view.showNameEmty(activity.getString(R.string.error_empty_field));
            } else if (fullName.length() == 1) {
                view.showNameEmty(activity.getString(R.string.error_name_length));
            }
            else if (fullName.length() > 100) {
                view.showNameEmty(activity.getString(R.string.max_name_l_string));
            }else if (email.isEmpty()) {
        view.showEmailError(activity.getString(R.string.error_empty_field));
    } else if (email.length() < 4 ||
                !AuthModel.isEmailValid(email)) {
            view.showEmailError(activity.getString(R.string.error_incorrect_email));
        } else if (email.length() > 254) {
                view.showEmailError(activity.getString(R.string.max_email_l_string));
            }
            else if (phone.isEmpty()) {
                view.showPhoneEmpty(activity.getString(R.string.error_empty_field));
            } else if (phone.length() < 5) {
                view.showPhoneEmpty(activity.getString(R.string.error_min_phone));
            }else if (phone.length() > 20) {
                view.showPhoneEmpty(activity.getString(R.string.max_phone_l_string));
            }
            else if (msg.isEmpty()) {
                view.showMsgEmpty(activity.getString(R.string.error_empty_field));
            } else if (msg.length() < 5) {
                view.showMsgEmpty(activity.getString(R.string.error_min_msg));
            } else if (msg.length() > 500) {
                view.showMsgEmpty(activity.getString(R.string.max_msg_l_string));
            }   else {
                view.showProgress(true);
                // The arguments go in the order phone, message, name, email.
                mainModel.contactUs(phone,msg,fullName, email).subscribe(
                    new Subscriber<DetailDTO>() {
                        @Override
                        public void onCompleted() {
                            view.showProgress(false);
                            // The send listener is subscribed again once the request finishes, in
                            // addition to the subscription made in resume.
                            initSendListener();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showProgress(false);
                            StandartErrorUtils.requestOnError(e, activity, true);
                            initSendListener();
                        }

                        @Override
                        public void onNext(DetailDTO detailDTO) {
                            view.showProgress(false);
                            view.clearETs();
                            UiPopupHelper.showCustomToast(activity,detailDTO.getDetail());
                            // After a successful post, the fields are cleared, the response's
                            // detail text is shown as a toast, and navigation moves to the GUIDE
                            // screen as a fragment.
                            activity.getNavigationController().navigateTo(Screen.GUIDE, ScreenType.FRAGMENT);
                        }
                    });
        }
    }

        private void turnOffListeners(){
        view.sendClick().subscribe(action -> {

        });
            view.emailListener().subscribe(emailValidation -> {

            });

            view.nameListener().subscribe(nameValidation -> {

            });

            view.phoneListener().subscribe(phoneValidation -> {

            });

            view.messageListener().subscribe(messageValidation -> {

            });
        }
    }
