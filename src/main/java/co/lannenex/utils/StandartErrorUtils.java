/*
 * Turns failed request errors into user-facing messages: an HttpException has its status and body
 * read, the body parsed by ApiErrorsParser into a message shown in a dialog, and any other failure
 * becomes an internet-error message. Each dialog is inflated from api_error_layout and handed to
 * the activity's event bus in a ShowDialogEvent; its OK button posts a HideDialogEvent, so
 * whatever subscribes on that bus shows and dismisses the view.
 */
package co.lannenex.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.dialog.events.HideDialogEvent;
import co.lannenex.dialog.events.ShowDialogEvent;
import co.lannenex.services.rest.ApiErrorsParser;

import java.io.IOException;

import retrofit2.HttpException;

public class StandartErrorUtils {
    /**
     * This overload reports non-HTTP failures with a bottom toast rather than a dialog.
     */
    public static void requestOnError(Throwable e, BaseActivity activity) {
        if (e instanceof HttpException) {
            try {
                int statusCode = ((HttpException) e).response().code();
                // The error body is a stream that string() consumes, so it is read once here and
                // passed on as text.
                String stringJsonError = ((HttpException) e).response().errorBody().string();
                showErrorDialog(statusCode, stringJsonError, activity);

            } catch (IOException e1) {
                // A body that cannot be read is reported as the connection problem it is.
                e1.printStackTrace();
                UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
            }
        } else {
            UiPopupHelper.showCustomToast(activity, activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
        }
    }

    /**
     * isShowBigPopup is not read; non-HTTP failures and unreadable bodies both go to
     * showInternetError's dialog.
     */
    public static void requestOnError(Throwable e, BaseActivity activity, boolean isShowBigPopup) {
        if (e instanceof HttpException) {
            try {
                int statusCode = ((HttpException) e).response().code();
                String stringJsonError = ((HttpException) e).response().errorBody().string();
                showErrorDialog(statusCode, stringJsonError, activity);
            } catch (IOException e1) {
                e1.printStackTrace();
                showInternetError(activity);
            }
        } else {
            showInternetError(activity);
        }
    }

    public static void showErrorDialog(int errorStatusCode, String stringJsonError, BaseActivity activity) {

        String errorMessage = ApiErrorsParser.parseError(errorStatusCode, stringJsonError);
        // Inflating with a null parent leaves the view unattached until a subscriber of
        // ShowDialogEvent places it.
        View v = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);

        TextView tvMessage = (TextView) v.findViewById(R.id.error_message);
        // An empty message from the parser still shows the dialog, just with blank text.
        tvMessage.setText(errorMessage);

        View Ok = v.findViewById(R.id.title_dialog_ok);

        Ok.setOnClickListener((view) -> {
            activity.getEventBus().post(new HideDialogEvent());
        });

        activity.getEventBus().post(new ShowDialogEvent(v));
    }

    /**
     * Shows the given text as is, with no parsing.
     */
    public static void showErrorDialog(String customError, BaseActivity activity) {

        View v = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);

        TextView tvMessage = (TextView) v.findViewById(R.id.error_message);
        tvMessage.setText(customError);

        View Ok = v.findViewById(R.id.title_dialog_ok);

        Ok.setOnClickListener((view) -> {
            activity.getEventBus().post(new HideDialogEvent());
        });

        activity.getEventBus().post(new ShowDialogEvent(v));
    }


    public static void showInternetError(BaseActivity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.api_error_layout, null);

        TextView tvMessage = (TextView) v.findViewById(R.id.error_message);
        tvMessage.setText(activity.getString(R.string.internet_error));

        View Ok = v.findViewById(R.id.title_dialog_ok);

        Ok.setOnClickListener((view) -> {
            activity.getEventBus().post(new HideDialogEvent());
        });

        activity.getEventBus().post(new ShowDialogEvent(v));
    }
}
