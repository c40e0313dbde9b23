// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity). A click starts
// the sign-in Intent (LOGIN_ACTION) for result with request code 140; whoever answers it (a sign-in
// app, or a test) puts the account's token and secret in the result's extras.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    public static final String LOGIN_ACTION = "com.twitter.sdk.android.core.identity.LOGIN";
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_SECRET = "ts";
    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(view ->
                ((Activity) getContext()).startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE));
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Hands the sign-in result to the callback: a session with the token and secret, or a failure
     * when the sign-in was cancelled or carried no token.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            TwitterAuthToken authToken = new TwitterAuthToken(token, data.getStringExtra(EXTRA_SECRET));
            callback.success(new Result<>(new TwitterSession(authToken)));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
