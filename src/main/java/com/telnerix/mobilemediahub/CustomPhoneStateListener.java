/*
 * Watches mobile data connection changes and, once data has come back steadily after a drop, asks
 * the server whether the user's network qualifies. onDataConnectionStateChanged counts drops and
 * consecutive connects, and on the third connect after a drop it starts OperatorCheckConnection.
 * That task posts a small form body to the check URL and parses the JSON array reply. A "YES"
 * status sets Util.NetworkStatusGlobal to "3g"; any other status is saved to shared preferences
 * and announced by broadcast.
 */
package com.telnerix.mobilemediahub;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telnerix.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomPhoneStateListener extends PhoneStateListener {

	Context mContext;
	public static String LOG_TAG =
			"MobileNetworkStateListener";

	int disconnectedCount;
	int connectedCount;
	public CustomPhoneStateListener(Context context) {
		this.mContext = context;
		disconnectedCount = 0;
		connectedCount = 0;
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			Log.i(LOG_TAG, "onDataConnectionStateChanged: DATA_DISCONNECTED");            
			// A drop restarts the run of consecutive connects.
			disconnectedCount++;
			connectedCount = 0;
			break;
		case TelephonyManager.DATA_CONNECTED:
			Log.i(LOG_TAG, "onDataConnectionStateChanged: DATA_CONNECTED");
			connectedCount++;

			// Fires once per run: after a drop, connects 1, 2 and 3 fire the check at 3, and a
			// fourth connect does not, because disconnectedCount is cleared at 3.
			if (disconnectedCount > 0 && connectedCount == 3 ) {
				String operatorcheckURL = BaseActivity.API + BaseActivity.ClassPHP + "menu=CheckUserNetwork&operator=zong&apk_ver=21";
				Log.e("CheckUserNetwork url", "CheckUserNetwork url " + operatorcheckURL);
				new OperatorCheckConnection().execute(operatorcheckURL);
			}
			if (connectedCount >= 3) {
				//reset the disconnect count
				disconnectedCount = 0;
			}

			break;
		default:
			break;
		}
	}

	private class OperatorCheckConnection extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		String data = "";
		String status;
		@Override
		protected void onPreExecute() {

			try {
				// The data starts out empty, so the body becomes "&id=1", with a leading
				// ampersand.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "="
						+ "1";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		protected Void doInBackground(String... urls) {

			BufferedReader reader = null;

			try {
				URL url = new URL(urls[0]);
				URLConnection conn = url.openConnection();
				// Enabling output makes the HTTP request a POST that carries data as its body.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());

				wr.write(data);
				wr.flush();
				wr.close();

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}
				Content = sb.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
				Error = ex.getMessage();

			} finally {
				try {

					reader.close();
				} catch (Exception ex) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			if (Error != null) {
				Log.e("subscription_subscheck ", Error
						+ "2222222222222222222222222");
			} else {

				String OutputData = "";
				try {

					Log.v("Response Recieved",
							"OperatorCheckConnection Response" + Content);

					JSONArray jsonMainNode = new JSONArray(Content);

					jsonMainNode.toString(1);

					int lengthJsonArr = jsonMainNode.length();

					// When the array holds several objects, status ends up as the last object's
					// value.
					for (int i = 0; i < lengthJsonArr; i++) {

						JSONObject jsonChildNode;

						jsonChildNode = jsonMainNode.getJSONObject(i);

						String _status = jsonChildNode.optString("status").toString();
						status=_status;
						Log.e("OutputData",""+OutputData);
					}

					if (status.equalsIgnoreCase("YES")) {

						Util.NetworkStatusGlobal = "3g";
					}else{
						Log.e("Show3gError", "Show3gError" );
						Intent intentpr=new Intent("ZongMobileTVShow3gError");
						// The non-YES status is saved under "Show3gError" before the broadcast, so
						// receivers can read it back from preferences.
						Util.saveSharedPref(mContext, "Show3gError",status);
						mContext.sendBroadcast(intentpr);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
