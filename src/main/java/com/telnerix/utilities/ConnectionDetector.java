/*
 * Decides whether the app may go on with the current network, based on the subscription values
 * saved in shared preferences. isConnectingToInternet only asks whether any network is connected.
 * SpecialCase reads the mobile and Wi-Fi states and branches on the stored user type, status and
 * sub type. Each branch either returns true, shows a prompt, or starts Subscription_Status. That
 * task posts to the stored main URL, reads a JSON array reply, may store a new sub type and show a
 * message, and may schedule itself again after the "OT_Time" delay.
 */
package com.telnerix.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.telnerix.mobilemediahub.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionDetector {
	
	/**
	 * Every dialog here is built on this context, and Subscription_Status casts it to Activity, so
	 * the detector must be created with an Activity before SpecialCase can start a request.
	 */
	private Context _context;
	private Context context = null;
	private SharedPreferences preferences;
	
	public ConnectionDetector(Context context){
		this._context = context;
	}

	/**
	 * Returns true at the first network whose state is CONNECTED. A CONNECTING network does not
	 * count. It returns false when the service or the list is null or when no network is
	 * connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}
	
	// Checks whether the stored subscription may use the current connection;
	// may show a dialog or start a subscription status request instead.
	public boolean SpecialCase() {
		// sta stays false unless a branch sets it, so any branch that shows a prompt or starts a
		// request returns false right away, whatever the server later replies.
		boolean sta = false;
		ConnectivityManager connManager = (ConnectivityManager) _context
				.getSystemService(_context.CONNECTIVITY_SERVICE);
		WifiManager wifi =  (WifiManager) _context.getSystemService(_context.WIFI_SERVICE);
	
		// A device without mobile data or without Wi-Fi gives no info for that type
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// isWifiConn3g holds the mobile state and isWifiConnInternet holds the Wi-Fi state. Unlike
		// isConnectingToInternet, a connecting network counts here.
		boolean isWifiConn3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean isWifiConnInternet = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

		Log.e("", "specialcase "+Util.loadSharedPref(_context, "SUB_Status")+"     "+Util.loadSharedPref(_context, "SUB_sub_type"));


		// With no network at all, the prompt and false come before any preference is read.
		if (!isWifiConn3g && !isWifiConnInternet) {
			alertdialog("Turn ON your internet connection");
			sta = false;

		}else
		if ((Util.loadSharedPref(_context, "SUB_uType")).equalsIgnoreCase("postpaid")) {
			
			  // Only reached with at least one network up, so every postpaid status ends with
			  // true.
			  if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Subscribed") ) {
				  if( !isWifiConn3g && !isWifiConnInternet) {
			
				 	alertdialog("Turn ON your internet connection");
					sta = false;
				  }else{
					  sta=true;
				  }
			}else{
				sta=true;
			  } 
			 
		} 
		else if (Util.loadSharedPref(_context, "SUB_uType").equalsIgnoreCase("prepaid")) {
			
			/*PAYG*/
			if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Success") 
				&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG")
				&& !isWifiConn3g ) {
				
				 // Prepaid cases are tried in order and the first match wins. For example, status
				 // "Success", sub type "PAYG" and mobile data off land here and return false.
				 Wifidialog("Turn ON your 3G");
			}
			/*PAYG*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Success") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG")
					&& isWifiConn3g ) {
					  // One-shot flag: while it is "true", the first call shows the prompt, resets
					  // it to "false" and returns false; later calls in the same state return
					  // true.
					  if (Util.loadSharedPref(_context, "threeGDialog").equalsIgnoreCase("true")) {
						Util.saveSharedPref(_context, "threeGDialog", "false");
						_3gdialog("Turn ON your WIFI");	
					  } else{  
					  sta=true;
					  }
				}
			/*BUCK*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Success") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("BUCK")
					&& !isWifiConn3g) {
				WAITWifidialog("Turn ON your 3G");
			}
			/*wifi*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Subscribed") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WIFI")
					&& !isWifiConnInternet) {
				
				// A WIFI subscription without Wi-Fi uses the same one-shot flag as PAYG on mobile
				// data.
				if (Util.loadSharedPref(_context, "threeGDialog").equalsIgnoreCase("true")) {
					Util.saveSharedPref(_context, "threeGDialog", "false");
					_3gdialog("Turn ON your WIFI");	
				} else{
					sta=true;
				}
				
			}
			/*WBWF*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Subscribed") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WBWF")
					&& !isWifiConnInternet) {
				
				// Instead of prompting, asks the server for the current status by adding
				// "&menu=Subscription_Status" to the stored main URL; the reply is handled in
				// onPostExecute.
				String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
				Log.e("MainURL", MainURL + "main");
				new  Subscription_Status().execute(MainURL);
				Log.e("MainURL", "run3");
			}
			/*WAIT*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Success") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WAIT")
					&& !isWifiConnInternet) {
				// A pending WAIT subscription without Wi-Fi also queries the server rather than
				// blocking with a dialog.
				String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
				Log.e("MainURL", MainURL + "main");
				new  Subscription_Status().execute(MainURL);
				Log.e("MainURL", "run3");
			}
			/*ALL*/
			else if ((Util.loadSharedPref(_context, "SUB_Status")).equalsIgnoreCase("Subscribed") 
					&& Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("ALL")
					&& !isWifiConn3g && !isWifiConnInternet) {
				alertdialog("Turn ON your internet connection");	
			}else{
				// Any other prepaid combination passes, for example status "Subscribed" with sub
				// type "PAYG".
				sta=true;
			}
			
		}
		 

		// A user type that is neither postpaid nor prepaid (case ignored) matches no branch and
		// returns false with no dialog.
		return sta;

	}
	
	
	
	/**
	 * Shows a titled alert whose Ok button only closes it; Subscription_Status also uses it to
	 * show server messages.
	 */
	private void alertdialog(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		
        builder.setMessage(string).setTitle(
				R.string.dialog_network_title);
		
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		
}
	private void WAITWifidialog(String string) {
	}
	private void Wifidialog(String string) {
	}

	private void _3gdialog(String string) {
	}
	/**
	 * Each instance runs once, as AsyncTask allows; recheck creates a fresh one. Its fields carry
	 * state from onPreExecute through doInBackground to onPostExecute.
	 */
	private class Subscription_Status extends AsyncTask<String, Void, Void> {
		// ProgressDialog
		private ProgressDialog Dialog = new ProgressDialog((Activity)_context);

		// Network Client
		private final HttpClient Client = new DefaultHttpClient();

		/**
		 * Filled in onPreExecute and written as the request body.
		 */
		String data = "";
		/**
		 * These four hold only the last array element's values after parsing; they stay "" when
		 * the array is empty.
		 */
		String user_status = "";
		String user_subType = "";
		String user_userType = "";
		String user_uTypeMsg = "";

		/**
		 * A non-null Error marks a failed request; Content holds the reply with each line ending
		 * in "\n".
		 */
		private String Error = null;

		private String Content;

		protected void onPreExecute() {
			Dialog.setMessage("Please wait, while we process your subscription request.");
			Dialog.setCancelable(true);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Pressing back cancels the task, and a cancelled AsyncTask skips
					// onPostExecute.
					Subscription_Status.this.cancel(true);
				}
			});
			Dialog.show();
			Log.e("MainURL", "run4");

			try {
				// data becomes "&id=1". UTF-8 is always available, so the catch does not run in
				// practice.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + 1;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			BufferedReader reader = null;
			Log.e("MainURL", "run5");
			// Send data
			try {
				// Execute HTTP Post Request
				URL url = new URL(urls[0]);

				// Sends the platform's default agent string as User-Agent.
				String user_agent = System.getProperty("http.agent");
				// This system property affects every later HttpURLConnection in the process, not
				// only this one.
				System.setProperty("http.keepAlive", "false");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("User-Agent", user_agent);
				conn.setConnectTimeout(30000);
				// Enabling output makes HttpURLConnection send a POST.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.connect();

				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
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
				// Any failure, such as a bad URL, a timeout or an HTTP error status raised by
				// getInputStream, stores its message instead of Content.
				Error = ex.getMessage();
			} finally {
				try {
					reader.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void unused) {

			Log.e("MainURL", "run5");
			if (Error == null) {
				try {
					Log.v("Recieved", Content);
					// The reply must be a JSON array of objects; anything else throws here and
					// ends in the "Network Problem" alert below.
					JSONArray jsonMainNode = new JSONArray(Content);

					// toString(1) indents by one space and is used only for logging.
					String texttt = jsonMainNode.toString(1);

					Log.v("=========================", texttt);
					int lengthJsonArr = jsonMainNode.length();
					Log.v("lengthJsonArr=============", lengthJsonArr + "");

					/****** Process each JSON Node ************/

					for (int i = 0; i < lengthJsonArr; i++) {

						/****** Get Object for each JSON node. ***********/
						JSONObject jsonChildNode = jsonMainNode
								.getJSONObject(i);

						/******* Fetch node values **********/

						String status = jsonChildNode.optString("status")
								.toString();

						// optString gives "" for a missing key, so these values are never null.
						String subType = jsonChildNode.optString("subType")
								.toString();

						String userType = jsonChildNode.optString("userType")
								.toString();

						String uTypeMsg = jsonChildNode.optString("uTypeMsg")
								.toString();
						
						user_status = status;
						user_subType = subType;
						user_userType = userType;
						user_uTypeMsg = uTypeMsg;

					}

					// Subscribed+ALL stores ALL and informs the user. Subscribed+WBWF and
					// Success+WAIT poll again. WIFI, BUCK and PAYG show the server's uTypeMsg, and
					// BUCK is also stored. Any other reply only closes the progress dialog.
					if (user_status.equalsIgnoreCase("Subscribed")) {
						
						if(user_subType.equalsIgnoreCase("ALL")){
							
							// Once ALL is stored, the next SpecialCase call falls to the final
							// prepaid else and passes.
							Util.saveSharedPref(_context, "SUB_sub_type", "ALL");
							alertdialog("Your 3g Bucket id Subscribed now");
							
						}else if (user_subType.equalsIgnoreCase("WBWF")) {
							
							String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
							Log.e("MainURL", MainURL + "main");
							recheck(MainURL);
							Log.e("MainURL", "run3");
							
							
						}else if(user_subType.equalsIgnoreCase("WIFI")) {							

							alertdialog(user_uTypeMsg);	
						}
						
					}else if (user_status.equalsIgnoreCase("Success")) {

						if (user_subType.equalsIgnoreCase("BUCK")) {

							// Once BUCK is stored, a later SpecialCase call without mobile data
							// takes the BUCK branch.
							Util.saveSharedPref(_context, "SUB_sub_type", "BUCK");	
							alertdialog(user_uTypeMsg);

						}else if (user_subType.equalsIgnoreCase("WAIT")) {

							
							String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
							Log.e("MainURL", MainURL + "main");
							recheck(MainURL);
							Log.e("MainURL", "run3");
							
						} else if (user_subType.equalsIgnoreCase("PAYG")) {

							
							
							alertdialog(user_uTypeMsg);

						}

					}
					 

					// Dismissed only after the reply is handled, so any alert opens while the
					// progress dialog is still showing.
					if (Dialog.isShowing()) {
						Dialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();

					// Unlike alertdialog, this alert uses another title and cannot be cancelled
					// with back.
					AlertDialog.Builder builder = new AlertDialog.Builder((Activity)_context);
					builder.setMessage("Network Problem Please try again later").setTitle(
							R.string.dialog_name);
					builder.setCancelable(false);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();

					if (Dialog.isShowing()) {
						Dialog.dismiss();
					}
				}
			} else {
				// Request failed: closes the progress dialog first, then shows the alert.
				if (Dialog.isShowing()) {
					Dialog.dismiss();
				}
				alertdialog("Network Problem Please try again later");
			}
		}

		// The subscription is still pending: ask again after the operator poll period, not at
		// once, and only while the screen is still there.
		private void recheck(final String MainURL) {
			// Handler() binds to the main looper here because onPostExecute runs on the main
			// thread. The delay is "OT_Time" in milliseconds, so "60000" waits one minute. A
			// non-numeric value throws inside onPostExecute's try and shows the network problem
			// alert.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Polling stops once the activity is finishing, so no progress dialog opens on
					// a closing window.
					if (!((Activity) _context).isFinishing())
						new Subscription_Status().execute(MainURL);
				}
			}, Long.parseLong(Util.loadSharedPref(_context, "OT_Time")));
		}
	}
}
