/*
 * Base screen that the app's activities extend, holding lifecycle set-up, usage tracking and many
 * static values shared across screens. onCreate styles the window, starts the image loader, and
 * turns the display's density and width into the static asset-folder name and resolution string.
 * onResume and onPause register and unregister the error receiver, and use the top running task to
 * tell when the app leaves or returns to the foreground. On leaving, Data_usage works out the
 * bytes received since tracking began and posts them with UsageReport. A "Background" shared
 * preference links the two calls: onPause sets it and onResume clears it, so tracking restarts
 * once.
 */
package com.telnerix.mobilemediahub;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnerix.utilities.TelephonyInfo;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The static fields below belong to the class, not to one screen, so every subclass instance reads
 * and overwrites the same values.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Per-screen endpoint strings that stay null until a subclass calls the matching setter.
	 */
	private String URL_SERIES;
	private String URL_FIXTURE;
	private String URL_FIXTURENEXT;
	private String URL_FIXTUREPREV;
	private String URL_STATS;
	private String URL_NEWS;
	private String URL_Highlight;
	private String URL_BIO;
	private String URL_CAREER;
	private String URL_LIVESCORE;
	private String URL_DOFOLLOW;
	private String URL_HallOfFame;
	private String URL_SCOREBOARD;
	private String URL_PROFILE;
	private String URL_SETTINGS;
	private String URL_Pool;
	private String URL_Knockout;
	private String URL_LIVEGraph;
	private String URL_RECENT;
	private String URL_Header;
	public RelativeLayout rlSideMenu;
	/**
	 * Overwritten by each onCreate with whatever the Wi-Fi connection info reports.
	 */
	public static String deviceMac = "";
	/**
	 * Holds the placeholder text "resolution" until the first onCreate replaces it with a width
	 * bucket such as "720".
	 */
	public static String resolution = "resolution";
	public DrawerLayout mDrawerLayout;
	/**
	 * Lists shared between screens through static setters and getters; each is null until
	 * something assigns it.
	 */
	static List<HashMap<String, String>> searchTagList_Var;
	public static LinkedList<HashMap<String, String>> graphrItems_in1;
	public static HashMap<String, HashMap<String, String>> TodayliveMatch;
	public static LinkedList<HashMap<String, String>> graphrItems_in2;
	public static LinkedList<HashMap<String, String>> headerMenuItems;
	public static String MainURL;

	/**
	 * printLog writes only while this is true.
	 */
	static Boolean debugging = false;
	public static Boolean commingFromFavourite;
	/**
	 * Asset-folder name chosen in onCreate and read through getDimensions; null before any
	 * onCreate has run.
	 */
	private static String Dimensions;
	static int width, height;

	public String getURL_SERIES() {
		return URL_SERIES;
	}

	public void setURL_SERIES(String uRL_series) {
		URL_SERIES = uRL_series;
	}

	public String getURL_FIXTURENEXT() {
		return URL_FIXTURENEXT;
	}

	public void setURL_FIXTURENEXT(String uRL_FIXTURENEXT) {
		URL_FIXTURENEXT = uRL_FIXTURENEXT;
	}

	public String getURL_FIXTUREPREV() {
		return URL_FIXTUREPREV;
	}

	public void setURL_FIXTUREPREV(String uRL_FIXTUREPREV) {
		URL_FIXTUREPREV = uRL_FIXTUREPREV;
	}

	public String getURL_DOFOLLOW() {
		return URL_DOFOLLOW;
	}

	public void setURL_DOFOLLOW(String uRL_DOFOLLOW) {
		URL_DOFOLLOW = uRL_DOFOLLOW;
	}

	public String getURL_LIVEGraph() {
		return URL_LIVEGraph;
	}

	public void setURL_LIVEGraph(String uRL_LIVEGraph) {
		URL_LIVEGraph = uRL_LIVEGraph;
	}

	public String getURL_LIVESCORE() {
		return URL_LIVESCORE;
	}

	public void setURL_LIVESCORE(String uRL_LIVESCORE) {
		URL_LIVESCORE = uRL_LIVESCORE;
	}


	public String getURL_FIXTURE() {
		return URL_FIXTURE;
	}

	public void setURL_FIXTURE(String uRL_FIXTURE) {
		URL_FIXTURE = uRL_FIXTURE;
	}


	/**
	 * Empty callback that subclasses override to receive a result string and the tag of the
	 * request that produced it.
	 */
	public void onTaskComplete(String result, String tag) {
	}

	public static String Device_model;
	public static String OS_version;
	public static String OS_API;
	public static String Serialnumber = "";

	/**
	 * Appends a match id to the follow URL that is already stored. Each call with a non-empty id
	 * appends again, so "base?a=1" followed by id "42" becomes "base?a=1&matchid=42". If the
	 * stored URL is still null, Java string joining gives text that starts with "null". An empty
	 * id leaves the URL as it is.
	 */
	public void setURL_DOFOLLOW(String Status, String TeamID) {
		if (!TeamID.equalsIgnoreCase("")) {
			URL_DOFOLLOW += "&matchid=" + TeamID;
		}
	}

	public String getURL_SCOREBOARD() {
		return URL_SCOREBOARD;
	}

	public void setURL_SCOREBOARD(String uRL_SCOREBOARD) {
		URL_SCOREBOARD = uRL_SCOREBOARD;
	}

	TelephonyManager telephonyManager;
	// The data connection listener that telco_Info registers; onDestroy removes it.
	CustomPhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_base);
		deviceMac = getDeviceMAC();
		// Both branches read the same values, except that below Gingerbread the API level comes
		// from the older string field.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			OS_version = android.os.Build.VERSION.RELEASE;
			OS_API = "" + android.os.Build.VERSION.SDK_INT; /*API Level*/
			Device_model = android.os.Build.MODEL; /*Device model*/
		} else {
			OS_version = android.os.Build.VERSION.RELEASE;
			OS_API = "" + android.os.Build.VERSION.SDK;
			Device_model = android.os.Build.MODEL;
		}
		// setStatusBarColor exists only from API 21, which is why the status bar colour is set
		// only behind this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(R.color.redstatusbar));

		}


		// The image loader is a process-wide singleton, and every screen that loads images depends
		// on it being set up here with memory and disk caching on by default.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);

		// Find screen size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Pixel size of the default display, saved in static fields for other screens; the width
		// also picks the HDPI sub-bucket below.
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		Log.e("width x height", "width x height" + width + "x" + height);
		Log.e("width", "" + width);

		// telco_Info, onResume and onDestroy all use this manager, so calling telco_Info before
		// onCreate would fail.
		telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		// First maps the density constant to a bucket label. Any density not listed, such as 400
		// dpi, falls to the default and is treated as XXXHDPI.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				Dimensions = "LDPI";
				resolution = "320";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				Dimensions = "MDPI";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				Dimensions = "HDPI";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XTRA_HIGH");
				Dimensions = "XHDPI";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XXTRA_HIGH");
				Dimensions = "XXHDPI";
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XXXTRA_HIGH");
				Dimensions = "XXXHDPI";
				break;
			default:
				Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XTRA_HIGH");
				Dimensions = "XXXHDPI";
		}

		// Second step that turns the label into an asset-folder name and a width string. LDPI and
		// MDPI both use the "hdpi" folder with "320". For HDPI a width of 540 gives "hdpi_540" and
		// "540", while widths of 480 or exactly 500 give "hdpi" and "480".
		if (Dimensions.equalsIgnoreCase("LDPI")) {
			Dimensions = "hdpi";
			resolution = "320";
		} else if (Dimensions.equalsIgnoreCase("MDPI")) {
			Dimensions = "hdpi";
			resolution = "320";
		} else if (Dimensions.equalsIgnoreCase("HDPI")) {
			if (width > 450 && width < 500) {
				Dimensions = "hdpi";
				resolution = "480";
			} else if (width > 500 && width < 580) {
				Dimensions = "hdpi_540";
				resolution = "540";
			} else {
				Dimensions = "hdpi";
				resolution = "480";
			}
		} else if (Dimensions.equalsIgnoreCase("XHDPI")) {
			Dimensions = "xhdpi";
			resolution = "720";
		} else if (Dimensions.equalsIgnoreCase("XXHDPI")) {
			Dimensions = "xxhdpi";
			resolution = "1080";
		} else if (Dimensions.equalsIgnoreCase("XXXHDPI")) {
			Dimensions = "xxxhdpi";
			resolution = "1440";
		} else {
			Dimensions = "xxhdpi";
			resolution = "1080";
		}

	}

	public static List<HashMap<String, String>> getSearchdata() {
		return searchTagList_Var;
	}

	public static void setSearchdata(List<HashMap<String, String>> searchTagList) {
		BaseActivity.searchTagList_Var = searchTagList;
	}

	/**
	 * Returns the address from the current Wi-Fi connection info as is, with no check for null or
	 * empty.
	 */
	protected String getDeviceMAC() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = wInfo.getMacAddress();
		Log.e("DeviceMAC", "macAddress " + macAddress);
		return macAddress;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer;
		}
	}

	public static ArrayList<HashMap<String, String>> Tvlist;

	public static ArrayList<HashMap<String, String>> getTvlist() {

		return Tvlist;
	}

	public static void setTvlist(ArrayList<HashMap<String, String>> tvlist) {

		Tvlist = tvlist;
	}

	/**
	 * Returns null if no onCreate has run yet.
	 */
	public static String getDimensions() {
		return Dimensions;
	}

	public static String User_sub_check;

	/**
	 * Reads the shared preference on every call and refreshes the static copy, so the stored value
	 * always wins over the field.
	 */
	public String getUser_sub_check() {
		User_sub_check = Util.loadSharedPref(this, "User_sub_check");
		return User_sub_check;
	}

	/**
	 * The field is static even though it is set through "this", so all screens see the new value;
	 * the preference keeps it across restarts.
	 */
	public void setUser_sub_check(String user_sub_check) {
		this.User_sub_check = user_sub_check;
		Util.saveSharedPref(this, "User_sub_check", user_sub_check);
	}

	public void setDimensions(String dimensions) {
		Dimensions = dimensions;
	}

	// The media-hub host is the setting "mediahub.host" (host[:port]), and the cricket host below
	// is "cricket.host".
	public final static String IP = System.getProperty("mediahub.host", "203.0.113.10");
	/**
	 * Built once when the class loads, so changing the system property later has no effect on this
	 * base.
	 */
	public static final String API = "http://" + IP + "/vcmh/api/";
	/**
	 * Ends with "&" so that callers can add further query pairs straight after it.
	 */
	public static  final String ClassPHP = "function_news.php?operator=zong&apk_ver=21&";
	public static final String crick_url = "http://" + IP + "/vccp/api/data_files/";

	/* application completely terminate */
	public void onTerminate() {
		onStop();
		onDestroy();
		finish();
		System.runFinalizersOnExit(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Shows the message stored under "Show3gError" in a dialog that cannot be cancelled. Tapping
	 * Ok is the only way out, and it finishes every activity in this task through finishAffinity.
	 */
	BroadcastReceiver receiver_3gError = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(BaseActivity.this);
			builder2.setMessage(Util.loadSharedPref(BaseActivity.this, "Show3gError")).setTitle(R.string.app_name);
			builder2.setCancelable(false);
			builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ActivityCompat.finishAffinity(BaseActivity.this);
				}
			});
			AlertDialog alert = builder2.create();
			alert.show();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Registered here and unregistered in onPause, so only the screen in the foreground
			// reacts to the broadcast. An unregister with no matching register throws
			// IllegalArgumentException, which the catch below absorbs.
			registerReceiver(receiver_3gError, new IntentFilter("ZongMobileTVShow3gError")); // here register for 3gerror
			telephonyManager.listen(new CustomPhoneStateListener(this), PhoneStateListener.LISTEN_NONE);
			// The foreground return is handled only when onPause earlier stored "Background" as
			// "true". Resetting the flag first means tracking restarts once per return. Tracking
			// starts again only if a start time was saved under "st_data".
			if (!isApplicationSentToBackground(this) && Util.loadSharedPref(this, "Background").equalsIgnoreCase("true")) {
				Log.e("onPause", "onResumeApplicationSentToforeground");
				Util.saveSharedPref(this, "Background", "false");
				if (!Util.loadSharedPref(this, "st_data").equalsIgnoreCase("")) {
					SingletonTrack object = SingletonTrack.getInstance();
					object.TrackingStart(this);
				}
			} else {
				Log.e("onPause", "onResumeApp_is_alreadyinForeground");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check covers screens that never called telco_Info, which is where the listener is
		// created.
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			unregisterReceiver(receiver_3gError);
			// Runs only when the top task now belongs to another package. Moving between this
			// app's own screens takes the else branch, so usage is reported and tracking stopped
			// only when the whole app leaves.
			if (isApplicationSentToBackground(this)) {
				Log.e("onPause", "onPauseApplicationSentToBackground");
				Util.saveSharedPref(this, "Background", "true");
				Data_usage();
				SingletonTrack object = SingletonTrack.getInstance();
				object.TrackingStop();
				object.StopSingleton();
			} else {
				Log.e("onPause", "onPauseAppSentToalreadyinForeground");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the bytes this app's uid has received and sent, and uses them as the end values. The
	 * total is received bytes only: end minus the start value kept under "st_recived_data". For
	 * example, a start of 1000000 and an end of 1250000 give total_data=250000. If the start
	 * preference is empty, Long.parseLong throws, and the catch in onPause ends the report.
	 */
	private void Data_usage() {
		// TrafficStats returns UNSUPPORTED (-1) on devices without traffic accounting, and nothing
		// is saved or sent in that case.
		boolean isSupported = TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED;

		if (isSupported) {
			int uid = android.os.Process.myUid();
			Log.e("Application UID", "Application" + uid);
			Log.e("Application UID recived", "Application*" + TrafficStats.getUidRxBytes(uid) + "*");
			Log.e("Application UID send", "Application*" + TrafficStats.getUidTxBytes(uid) + "*");
			String et_recived_data = Long.toString(TrafficStats.getUidRxBytes(uid));
			String et_send_data = Long.toString(TrafficStats.getUidTxBytes(uid));
			Util.saveSharedPref(this, "et_recived_data", et_recived_data);
			Util.saveSharedPref(this, "et_send_data", et_send_data);
			//Current Date and Time when stoping
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			System.out.println(dateFormat.format(date));
			long total_recieved = (Long.parseLong(Util.loadSharedPref(this, "et_recived_data")) - Long.parseLong(Util.loadSharedPref(this, "st_recived_data")));
			Util.saveSharedPref(this, "et_data", dateFormat.format(date)); //set end time of track
			// The replaceAll turns every space into "|", including the one between date and time
			// in the stored timestamps, so the URL carries no raw spaces.
			String MainURL = (URLs.getTrackingMain(Util.getMSISDNMD5(this)) + "&usdt=app_trck&st=" + Util.loadSharedPref(this, "st_data") + "&et=" + Util.loadSharedPref(this, "et_data") + "&start_byte=" + Long.parseLong(Util.loadSharedPref(this, "st_recived_data")) + "&end_byte=" + Long.parseLong(Util.loadSharedPref(this, "et_recived_data")) + "&total_data=" + Long.toString(total_recieved) + "&ns=" + Util.NetworkStatusGlobal_OLD + "&pri_rand=" + Util.loadSharedPref(this, "Sub_pri_rand") + "0" + Util.NetworkCounter + "&pack_id=" + Util.loadSharedPref(this, "pack_id") + "&addon_id=" + Util.loadSharedPref(this, "addon_id")).replaceAll(" ", "|");
			new UsageReport().execute(MainURL);
		}
	}


	/**
	 * Looks only at the single most recent task: it returns true when that task's top activity
	 * belongs to another package, and false when the list is empty or the package is this app's.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if Wi-Fi or mobile data is connected. Otherwise it shows a network error dialog
	 * and returns false. On devices without one of these network types, getNetworkInfo returns
	 * null and that type counts as not connected.
	 */
	public boolean Network_Check() {
		boolean network = false;
		NetworkInfo.State state_mobile;
		ConnectivityManager conMan = (ConnectivityManager) getApplicationContext().getSystemService(this.getApplicationContext().CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		state_mobile = mobileInfo != null ? mobileInfo.getState() : null;
		// Either a Wi-Fi or a mobile connection is enough; the dialog appears only when neither is
		// connected.
		if (wifi == NetworkInfo.State.CONNECTED || state_mobile == NetworkInfo.State.CONNECTED) {
			network = true;
		} else {
			showNetworkMessage(R.string.network_error, R.string.network_error_message);
		}
		return network;
	}

	/**
	 * The button has an empty handler, so pressing it only closes the dialog.
	 */
	private void showNetworkMessage(int title, int message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}

		}).show();
	}

	/*
	 * a method to check mobile operator
	 */
	public void telco_Info() {
		String NetworkOperatorName = telephonyManager.getNetworkOperatorName().toString();
		String SimOperatorName = telephonyManager.getSimOperatorName();
		String SimPhoneNumber = telephonyManager.getLine1Number();/** Get SIM's Phone Number */
		String IMSI = telephonyManager.getSimSerialNumber();/** Get SIM serial number (ICCID) */
		String Device_Serial = telephonyManager.getDeviceId();/** Get Device Serial no */
		// Starts listening for data connection changes until this screen is destroyed.
		phoneStateListener = new CustomPhoneStateListener(this);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

		Log.e("Device_Serial", "Device_Serial" + Device_Serial);
		// Empty or missing names become "default", so the upper-case matching below never works on
		// null.
		if (NetworkOperatorName == null || NetworkOperatorName.equalsIgnoreCase("")) {
			NetworkOperatorName = "default";
		}
		if (SimOperatorName == null || SimOperatorName.equalsIgnoreCase("")) {
			SimOperatorName = "default";
		}
		// Both names are upper-cased before the substring test, so the match ignores case, and a
		// hit in either the network name or the SIM name is enough to set Util.Operator to the
		// fixed operator name.
		if (NetworkOperatorName.toUpperCase().contains("ZONG") || SimOperatorName.toUpperCase().contains("ZONG")) {
			Util.Operator = "Zong";
		} else {
			Util.Operator = "";
		}
		// A missing phone number becomes an empty string, while a missing SIM serial becomes
		// "default".
		if (SimPhoneNumber == null || SimPhoneNumber.equalsIgnoreCase("")) {
			SimPhoneNumber = "";
		}
		if (IMSI == null || IMSI.equalsIgnoreCase("")) {
			IMSI = "default";
		}
		Util.Phonenumber = SimPhoneNumber;
		Util.Serialnumber = IMSI;

		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);

		telephonyInfo.getImsiSIM1();
		telephonyInfo.getImsiSIM2();
		telephonyInfo.isSIM1Ready();
		telephonyInfo.isSIM2Ready();

		// Of the TelephonyInfo queries above, only the dual-SIM flag is stored for other code.
		Util.isDualSIM = telephonyInfo.isDualSIM();

	}

	//getting current date
	public static String getDate() {
		// Gives 14 digits (year, month, day, hour, minute, second) with no separators, in the
		// device's default time zone.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		System.out.println(dateFormat.format(date));
		return dateFormat.format(date);
	}

	public static Typeface fontsStyle;

	/**
	 * Each of these font helpers loads a new Typeface from assets and overwrites the shared static
	 * field, so the last call decides what fontsStyle holds.
	 */
	public static void TypeFace_bodyFont(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "futura_medium.otf");
		tv.setTypeface(fontsStyle);
	}

	public static void TypeFace_bodyFont_bold(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "futura_medium.otf");
		tv.setTypeface(fontsStyle, Typeface.BOLD);
	}

	public static void TypeFace_headingFont(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "futuraltbookregular.otf");
		tv.setTypeface(fontsStyle);
	}

	public static void TypeFace_headingFont_bold(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "futuraltbookregular.otf");
		tv.setTypeface(fontsStyle, Typeface.BOLD);
	}

	public static void TypeFace_AppleSymbolFont(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "applesymbols.otf");
		tv.setTypeface(fontsStyle);
	}

	public static void TypeFace_AppleSDGothicNeo_LightFont(TextView tv, AssetManager asm) {
		fontsStyle = Typeface.createFromAsset(asm, "AppleSDGothicNeo_Light.otf");
		tv.setTypeface(fontsStyle);
	}

	/**
	 * Puts the tag before the message text as well as using it as the log tag.
	 */
	public static void printLog(String TAG, String message) {
		if (debugging) {
			Log.i(TAG, TAG + message);
		}
	}

	/**
	 * Sends one screen-view hit to the application's analytics tracker. Any failure is swallowed,
	 * including a ClassCastException when the application object is not AppClass.
	 */
	public void tracking(String ScreenName) {
		try {
			Tracker t = ((AppClass) getApplication()).getTracker(AppClass.TrackerName.APP_TRACKER);
			t.setScreenName(ScreenName);
			t.setAppName(getResources().getString(R.string.app_name));
			t.enableAdvertisingIdCollection(true);
			t.enableAutoActivityTracking(true);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	/**
	 * The cricket host is read once when the class loads; every URL below is built from it and
	 * stays the same for the life of the process.
	 */
	public static String ip = "http://" + System.getProperty("cricket.host", "203.0.113.45") + "/";
	public static String url = ip + "vccp/api/data_files/";

	public static String trackingURL1 = ip + "vccp/api/function_news.php?";
	public static String teamIcon_url = ip + "vccp/api/images/team/";
	/**
	 * Ends with "mid=" so that callers append a match id. Because trackingURL1 already ends in
	 * "?", the joined query begins with "?&".
	 */
	public static String url_liveData = trackingURL1 + "&operator=zong&menu=getFile&mid=";

	public static String image_url = ip + "vccp/api/images/ground/";

	public static String url_gcm = ip + "vccp/api/cricfreakgcm/";

	/**
	 * Live-Match Tracking
	 */
	public static String TAG_TEAMID = "matchID";
	/**
	 * Keys for the HashMap rows passed between screens. Several constants share one string, for
	 * example TAG_TEAMID, TAG_SCMATCHID and TAG_MATCHNO are all "matchID", so a map filled with
	 * one constant can be read with another.
	 */
	public static String TAG_TEAMNAME = "team_name";

	public static String TAG_LIVEDATE = "match_date";
	public static String TAG_LIVETNAME1 = "team1_name";
	public static String TAG_LIVETNAME2 = "team2_name";

	public static String TAG_LIVETEAMSCORE1 = "Score_team1";
	public static String TAG_LIVETEAMSCORERATE1 = "RR_team1";
	public static String TAG_LIVETEAMSCORE2 = "Score_team2";
	public static String TAG_LIVETEAMSCORERATE2 = "RR_team2";

	public static String TAG_LIVEMATCHSTATUS = "match_statement";

	public static String TAG_team1_icon = "team1_icon";
	public static String TAG_team2_icon = "team2_icon";

	public static String TAG_batting_team = "batting_team";

	public static String TAG_MATCH_TYPE = "match_type";

	public static String TAG_LIVETEAMSCORE1_2 = "Score_team1_2";
	public static String TAG_LIVETEAMSCORE2_2 = "Score_team2_2";

	/**
	 * Score Card Tracking
	 */
	public static String TAG_MATCHTYPE = "matchType";
	public static String TAG_SCMATCHID = "matchID";
	public static String TAG_SCINNING = "inning";
	public static String TAG_SCSCORECARD = "scorecard";
	public static String TAG_SCPLAYERNAME = "playername";
	public static String TAG_SCRUN = "runs";
	public static String TAG_SCBALLS = "balls";
	public static String TAG_SCFOURS = "fours";
	public static String TAG_SCSIXES = "sixes";
	public static String TAG_SCSRATE = "strikerate";

	public static String TAG_SCOVER = "overs";
	public static String TAG_SCWICKETS = "wickets";
	public static String TAG_SCMAIDENS = "maidens";
	public static String TAG_ECONOMY = "economy";

	public static String TAG_dismissal_details = "dismissal_details";

	public static String TAG_LAStWICKEK = "LastWicket";

	public static String TAG_SERIES = "series";
	public static String TAG_POOL = "pool";
	/**
	 * Series Tracking Keys
	 */

	public static String TAG_seriesID = "seriesID";
	public static String TAG_seriesName = "seriesName";
	public static String TAG_seriesType = "seriesType";


	/**
	 * Same key string as TAG_TEAMID and TAG_SCMATCHID.
	 */
	public static String TAG_MATCHNO = "matchID";

	public static String TAG_TEAM1NAME = "team1_name";
	public static String TAG_TEAM2NAME = "team2_name";
	public static String TAG_TEAM1ICON = "team1_icon";
	public static String TAG_TEAM2ICON = "team2_icon";
	public static String TAG_TEAM1SCORE = "Score_team1";
	public static String TAG_TEAM2SCORE = "Score_team2";

	public static String TAG_TEAM1SCORE2 = "Score_team1_2";
	public static String TAG_TEAM2SCORE2 = "Score_team2_2";

	public static String TAG_MATCHSTATUS = "match_status";
	public static String TAG_MATCHDETAIL = "match_details";

	public static String TAG_MATCHDATE = "match_date";
	public static String TAG_MATCHVENUE = "match_venue";
	public static String TAG_MATCHCITY = "match_city";
	public static String TAG_MATCHGROUNDIMAGE = "Ground_image";

	public static String TAG_MATCHlive_tv = "live_tv";
	public static String TAG_Batting_team = "batting_team";
	public static String TAG_matchStatemen = "match_statement";

	public static String TAG_Live_match1 = "Live_match1";

	public static String TAG_live_tv_link = "live_tv_link";

	public static String TAG_live_radio_link = "live_radio_link";
	public static String TAG_live_radio_frequecny = "live_radio_frequecny";

	public static String TAG_TEAMNAM = "teamname";
	public static String TAG_INNINGS = "innings";
	public static String TAG_OVERS = "overs";
	public static String TAG_RUNS = "runs";
	public static String TAG_WICKETS = "wickets";

	public static String TAG_total_Score = "total_Score";

	/**
	 * Posts "&id=1" to the tracking URL; the response is not used.
	 */
	private class UsageReport extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;
		String data = "";
		String Content;
		String[] tv_name_array;
		String[] tv_id_array;
		String[] stream_array;
		String[] image_array, active_array;

		@Override
		protected void onPreExecute() {
			Log.e("MainURL", "run4");

			try {
				// Runs on the UI thread before doInBackground, so the body is ready before the
				// request is sent; an executor that runs the task more than once would append the
				// pair again.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			try {
				// setDoOutput makes the HTTP connection send the body as a POST to the tracking
				// URL that execute received as its only argument.
				URLConnection conn = new URL(urls[0]).openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				wr.write(data);
				wr.flush();
				// Opening the input stream completes the request, and closing it straight away
				// discards the response. Any failure along the way is kept only as a message in
				// Error.
				conn.getInputStream().close();
			} catch (Exception e) {
				Error = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.e("MainURL", "run5");
			if (Error != null) {
			}


		}
	}

}
