/*
 * Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk), a sign-in and social service
 * that needs the product's app id and calls Facebook's servers. No Facebook server is reached:
 * sharing goes to Android's share chooser (see share.widget.ShareDialog).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
