/*
 * Adapts the log_in_fragment layout to the contract. The email field, password field and progress
 * bar are looked up once. Back, log-in and forgot-password clicks are exposed as RxBinding
 * Observables, and the progress bar's visibility is the presenter's busy flag.
 */
package co.lannenex.welcome_screens.log_in_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.R;
import co.lannenex.utils.CustomFontEditText;
import co.lannenex.utils.CustomFontTextView;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

class LogInView implements LogInContract.View {

    private View rootView;
    private CustomFontEditText emailEt;
    private CustomFontEditText passwordEt;
    private ProgressBar progressBar;

    LogInView(View root) {
        rootView = root;
        // The casts require these ids to be CustomFontEditText fields in the layout.
        emailEt = (CustomFontEditText) rootView.findViewById(R.id.etEmail);
        passwordEt = (CustomFontEditText) rootView.findViewById(R.id.etPassword);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public Observable<Void> backListener() {
        return RxView.clicks((ImageView) rootView.findViewById(R.id.backBtn));
    }

    @Override
    public Observable<Void> logInListener() {
        // A new clicks Observable is built per call; the presenter subscribes once, when it is
        // constructed.
        return RxView.clicks((CustomFontTextView) rootView.findViewById(R.id.log_in_btn));
    }

    @Override
    public Observable<Void> forgotPasswordListener() {
        // The forgot-password link is a text view, clicked like a button.
        return RxView.clicks((CustomFontTextView) rootView.findViewById(R.id.forgot_password_tv));
    }

    @Override
    public String getEmail() {
        // The text is returned untrimmed, so spaces count toward the 4-character check.
        return emailEt.getText().toString();
    }

    @Override
    public String getPassword() {
        // The password is passed on exactly as typed.
        return passwordEt.getText().toString();
    }

    @Override
    public void requestFocusToEmail() {
        emailEt.requestFocus();
    }

    @Override
    public void showProgress(boolean isVisible) {
        // GONE also frees the bar's space in the layout.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isProgressBarVisible() {
        // Only VISIBLE counts as busy, so a hidden bar lets the next log-in tap through.
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
