/*
 * Carries the request code, result code and result Intent of a Twitter login callback as one
 * object, logging each construction.
 */
package co.lannenex.welcome_screens.socials_managers.twitter;

import android.content.Intent;
import android.util.Log;

public class TwitterLoginResultEvent {
	public int requestCode, resultCode;
	public Intent data;

	public TwitterLoginResultEvent(int requestCode, int resultCode,
			Intent data) {
		Log.d("Twitter Events", "Post event constructor");
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}
}
