/*
 * Adapts the forgot_password layout to the contract. The email field and progress bar are looked
 * up once. Back and reset clicks are exposed as RxBinding Observables, and the progress bar's
 * visibility serves as the presenter's busy state.
 */
package co.lannenex.welcome_screens.forgot_password_screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lannenex.R;
import co.lannenex.utils.CustomFontEditText;
import co.lannenex.utils.CustomFontTextView;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

class ForgotPasswordView implements ForgotPasswordContract.View {

    private View rootView;
    private CustomFontEditText emailEt;
    private ProgressBar progressBar;

    ForgotPasswordView(View root) {
        rootView = root;
        emailEt = (CustomFontEditText) rootView.findViewById(R.id.etEmail);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public Observable<Void> backListener() {
        // Each call builds a new clicks Observable; the presenter subscribes once, when it is
        // constructed.
        return RxView.clicks((ImageView) rootView.findViewById(R.id.backBtn));
    }

    @Override
    public Observable<Void> resetListener() {
        return RxView.clicks((CustomFontTextView) rootView.findViewById(R.id.reset_btn));
    }

    @Override
    public String getEmail() {
        // The text is returned untrimmed, so spaces count toward the presenter's length check.
        return emailEt.getText().toString();
    }

    @Override
    public void requestFocusToEmail() {
        emailEt.requestFocus();
    }

    @Override
    public void showProgress(boolean isVisible) {
        // GONE also removes the bar from the layout.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isProgressBarVisible() {
        // Only VISIBLE counts as busy; INVISIBLE would read as idle.
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
