/*
 * Backs the contact form screen by binding its progress bar and four text fields (name, email,
 * phone, message) once in the constructor and exposing them to a presenter. Field contents are
 * read as strings on demand, and field edits and the send button are turned into RxBinding
 * observables the presenter subscribes to. Validation results come back through the error methods,
 * which put focus and an error marker on the matching field. The shop's contact email and phone
 * are shown in two labels that start out hidden.
 */
package co.lannenex.feed_screen.contact_us_screen;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.utils.CustomFontEditText;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

public class ContactUsView implements ContactUsContract.View {
    private BaseActivity activity;
    private View rootView;
    private CustomFontEditText name, email, etMsg, phone;
    private ProgressBar progressBar;

    /**
     * The root view must already hold the contact layout, because every field is looked up from it
     * here and kept for the life of this object.
     */
    public ContactUsView(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        phone = (CustomFontEditText) rootView.findViewById(R.id.etPhone);
        email =  (CustomFontEditText) rootView.findViewById(R.id.etEmail);
        etMsg =  (CustomFontEditText) rootView.findViewById(R.id.etMsg);
        name =  (CustomFontEditText) rootView.findViewById(R.id.etName);
    }



    @Override
    public Observable<Void> sendClick() {
        // The send button is looked up on each call instead of being cached, so every call wraps
        // the same view in a new click observable.
        TextView sendTv = (TextView) rootView.findViewById(R.id.save);
        return RxView.clicks(sendTv);
    }

    @Override
    public void initEmailAndPhone(String email, String phone) {
        // Both labels are made visible before filling them, and each value gets a fixed "EMAIL: "
        // or "PHONE: " prefix, e.g. "PHONE: 555".
        TextView trendyEmail = (TextView) rootView.findViewById(R.id.trendy_email_tv);
        trendyEmail.setVisibility(View.VISIBLE);
        trendyEmail.setText("EMAIL: " + email);
        TextView trendyPhone = (TextView) rootView.findViewById(R.id.trendy_phone_tv);
        trendyPhone.setVisibility(View.VISIBLE);
        trendyPhone.setText("PHONE: " + phone);
    }

    @Override
    public String getName() {
        // Returns the current text and an empty string when the field is empty; the value is not
        // trimmed, so a field holding only spaces is not empty here.
        return name.getText().toString();
    }

    @Override
    public String getEmail() {
        return email.getText().toString();
    }

    @Override
    public String getPhone() {
        return phone.getText().toString();
    }

    @Override
    public String getMessage() {
        return etMsg.getText().toString();
    }

    @Override
    public void showSomeError() {

    }

    @Override
    public void showProgress(boolean b) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<CharSequence> emailListener() {
        // Emits the field's current text on subscribe and again after each edit, which lets a
        // presenter validate as the user types.
        return RxTextView.textChanges(email);
    }

    @Override
    public Observable<CharSequence> nameListener() {
        return RxTextView.textChanges(name);
    }

    @Override
    public Observable<CharSequence> phoneListener() {
        return RxTextView.textChanges(phone);
    }

    @Override
    public Observable<CharSequence> messageListener() {
        return RxTextView.textChanges(etMsg);
    }

    @Override
    public void showEmailError(String errorString) {
        // Focus is requested first so the error marker appears on the field the user is now
        // editing.
        email.requestFocus();
        email.setError(errorString);
    }

    @Override
    public void showNameEmty(String errorText) {
        name.requestFocus();
        name.setError(errorText);
    }

    @Override
    public void showPhoneEmpty(String errorText) {
        phone.requestFocus();
        phone.setError(errorText);
    }

    @Override
    public void showMsgEmpty(String errorText) {
        etMsg.requestFocus();
        etMsg.setError(errorText);
    }

    @Override
    public void clearETs() {
        // Clears each field's editable buffer in place, which also fires the text-change
        // observables above with empty text.
        email.getText().clear();
        phone.getText().clear();
        name.getText().clear();
        etMsg.getText().clear();
    }
}
