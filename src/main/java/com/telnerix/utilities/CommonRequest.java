/*
 * Runs one HTTP GET off the main thread and hands the response body to whichever screens were
 * registered on it. A caller sets the url, a key and one or more receivers (a BaseActivity, a
 * BaseListFragment, a BaseFragment), optionally a progress title, then calls execute. onPreExecute
 * may show a dialog, doInBackground fetches through run, and onPostExecute closes the dialog and
 * either reports a network error or passes the body and key to each receiver that is set.
 */
package com.telnerix.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.mobilemediahub.BaseActivity;
import com.telnerix.mobilemediahub.BaseFragment;
import com.telnerix.mobilemediahub.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CommonRequest extends AsyncTask<String, String, String> {

	/**
	 * Read by doInBackground instead of the execute arguments, so setUrl must be called before
	 * execute.
	 */
	private String url;
	private BaseActivity activity;
	private BaseListFragment listfragment;
	private BaseFragment fragment;
	/**
	 * key goes back unchanged to every callback so a receiver can tell which of its requests
	 * finished; progressTitle only switches the dialog on when non-null, its text is not shown
	 * here.
	 */
	protected String key, progressTitle;
	protected Dialog dialog;
	private boolean finishActivityOnError = false;
	private Activity context;
	ImageButton FollowDrawable;
	ImageButton ibtnAlert;
	String matchid;
	String is3G;
	private Tag_Webservice tag_webservice;

	public CommonRequest(Context _context) {
		// The context must be an Activity instance or this cast throws; it backs the error Toast
		// and is3G_2.
		this.context = (Activity) _context;

	}

	public ImageButton getIbtnAlert() {
		return ibtnAlert;
	}

	public void setIbtnAlert(ImageButton ibtnAlert) {
		this.ibtnAlert = ibtnAlert;
	}

	public ImageButton getFollowDrawable() {
		return FollowDrawable;
	}

	public void setFollowDrawable(ImageButton followDrawable) {
		this.FollowDrawable = followDrawable;
	}

	public String getMatchid() {
		return matchid;
	}

	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}

	public boolean isFinishActivityOnError() {
		return finishActivityOnError;
	}

	public void setFinishActivityOnError(boolean finishActivityOnError) {
		this.finishActivityOnError = finishActivityOnError;
	}

	/**
	 * Closes dialog
	 */
	public void closeDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Closing here keeps the dialog from staying on screen after a cancel, since onPostExecute
		// is not called then.
		closeDialog();
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = "";

		Log.e("do In Background url ", "Request url" + url);
		try {
			response = run(url);
		} catch (IOException e1) {
			// An IOException becomes the string "error", which onPostExecute checks for; a server
			// body that is literally "error" is handled the same way.
			response = "error";
			e1.printStackTrace();
		}

		return response;
	}

	String run(String url_) throws IOException {
		// A new client per call, with connect and read timeouts from WebServices in milliseconds;
		// the request is a plain GET and the whole body is read into one string.
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(WebServices.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS);
		client.setReadTimeout(WebServices.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS);
		Request.Builder builder = new Request.Builder();
		Request request = builder.url(url_).build();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	@Override
	protected void onPreExecute() {

		try {
			if (progressTitle != null) {
				// The dialog is built on the activity field, so setActivity must come before
				// execute when a progress title is set.
				dialog = new CusumDialog(activity);

				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPostExecute(String strResponse) {
		closeDialog();

		Log.v("Result from Webservice", strResponse);

		if (strResponse.contentEquals("error")) {
			Toast.makeText(context, R.string.network_error_message_3g,
					Toast.LENGTH_LONG).show();

			if (isFinishActivityOnError()) {
				activity.finish();
			}

		} else if (isCancelled() == false) {
			// Each of the three receivers is checked on its own, so a request set on both an
			// activity and a fragment delivers to both, while unset ones only log.
			if (activity != null && strResponse != null) {
				activity.onTaskComplete(strResponse, key);
			} else {
				Log.e("CommaonRequest", "activity or key error");
			}
			if (listfragment != null && strResponse != null) {
				listfragment.onTaskComplete(strResponse, key);
			} else {
				Log.e("CommaonRequest", "listfragment or key error");
			}

			if (fragment != null && strResponse != null) {
				// Only the BaseFragment callback also receives the Tag_Webservice set on this
				// request.
				fragment.onTaskComplete(strResponse, key, getTag_webservice());
			} else {
				Log.e("CommaonRequest", "listfragment or key error");
			}

		} else {
			Log.e("CommaonRequest", "Canceled");
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public BaseListFragment getFragment() {
		return listfragment;
	}

	public void setFragment(BaseListFragment fragment) {
		this.listfragment = fragment;
	}

	public void _setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public BaseFragment _getFragment() {
		return this.fragment;
	}

	/**
	 * Whether mobile data is connected or connecting, as Util.is3G_2 tells.
	 */
	public boolean is3G_2() {
		return Util.is3G_2(context);
	}

	public Tag_Webservice getTag_webservice() {
		return tag_webservice;
	}

	public void setTag_webservice(Tag_Webservice tag_webservice) {
		this.tag_webservice = tag_webservice;
	}
}
