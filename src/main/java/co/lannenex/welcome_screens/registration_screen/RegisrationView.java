/*
 * Adapts the registration layout to RegistrationContract.View: form fields and the progress bar
 * are looked up once in the constructor, while each listener method looks up its view again and
 * returns a fresh RxBinding click or text stream. The presenter subscribes to those streams, reads
 * field values through the getters, and reports validation failures through the focus methods.
 * Each focus method moves focus to a field and sets its error text. RxView.clicks installs the
 * view's own click listener on subscription, so only one subscriber per button receives clicks at
 * a time.
 */
package co.lannenex.welcome_screens.registration_screen;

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

public class RegisrationView implements RegistrationContract.View {
    private CustomFontEditText email, fullName, firstPassword, secondPassword;
    private BaseActivity activity;
    private View rootView;
    private ProgressBar progressBar;


    public RegisrationView(BaseActivity activity, View view) {
        this.activity = activity;
        rootView = view;
        email = (CustomFontEditText) rootView.findViewById(R.id.etEmail);
        fullName = (CustomFontEditText) rootView.findViewById(R.id.etFullName);
        firstPassword = (CustomFontEditText) rootView.findViewById(R.id.etPassword);
        secondPassword = (CustomFontEditText) rootView.findViewById(R.id.etRepPassword);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public CannonballTwitterLoginButton getTwitterIV() {
        // The cast requires the view at btnTwitterSignIn to be a CannonballTwitterLoginButton; any
        // other type throws ClassCastException here.
        return (CannonballTwitterLoginButton) rootView.findViewById(R.id.btnTwitterSignIn);
    }

    @Override
    public Observable<Void> facebookListener() {
        ImageView facebookIV = (ImageView) rootView.findViewById(R.id.btnFacebookSignIn);
        return RxView.clicks(facebookIV);
    }

    @Override
    public Observable<Void> instagramListener() {
        ImageView twitterIV = (ImageView) rootView.findViewById(R.id.btnInstagramSignIn);
        return RxView.clicks(twitterIV);
    }

    @Override
    public Observable<Void> googleListener() {
        ImageView googleIV = (ImageView) rootView.findViewById(R.id.btnGoogleSignIn);
        return RxView.clicks(googleIV);
    }

    @Override
    public Observable<Void> backListener() {
        ImageView backImage = (ImageView) rootView.findViewById(R.id.backBtn);
        return RxView.clicks(backImage);
    }

    @Override
    public Observable<Void> privacyListener() {
        CustomFontTextView customFontTextView = ((CustomFontTextView) rootView.findViewById(R.id.privacy_policy_tv));
        return RxView.clicks(customFontTextView);
    }

    @Override
    public void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isProgressBarVisible() {
        // Only VISIBLE counts; both GONE, which showProgress uses, and INVISIBLE return false.
        return progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public Observable<CharSequence> firstPassListener() {
        // textChanges emits the field's current text as soon as it is subscribed, then once per
        // edit.
        return RxTextView.textChanges(firstPassword);
    }

    @Override
    public Observable<CharSequence> secondPassListener() {
        return RxTextView.textChanges(secondPassword);
    }

    @Override
    public String getEmail() {
        // Reads the text at call time, so the result reflects whatever the user has typed so far.
        return email.getText().toString();
    }

    @Override
    public String getName() {
        return fullName.getText().toString();
    }

    @Override
    public String getFirstPassword() {
        return firstPassword.getText().toString();
    }

    @Override
    public String getSecondPassword() {
        return secondPassword.getText().toString();
    }

    @Override
    public void focusFirstPasswordMin() {
        firstPassword.requestFocus();
        // Only displays the message; the eight-character rule itself is checked by the caller.
        firstPassword.setError("The minimum password length is 8 characters.");
    }

    @Override
    public void focusSecondPasswordMin() {
        secondPassword.requestFocus();
        secondPassword.setError("The minimum password length is 8 characters.");
    }

    @Override
    public void focusSecondPassword() {
        secondPassword.requestFocus();
        // Used for a mismatch between the two password fields, so the error is placed on the
        // repeat field.
        secondPassword.setError("Passwords must be the same!");
    }

    @Override
    public void focusEmail() {
        email.requestFocus();
        // Unlike the other focus methods, this message comes from a string resource and can be
        // localised.
        email.setError(activity.getString(R.string.error_incorrect_email));
    }

    @Override
    public void focusFullName() {
        fullName.requestFocus();
        fullName.setError("Empty name!");
    }

    @Override
    public Observable<Void> signUpListener() {
        CustomFontTextView signUp = ((CustomFontTextView) rootView.findViewById(R.id.sing_up_bottom));
        return RxView.clicks(signUp);
    }
}
