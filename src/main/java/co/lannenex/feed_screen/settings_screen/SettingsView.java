/*
 * Wraps the settings screen's widgets for its presenter. User actions are exposed as Rx
 * observables: clicks on edit, save, back and logout, text changes in the three password fields,
 * the notification switch, and the keyboard action on the name field. Imperative methods show
 * progress, show field errors, clear inputs and flip the name area between its label and its edit
 * field. All widgets are looked up once in the constructor, except the save, back and logout
 * buttons, which are found again on each listener call.
 */
package co.lannenex.feed_screen.settings_screen;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.utils.CustomFontEditText;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

/**
 * Holds no state of its own beyond widget references; whether the name area is in edit mode is
 * tracked only by which ViewSwitcher child is showing.
 */
public class SettingsView implements SettingsContract.View {

    private ProgressBar progressBar;
    private View rootView;
    private CustomFontEditText password, newPassword, repPassword;
    private BaseActivity activity;
    private EditText nameEt;
    private TextView usernameTv, editNameTv;
    private ViewSwitcher viewSwitcher;
    private Switch switchView;

    public SettingsView(View rootView, BaseActivity activity) {
        this.rootView = rootView;
        this.activity = activity;
        // Widgets must be bound here before any contract method runs, because every method uses
        // the fields directly.
        initView();
    }

    private void initView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        password = (CustomFontEditText) rootView.findViewById(R.id.etPass);
        newPassword = (CustomFontEditText) rootView.findViewById(R.id.etNewPass);
        repPassword = (CustomFontEditText) rootView.findViewById(R.id.etRepPassword);
        nameEt = (EditText) rootView.findViewById(R.id.username_edit_text);
        usernameTv = (TextView) rootView.findViewById(R.id.username);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.my_switcher);
        editNameTv = (TextView) rootView.findViewById(R.id.editBtn);
        switchView = (Switch) rootView.findViewById(R.id.switch_view);
    }

    @Override
    public Observable<Void> editNameListener() {
        return RxView.clicks(editNameTv);
    }

    @Override
    public void switchSwitchView(boolean isChecked) {
        // Changing the checked state fires the switch's checked-change listener, so a programmatic
        // update also reaches a subscriber of switchNotificationListener.
        switchView.setChecked(isChecked);
    }

    @Override
    public Observable<Boolean> switchNotificationListener() {
        // Each subscription installs a new checked-change listener, replacing any earlier one, so
        // only the latest subscriber receives values; unsubscribing does not remove the listener.
        return Observable.create(subscriber -> {
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> subscriber.onNext(isChecked));
        });
    }

    @Override
    public Observable<CharSequence> passwordListener() {
        // RxBinding's textChanges emits the current text as soon as it is subscribed, then one
        // value per edit.
        return RxTextView.textChanges(password);
    }

    @Override
    public Observable<CharSequence> newPassListener() {
        return RxTextView.textChanges(newPassword);
    }

    @Override
    public Observable<CharSequence> newPassRepListener() {
        return RxTextView.textChanges(repPassword);
    }

    @Override
    public Observable<Void> saveListener() {
        // The button is looked up on every call, so each call yields a fresh click stream for the
        // same view.
        TextView save = (TextView) rootView.findViewById(R.id.save);
        return RxView.clicks(save);
    }

    @Override
    public void showProgress(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initName(String name) {
        usernameTv.setText(name);
        nameEt.setText(name);
    }

    @Override
    public Observable<Void> backListener() {
        ImageView back = (ImageView) rootView.findViewById(R.id.backBtn);
        return RxView.clicks(back);
    }

    @Override
    public Observable<Void> logoutListener() {
        View logout = rootView.findViewById(R.id.logout);
        return RxView.clicks(logout);
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    @Override
    public String getNewPasswordPer() {
        return repPassword.getText().toString();
    }

    @Override
    public void showPasswordError() {
        // Focus is requested before setting the error so the error indicator appears on the field
        // the user is moved to.
        password.requestFocus();
        password.setError(activity.getString(R.string.error_short_password));
    }

    @Override
    public void showSameWithOldPassError() {
        newPassword.requestFocus();
        newPassword.setError(activity.getString(R.string.error_same_with_old_password));
    }

    @Override
    public void focusFirstPasswordMin() {
        // Uses the same short-password message as the current-password check, but on the
        // new-password field.
        newPassword.requestFocus();
        newPassword.setError(activity.getString(R.string.error_short_password));
    }

    @Override
    public void focusSecondPasswordMin() {
        repPassword.requestFocus();
        repPassword.setError(activity.getString(R.string.error_short_password));
    }

    @Override
    public void focusSecondPassword() {
        repPassword.requestFocus();
        repPassword.setError(activity.getString(R.string.error_different_password));
    }

    @Override
    public void clearPasswords() {
        // Clears the editable buffers in place rather than setting new text.
        password.getText().clear();
        newPassword.getText().clear();
        repPassword.getText().clear();
    }

    @Override
    public void switchViews() {
        // Moves the switcher to its next child, the edit field in the flow driven by next();
        // calling it twice without showPrevious cycles onward.
        viewSwitcher.showNext();
        editNameTv.requestFocus();
    }

    @Override
    public void changeEditBtn(boolean isEditNow) {
        // Label text is fixed English and not taken from string resources.
        editNameTv.setText(isEditNow ? "Save" : "Edit");
    }

    @Override
    public Observable<String> doneListener() {
        return Observable.create(subscriber -> {
            nameEt.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // Masking with IME_MASK_ACTION strips option flags so only the action code is
                // compared; Done and Next are handled identically, and any other action is
                // ignored.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        next();
                        subscriber.onNext(nameEt.getText().toString());
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        next();
                        subscriber.onNext(nameEt.getText().toString());
                        break;
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the name is emitted.
                return false;
            });
        });
    }

    /**
     * Leaves edit mode before the new name is emitted: the label gets the typed text, the switcher
     * goes back to the label and the button reads Edit again. The progress bar stays visible until
     * the presenter calls showProgress(false).
     */
    private void next() {
        showProgress(true);
        usernameTv.setText(nameEt.getText().toString());
        viewSwitcher.showPrevious();
        changeEditBtn(false);
        activity.hideKeyboard();
    }

    @Override
    public void showPrevious() {
        viewSwitcher.showPrevious();
    }

    @Override
    public String getNewName() {
        // Reading the name also copies it into the label, so callers update the display as a side
        // effect.
        usernameTv.setText(nameEt.getText().toString());
        return nameEt.getText().toString();
    }
}
