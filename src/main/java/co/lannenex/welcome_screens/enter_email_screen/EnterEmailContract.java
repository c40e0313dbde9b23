/*
 * Pairs the email-entry view's back, send and text-change streams, email getter and focus call
 * with a presenter interface that declares no methods.
 */
package co.lannenex.welcome_screens.enter_email_screen;

import co.lannenex.utils.ProgressView;

import rx.Observable;

 interface EnterEmailContract {

  interface View extends ProgressView{
     Observable<Void> backListener();
     Observable<Void> sendBtnListener();
     Observable<CharSequence> editTextListener();
     void requestFocusToEmail();
     String getEmail();
    }

  interface Presenter {
  }
}
