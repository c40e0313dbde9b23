/*
 * Wraps the email-entry layout. It caches the email field and progress bar at construction and
 * looks up the back and send widgets on each call. It turns their clicks, and the field's text
 * changes, into RxBinding observables.
 */
package co.lannenex.welcome_screens.enter_email_screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.utils.CustomFontEditText;
import co.lannenex.utils.CustomFontTextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

class EnterEmailView implements EnterEmailContract.View {

  private BaseActivity activity;
  private View rootView;
  private CustomFontEditText emailEt;
  private ProgressBar progressBar;


  public EnterEmailView(BaseActivity activity, View root) {
    this.activity = activity;
    this.rootView = root;
    initView(rootView);
  }

  private void initView(View rootView) {
    emailEt = (CustomFontEditText) rootView.findViewById(R.id.etEmail);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
  }

  @Override
  public Observable<Void> backListener() {
    ImageView imageView = (ImageView) rootView.findViewById(R.id.backBtn);
    return RxView.clicks(imageView);
  }

  @Override
  public Observable<Void> sendBtnListener() {
    CustomFontTextView sendText = (CustomFontTextView) rootView.findViewById(R.id.complete);
    return RxView.clicks(sendText);
  }

  @Override
  public Observable<CharSequence> editTextListener() {
    // Emits the field's current text when subscribed, then again after each edit.
    return RxTextView.textChanges(emailEt);
  }

  @Override
  public void requestFocusToEmail() {
    emailEt.requestFocus();
  }

  @Override
  public String getEmail() {
    // Returns the raw text without trimming, so surrounding spaces count toward the presenter's
    // length and format checks.
    return emailEt.getText().toString();
  }

  @Override
  public void showProgress(boolean isVisible) {
    // GONE removes the bar from layout, so neighbouring views can shift when it toggles.
    progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }


  @Override
  public boolean isProgressBarVisible() {
    return  progressBar.getVisibility() == View.VISIBLE;
  }

}
