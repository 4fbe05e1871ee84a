/*
 * Shows a subscription prompt whose three lines and button label come from shared preferences, and
 * sends a charging request in the background when the button is tapped. Charging_subscription
 * shows the shared CustomDialog, POSTs a fixed body to the subscription URL, and reads the JSON
 * reply back on the UI thread. The reply's status decides whether the Subscription preference
 * becomes YES or NO, whether HomeActivity opens, and which alert appears. The waiting dialog is
 * dismissed after every outcome.
 */
package com.telnerix.mobilemediahub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerix.utilities.URLs;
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

@SuppressWarnings("deprecation")
public class SubscriptionTransparentActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView Continue_with_3g,wifi_subscription,_3g_subscription,btn_close;
	private ImageView imgDisplay;
	TextView sub_txt1, sub_txt2, sub_txt3, btnSub;
	CustomDialog dialog;
	ImageView dramaimage;
	ImageView image;
	String descp;
	String Sub_uType;
	String status;
	String uType;
	String Message;
	String insufficient;
	String POPUPmsg;
	RelativeLayout subscriptionPopup;
	boolean isFromUSSDCall;

	/**
	 * Records that the popup has been shown on every return to the front, so the flag is set even
	 * if the user leaves without tapping anything.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.saveSharedPref(SubscriptionTransparentActivity.this,
				"SubscriptionPopupShowed", "true");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_transparent);
		// Created once here and reused by every charging task, which shows it in onPreExecute and
		// dismisses it in onPostExecute.
		dialog = new CustomDialog(this);

		sub_txt1 = (TextView) findViewById(R.id.txtOne);
		sub_txt2 = (TextView) findViewById(R.id.txtTwo);
		sub_txt3 = (TextView) findViewById(R.id.txtThree);
		btnSub = (TextView) findViewById(R.id.btnSub);
		// These texts are read from preferences rather than resources, so what the popup says
		// depends on values stored before it opens.
		btnSub.setText(Util.loadSharedPref(SubscriptionTransparentActivity.this, "button_text"));

		sub_txt1.setText(Util.loadSharedPref(SubscriptionTransparentActivity.this, "pp1_text1"));
		sub_txt2.setText(Util.loadSharedPref(SubscriptionTransparentActivity.this, "pp1_text2"));
		sub_txt3.setText(Util.loadSharedPref(SubscriptionTransparentActivity.this, "pp1_text3"));

		btnSub.setOnClickListener(this);

		}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.btnSub)
		{
			String url;
			// The package id is fixed in the query string; only the base address varies, and it
			// comes from URLs.getMainURL.
			url = URLs.getMainURL(SubscriptionTransparentActivity.this) + "Subscription_Package_Zong_New&package_id=BUCK";

			Log.i("charging url", "charging url" + url);
			// Each tap starts a new task, and the dialog is shown non-cancelable while that task
			// runs.
			new Charging_subscription().execute(url);
		}
	}


	/**
	 * Closes this activity together with the activities beneath it in the task that share its
	 * affinity, instead of returning to the previous screen.
	 */
	@Override
	public void onBackPressed()
	{
		ActivityCompat.finishAffinity(this);
	}

	/**
	 * onPreExecute builds the body on the UI thread, doInBackground does the network exchange and
	 * stores either Content or Error, and onPostExecute acts on whichever of them was set.
	 */
	private class Charging_subscription extends AsyncTask<String, Void, Void> {
		private String Content;
		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;
		String Charging_status;
		String data = "";
		String Charging_msisdn ;
		String Charging_operator;
		
		protected void onPreExecute() {
			Log.e("MainURL", "run4");
			try {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog)
					{
					}
				});
				dialog.show();
				
				// The body becomes "&id=1" with the key URL-encoded; an AsyncTask can be executed
				// only once, so data is appended to only once.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=1";
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
		}
		
		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			// Send data
			try {
				
				// Defined URL where to send data
				URL url = new URL(urls[0]);
				
				// Send POST data request
				
				URLConnection conn = url.openConnection();
				// Enabling output makes an HTTP connection send the request as a POST carrying
				// data.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();
				
				// Get the server response
				
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				// Each line is kept with a trailing newline, so the full JSON text is rebuilt
				// before parsing.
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
				// onPostExecute tests Error; if the exception has no message, Error stays null and
				// the reply is treated as received.
				Error = ex.getMessage();
			} finally {
				try {
					
					// reader is still null when the failure came before the response was opened;
					// the empty catch absorbs that case as well as close failures.
					reader.close();
				}
				
				catch (Exception ex) {
				}
			}
			return null;
		}
		
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			// A non-null Error means there is no usable reply, so only a toast is shown and no
			// preference changes.
			if (Error != null) {
				Log.e("subscription_subscheck ", Error + "2222222222222222222222222" );
				Toast.makeText(SubscriptionTransparentActivity.this, R.string.network_error_message_3g, Toast.LENGTH_LONG).show();
				
			}
			
			else {
				try {
					
					String OutputData = "";
					
					Log.v("chraging Response", Content);
					
					JSONArray jsonMainNode = new JSONArray(Content);
					int lengthJsonArr = jsonMainNode.length();
					
					// Every element overwrites the same fields, so the last element decides the
					// outcome: for [{status:"Not Subscribed"},{status:"Subscribed"}]
					// Charging_status ends as "Subscribed". An empty array leaves Charging_status
					// null, and the comparison below then throws into the catch.
					for (int i = 0; i < lengthJsonArr; i++) {
						JSONObject jsonChildNode = jsonMainNode
								.getJSONObject(i);
						
						String status = jsonChildNode.optString("status")
								.toString();
						
						String msisdn = jsonChildNode.optString("msisdn")
								.toString();
						
						String operator = jsonChildNode.optString("operator")
								.toString();
						
						// descp is an activity field, so the alert builders below can show the
						// last element's description.
						descp = jsonChildNode.optString("description").toString();
						
						Charging_status = status;
						Charging_msisdn = msisdn;
						Charging_operator = operator;
						Log.e("OutputData", OutputData + "");
					}
					
					// Status comparisons ignore case; a status that matches none of the three
					// branches changes nothing except the dialog dismissal below.
					if (Charging_status.equalsIgnoreCase("Subscribed")) {
						
						Util.saveSharedPref(SubscriptionTransparentActivity.this,
								"Subscription", "YES");
						setUser_sub_check("Subscribed");
						SingletonTrack.getInstance();

						Intent returnIntent = new Intent(SubscriptionTransparentActivity.this, HomeActivity.class);
						startActivity(returnIntent);
						finish();
					}
					else if(Charging_status.equalsIgnoreCase("Not Subscribed"))
					{
						Util.saveSharedPref(SubscriptionTransparentActivity.this,
										"Subscription", "NO");
						AlertDialog.Builder builder2=new AlertDialog.Builder(SubscriptionTransparentActivity.this);
						builder2.setMessage(descp)
								.setTitle(R.string.dialog_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						
						AlertDialog alert=builder2.create();
						alert.show();
					}
					else if(Charging_status.equalsIgnoreCase("NoBalance1stTime"))
					{
								// Here the preference is written only when Ok is pressed, and it
								// is set to YES, so a first-time lack of balance still lets the
								// user into HomeActivity.
								AlertDialog.Builder builder2=new AlertDialog.Builder(SubscriptionTransparentActivity.this);
								builder2.setMessage(descp)
										.setTitle(R.string.dialog_name);
								builder2.setCancelable(false);
								builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id) {

										Util.saveSharedPref(SubscriptionTransparentActivity.this,
												"Subscription", "YES");
										setUser_sub_check("Subscribed");
										Intent returnIntent = new Intent(SubscriptionTransparentActivity.this, HomeActivity.class);
										startActivity(returnIntent);
										finish();
									}
								});
								
								AlertDialog alert=builder2.create();
								alert.show();

					}
					
				} catch (Exception e) {
					// Reached on any JSON or null failure; the user sees a generic network alert,
					// and Ok stores NO.
					e.printStackTrace();
					try {
						e.printStackTrace();
						
						AlertDialog.Builder builder2=new AlertDialog.Builder(SubscriptionTransparentActivity.this);
						builder2.setMessage("Network Problem Please try again later")
								.setTitle(R.string.app_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id) {
								Util.saveSharedPref(SubscriptionTransparentActivity.this,
										"Subscription", "NO");
							}
						});
						
						AlertDialog alert=builder2.create();
						alert.show();
										}
					catch (Exception mediaException) {
						// If even the alert cannot be built, the activity closes instead.
						finish();
					}
				}
			}
			// Whatever the answer, or none, the wait is over.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			
		}
		
	}
}
