/*
 * Stand-in for the Facebook SDK's ShareDialog (see com.facebook.FacebookSdk). It reaches no
 * Facebook server: show() hands the title and link to Android's share chooser (ACTION_SEND), and
 * reports an error to the registered callback when nothing can take the share.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		send.putExtra(Intent.EXTRA_TEXT, content.getContentDescription() + " " + content.getContentUrl());
		try {
			activity.startActivity(Intent.createChooser(send, content.getContentTitle()));
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(new FacebookException(e.getMessage()));
			}
		}
	}
}
