/*
 * Polls a server on a timer for the remaining data allowance and subscription status, then stores
 * and broadcasts what it gets back. StartBCAL starts the timer, and StopBCAL stops it and allows
 * it to be started again. Each tick builds a URL and runs a GetSubscription_detail task, which
 * POSTs to that URL and reads the reply as a JSON array. The remaining-data value is saved and
 * broadcast, and a status of OFF also triggers a "bandwidthEnd" broadcast.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BCALZong {
	Timer Bacaltimer;
	/**
	 * Static, so every instance shares the activity given to the most recently constructed one;
	 * both the timer ticks and the result handling use it.
	 */
	static Activity act;
	
	public BCALZong(Activity _act) {
		act = _act;
	}
	
	public void StartBCAL(){
		Log.e("MainURL ","StartBCAL");
		// Util.mRunning acts as a gate: it must be true to start, and StopBCAL sets it back to
		// true.
		if (Util.mRunning) {
			if(Network_Check() && Bacaltimer == null )
			{
			// Clearing the flag here keeps later calls from creating a second timer until StopBCAL
			// runs.
			Util.mRunning = false;
			Bacaltimer = new Timer();
			// The first tick runs at once (delay 0), then repeats every OT_Time milliseconds; the
			// stored value must parse as a long and be positive, or Timer rejects it.
			Bacaltimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					String MainURL = (URLs
							.getMainURL(act) + "&menu=BCAL_ZONG&date=" + BaseActivity
							.getDate()).replaceAll(" ", "|");
					Log.e("MainURL ",MainURL);
					new GetSubscription_detail().execute(MainURL);
				}
			}, 0,
					Long.parseLong(Util.loadSharedPref(act,
							"OT_Time")));
			}

		}
	}//StartBCAL
	
	public void StopBCAL(){
		// Sets the gate back so a later StartBCAL can schedule again.
		Util.mRunning = true;
		if (Bacaltimer != null) {
			Bacaltimer.cancel();
			Bacaltimer.purge();
			// Nulling the field lets StartBCAL's null check pass on the next start.
			Bacaltimer = null;
		}
	}//StopBCAL
	
	//Network Check
			public boolean Network_Check() {
				ConnectivityManager conMan = (ConnectivityManager) act
						.getApplicationContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				// A device without Wi-Fi or without a mobile radio gives no info for that type
				NetworkInfo wifiInfo = conMan.getNetworkInfo(1);
				NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
				NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
				NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

				// Only CONNECTED counts; a network that is still connecting gives false.
				if (wifi == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTED) {
					return true;
				} else {
					return false;
				}
			}//Network_Check
			//getSub_Status
			private class GetSubscription_detail extends
					AsyncTask<String, Void, Void> {
				private String Error = null;
				String data = "";
				private final HttpClient Client = new DefaultHttpClient();
				private String Content;
				
				@Override
				protected void onPreExecute() {
					try {
						// The request body becomes "&id=1" before the background step sends it.
						data +="&"+ URLEncoder.encode("id", "UTF-8") + "=" + "1";
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				@Override
				protected Void doInBackground(String... urls) {
					BufferedReader reader = null;
					// Send data
					try {
						// Defined URL where to send data
						URL url = new URL(urls[0]);
						// Send POST data request
						URLConnection conn = url.openConnection();
						// Enabling output makes the connection send data, which is written as the
						// request body.
						conn.setDoOutput(true);
						OutputStreamWriter wr = new OutputStreamWriter(
								conn.getOutputStream());
						wr.write(data);
						wr.flush();
						wr.close();

						// Get the server response
						reader = new BufferedReader(new InputStreamReader(
								conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = null;
						// Read Server Response
						while ((line = reader.readLine()) != null) {
							// Append server response in string
							sb.append(line + "\n");
						}
						// Each line read gets a "\n" appended, so the content keeps its line
						// breaks.
						Content = sb.toString();
						Log.e("Content", "*" + Content + "*");
					} catch (Exception ex) {
						// Any failure stores its message, and onPostExecute then skips all
						// handling for this tick.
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
					String rem_data = "";
					String status="";
					if (Error == null) {
						try {
							Log.v("Recieved", Content);
							JSONArray jsonMainNode = new JSONArray(
									Content);
							JSONObject jsonChildNode;
							int lengthJsonArr = jsonMainNode.length();
							// Each element overwrites both values, so the last object wins; an
							// empty array leaves both as "".
							for (int i = 0; i < lengthJsonArr; i++) {
								jsonChildNode = jsonMainNode
										.getJSONObject(i);
								rem_data = jsonChildNode.optString(
										"RemainingData").toString();
								status = jsonChildNode.optString("status").toString();
								Log.e("rem_data","rem_data"+rem_data);
							}
							
							if (Error != null) {
								Log.d("bandwidthEnd","bandwidthEnd else Error");
								Log.e("Error", "Error");
							}
							else {
								Log.d("bandwidthEnd","bandwidthEnd else OFF");
								// Runs even when rem_data is "", so receivers can get an empty
								// value.
								Util.saveSharedPref(act,
										"rem_data", rem_data);
								Intent Broadrem = new Intent(
										"BroadRem_data");
								Broadrem.putExtra(
										"rem_data",
										rem_data);
								act.sendBroadcast(Broadrem);
								// Only OFF, in any letter case, acts; ON and any other status
								// leave things unchanged.
								if(status.equalsIgnoreCase("ON"))
								{
									// nothing to do while the subscription is on
								}
								else if (status.equalsIgnoreCase("OFF")) {
									// The OFF status is saved under "Sub_ticker" before the
									// bandwidthEnd broadcast goes out.
									Util.saveSharedPref(act,"Sub_ticker",status);
									SingletonTrack.getInstance();
									Log.d("bandwidthEnd","bandwidthEnd OFF");
									Intent intentpr = new Intent("bandwidthEnd");
									act.sendBroadcast(intentpr);
							}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}//getSub_Status
	

}//BCALZong
