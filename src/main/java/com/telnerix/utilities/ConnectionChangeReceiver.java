/*
 * Reacts to connectivity broadcasts by recording the active network type in
 * Util.NetworkStatusGlobal and, on mobile data, asking the server whether the connection belongs
 * to the expected operator. A connected Wi-Fi link wins and sets "wifi" with no server call;
 * otherwise a connected mobile link sets "3g" and starts OperatorCheckConnection. That task posts
 * to the check URL in the background and, back on the main thread, keeps "3g" for a "YES" status
 * or saves the status under the "Show3gError" preference and broadcasts an error intent.
 */
package com.telnerix.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import com.telnerix.mobilemediahub.BaseActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	Context _context;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Kept so the inner task can still reach a context for the preference write and broadcast
		// after onReceive returns.
		_context = context;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A device without mobile data or without Wi-Fi gives no info for that type
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean data = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean net = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		System.out.println(data + " net " + net);

		NetworkInfo.State wifinetstate = wifiInfo != null ? wifiInfo.getState() : null;
		NetworkInfo.State datanetstate = mobileInfo != null ? mobileInfo.getState() : null;

		// When neither link is fully connected, including the connecting state,
		// NetworkStatusGlobal keeps its previous value.
		if (wifinetstate == NetworkInfo.State.CONNECTED) {
			// Wifi is connected
			Util.NetworkStatusGlobal = "wifi";

		} else if (datanetstate == NetworkInfo.State.CONNECTED) {

			// Mobile is connected
			Util.NetworkStatusGlobal = "3g";

			String operatorcheckURL = BaseActivity.API + BaseActivity.ClassPHP + "menu=CheckUserNetwork&operator=zong&apk_ver=21";

			Log.e("operatorcheckURL", "operatorcheckURL" + operatorcheckURL);
			new OperatorCheckConnection().execute(operatorcheckURL);

		}

	}

	/**
	 * Asks the server whether the mobile connection belongs to the operator's
	 * network and broadcasts an error otherwise.
	 */
	private class OperatorCheckConnection extends AsyncTask<String, Void, Void> {

		private final HttpClient Client = new DefaultHttpClient();

		private String Content;
		private String Error = null;
		String data = "";
		String status;

		protected void onPreExecute() {

			Log.e("MainURL", "run4");

			try {
				// Builds the request body "&id=1"; setDoOutput below makes the connection send it,
				// which turns the request into a POST.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + String.valueOf(1);

			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}

		}

		protected Void doInBackground(String... urls) {

			Log.e("MainURL", "run5");

			BufferedReader reader = null;

			try {
				URL url = new URL(urls[0]);

				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				wr.write(data);
				wr.flush();
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Every line gets a trailing newline, so Content holds the full body ready for
					// JSON parsing.
					sb.append(line + "\n");
				}
				Content = sb.toString();

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure here leaves Content unset and stores the message, so onPostExecute
				// only logs.
				Error = e.getMessage();

			} finally {

				try {
					reader.close();

				} catch (Exception ex) {

				}
			}
			return null;
		}

		protected void onPostExecute(Void unused) {

			Log.e("MainURL", "run5");

			if (Error != null) {

				Log.e("subscription_subscheck ", Error + "2222222222222222222222222");

			}

			else {

				String OutputData = "";
				try {

					Log.v("Recieved", Content);

					JSONArray jsonMainNode;

					jsonMainNode = new JSONArray(Content);

					jsonMainNode.toString(1);

					int lengthJsonArr = jsonMainNode.length();

					for (int i = 0; i < lengthJsonArr; i++) {

						// status keeps the value from the last object in the array; earlier
						// entries are overwritten.
						String status_ = jsonMainNode.getJSONObject(i).optString("status");

						status = status_.toString();

						Log.e("OutputData", "" + OutputData);

					}

					// The comparison ignores case, so "yes" also counts; any other status,
					// including the empty string optString gives for a missing field, leads to the
					// error broadcast.
					if (status.equalsIgnoreCase("YES")) {

						Util.NetworkStatusGlobal = "3g";

					} else {

						Log.e("Show3gError", "Show3gError");
						Intent intentpr = new Intent("ZongMobileTVShow3gError");
						// Saved before sending so the status is already stored when the intent
						// goes out.
						Util.saveSharedPref(ConnectionChangeReceiver.this._context, "Show3gError", status);

						ConnectionChangeReceiver.this._context.sendBroadcast(intentpr);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

}
