/*
 * Wraps the inflated create-account layout. It looks up each button by id and turns its clicks
 * into RxBinding observables for the presenter, returns the sign-in button widget itself, colours
 * the login prompt in two spans, and toggles the progress bar. Each listener method runs a fresh
 * findViewById, so each call yields a new observable over the same widget.
 */
package co.lannenex.welcome_screens.create_account;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.utils.CustomFontTextView;
import co.lannenex.welcome_screens.registration_screen.CannonballTwitterLoginButton;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class CreateAccountView implements CreateAccContract.View {

  private View rootView;
  private BaseActivity activity;
  private CustomFontTextView loginTv;
  private ProgressBar progressBar;


  public CreateAccountView(BaseActivity activity, View v) {
    this.activity = activity;
    rootView = v;
    initLogInText();
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
  }

  /**
   * Builds the login prompt from the string resource and keeps loginTv in a field, so
   * loginListener can reuse it without another lookup.
   */
  private void initLogInText() {
    loginTv = (CustomFontTextView) rootView.findViewById(R.id.login_tv);
    Spannable text = new SpannableString(activity.getResources().getString(R.string.already_have_an_account));
    // Offsets are fixed: chars 0-23 get black19 and 24-30 get grey. Every translation of
    // already_have_an_account needs at least 31 chars, or setSpan throws.
    text.setSpan( new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.black19)), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
    text.setSpan( new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.grey)), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
    loginTv.setText(text);
  }

  @Override
  public Observable<Void> withEmailListener() {
    // RxBinding's clicks observable installs the widget's click listener when subscribed, so a
    // later subscriber replaces an earlier one on the same widget.
    CustomFontTextView textView = (CustomFontTextView) rootView.findViewById(R.id.create_with_email_text);
    return  RxView.clicks(textView);
  }

  @Override
  public Observable<Void> loginListener() {
    return   RxView.clicks(loginTv);
  }

  @Override
  public Observable<Void> skipListener() {
    CustomFontTextView textView = (CustomFontTextView) rootView.findViewById(R.id.skip_tv);
    return  RxView.clicks(textView);
  }

  /**
   * Returns the widget rather than a click stream, leaving the caller to attach its own callback
   * to it.
   */
  @Override public CannonballTwitterLoginButton getTwitterIV() {
    CannonballTwitterLoginButton twitterIV =(CannonballTwitterLoginButton)rootView.findViewById(R.id.btnTwitterSignIn);
    return twitterIV;

  }

  @Override public Observable<Void> facebookListener() {
    ImageView facebookIV = (ImageView) rootView.findViewById(R.id.btnFacebookSignIn);
    return RxView.clicks(facebookIV);
  }

  @Override public Observable<Void> instagramListener() {
    ImageView twitterIV = (ImageView) rootView.findViewById(R.id.btnInstagramSignIn);
    return RxView.clicks(twitterIV);
  }

  @Override public Observable<Void> googleListener() {
    ImageView googleIV = (ImageView) rootView.findViewById(R.id.btnGoogleSignIn);
    return RxView.clicks(googleIV);
  }

  @Override
  public void showProgress(boolean show) {
    // INVISIBLE keeps the bar's space in the layout, so nothing shifts when it toggles, whereas
    // EnterEmailView uses GONE.
    progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public boolean isProgressBarVisible() {
    // Only VISIBLE counts as shown, so INVISIBLE and GONE both report false.
    return  progressBar.getVisibility() == View.VISIBLE;
  }

}
