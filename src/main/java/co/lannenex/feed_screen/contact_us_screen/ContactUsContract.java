/*
 * Declares the contact-form pairing. The presenter is driven only through resume. The view
 * supplies text-change streams for the email, name, phone and message fields plus a send-click
 * stream, returns the current field values, and shows per-field errors, a generic error and a
 * progress state.
 */
package co.lannenex.feed_screen.contact_us_screen;

import rx.Observable;

interface ContactUsContract {
    interface Presenter {
        void resume();
    }

    interface View{
        void initEmailAndPhone(String email, String phone);
        Observable<Void> sendClick();
        Observable<CharSequence> emailListener();
        Observable<CharSequence> nameListener();
        Observable<CharSequence> phoneListener();
        Observable<CharSequence> messageListener();
        void showEmailError(String error);
        void showNameEmty(String error);
        void showPhoneEmpty(String error);
        void showMsgEmpty(String error);
        void clearETs();
        String getEmail();
        String getName();
        String getPhone();
        String getMessage();
        void showSomeError();
        void showProgress(boolean isProgressVisible);

    }
}
