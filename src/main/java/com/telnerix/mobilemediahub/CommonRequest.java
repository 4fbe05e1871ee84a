package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telnerix.utilities.Util;
import com.telnerix.utilities.WebServices;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//class to perform network operations based on async task in a background thread
public class CommonRequest extends AsyncTask<String, String, String>  {
	//Check if 3g or not
	String is3G;
	//display progress dialog when this activity is used
	protected Dialog dialog;
	//if the current request is made with activity
	private BaseActivity activity;
	
	//if the current request is made with list fragment
	private BaseListFragment listfragment;
	//if the current request is made with fragment
	private BaseFragment fragment;

	//url of to be requested
	private String url;

	//unique webservice call identifier defined at base classes
	protected String key;

	//progress dialog title if needed
	protected String progressTitle;

	/**
	 * When true, an "error" result finishes the activity given to setActivity.
	 */
	private boolean finishActivityOnError = false;

	//button references that callers can store with the request
	ImageButton ibtnAlert;
	ImageButton FollowDrawable;

	//matchid used in follow match
	String matchid;
	private Activity context;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public CommonRequest(Context context) {
		super();
		this.context = (Activity) context;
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
		FollowDrawable = followDrawable;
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

	///dismiss dialog
	public void closeDialog() {
		if(dialog!=null){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//what to do when the asynch task is cancelled
	protected void onCancelled() {
		super.onCancelled();
		closeDialog();
	};

	//this runs in a background thread
	@Override
	protected String doInBackground(String... uri) {
		// The URL comes from setUrl, not from the execute arguments, so setUrl must be called
		// before execute.
		BaseActivity.printLog("do In Background url ","Request url"+url);
		// "error" marks failure. A server body that is literally "error" is handled the same way.
		String responseString = "error";
		DefaultHttpClient httpclient = new DefaultHttpClient(setTimeOuts());
		try {
			// setup data parameters		
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			responseString = EntityUtils.toString(entity);

		} catch (ClientProtocolException e) {
			BaseActivity.printLog("CommonRequest ClientProtocolException => ",e.getMessage());
			responseString = "error";

		} catch (IOException e) {
			BaseActivity.printLog("CommonRequest IOException => ",e.getMessage());
			responseString = "error";
		}catch (Exception e) {
		} finally {
			// A new client is created per request, so its connections are shut down on every path.
			httpclient.getConnectionManager().shutdown();
		}

		return responseString;

	}


	/**
	 * Connection and read timeouts both come from WebServices.
	 */
	private HttpParams setTimeOuts() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, WebServices.TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParameters, WebServices.TIMEOUT_SOCKET);
		return httpParameters;
	}

	///onpre execute 
	@Override
	protected void onPreExecute() {
		try {
			// A dialog is shown only when a progress title is set. It is built on the activity
			// from setActivity, and if creating it fails no dialog appears.
			if(progressTitle!=null){
				dialog = new CustomDialog(activity);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				dialog.show();
			}
		} catch (Exception e) {
		}

	}

	//on post execute function safer with a check 
	@Override
	protected void onPostExecute(String result) {
		closeDialog();
		// The access check runs only after the response arrives. If it fails, the response is
		// discarded and shown as a network error.
		if(!access_allowed()){
			result = "error";
		}

		BaseActivity.printLog("Result from Webservice",result);
		// here we can check the result
		if (result.contentEquals("error")) {
			Toast.makeText(context, R.string.network_error_message_3g, Toast.LENGTH_LONG).show();
			if(isFinishActivityOnError()){
				activity.finish();
			}
		} else if(!isCancelled()){
			// check if the user is calling the it  from activity
			// and then check if the activity is alive
			// then check if its implement callback onTaskComplete
			// and pass the respose from the server
			if(activity!=null && result!=null ){
				// Every receiver that was set (activity, list fragment, fragment) gets the same
				// result and key.
				activity.onTaskComplete(result, key);
			}else{
				BaseActivity.printLog("CommaonRequest", "activity or key error");
			}

			// check if the user is calling the it  from fragment
			// and then check if the fragment is alive
			// then check if its implement callback onTaskComplete
			// and pass the respose from the server
			if(listfragment!=null && result!=null  ){
				listfragment.onTaskComplete(result, key);
			}else{
				BaseActivity.printLog("CommaonRequest", "listfragment or key error");
			}
			// check if the user is calling the it  from fragment
			// and then check if the fragment is alive
			// then check if its implement callback onTaskComplete
			// and pass the respose from the server
			if(fragment!=null && result!=null  ){
				fragment.onTaskComplete(result, key);
			}else{
				BaseActivity.printLog("CommaonRequest", "listfragment or key error");
			}
		}else{
			BaseActivity.printLog("CommaonRequest", "Canceled");
		}
	}

	//url can be passed directly to this function
	//a best way is to call this function with an interala url object with proper
	//configuration as closely defined in that class
	public void setUrl(String url) {
		this.url = url;
	}

	//getset this is used to distinguish after the respose 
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
		return fragment;
	}


	/**
	 * True only when the mobile network (type 0) is connected or connecting. The Wi-Fi state does
	 * not change the result.
	 */
	public boolean is3G_2(){ 
		ConnectivityManager connManager1 = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		WifiManager connManager2 = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
		// A device without mobile data or without Wi-Fi gives no info for that type
		NetworkInfo gprsInfo = connManager1.getNetworkInfo(0);
		NetworkInfo wifiInfo = connManager1.getNetworkInfo(1);
		boolean gprs = gprsInfo != null && gprsInfo.isConnectedOrConnecting();
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		System.out.println(gprs+" net "+wifi);
		if ( gprs) { 
			return true; 
		}
		else{
			return false;
		}
	}

	/**
	 * Access is allowed when User_sub_check is "Success" and mobile data is up, or when it is
	 * "Subscribed" on any network. Both comparisons ignore case.
	 */
	public boolean access_allowed(){

		boolean status = false;
		//check in all url in command request the service is not being access without subscript status 

		if(Util.loadSharedPref(context, "User_sub_check").equalsIgnoreCase("Success") && is3G_2()){
			status = true;
		}
		else if (Util.loadSharedPref(context, "User_sub_check").equalsIgnoreCase("Subscribed")) {
			status = true;
		}
		else {
			// This only dismisses the dialog. The task is not marked cancelled, so isCancelled
			// stays false.
			onCancelled();
		}
		return status;
	}
}
