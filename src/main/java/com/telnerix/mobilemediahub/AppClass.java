package com.telnerix.mobilemediahub;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.HashMap;

/**
 * The application: holds one analytics Tracker for each TrackerName, made when first asked for.
 */
public class AppClass extends Application {

	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Gives what registration leaves behind a value when it has none yet: the URL every menu
	 * request starts from, the periods (ms) of the usage report and of the data balance check, and
	 * the texts of the subscription screen (each string resource is named as its pref).
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Each default is written only when its pref is empty, so a value registration already
		// saved is never overwritten.
		if (URLs.getMainURL(this).equalsIgnoreCase("")) {
			// Ends in "menu=" so callers append their request straight after it, as Video_Player
			// does with "SET_PLAYBACK&...".
			URLs.setMainURL(this, BaseActivity.API + BaseActivity.ClassPHP + "msisdn=" + Util.getMSISDNMD5(this) + "&menu=");
		}
		if (Util.loadSharedPref(this, "TAD_Time").equalsIgnoreCase("")) {
			// 900000 ms is 15 minutes; 300000 below is 5 minutes.
			Util.saveSharedPref(this, "TAD_Time", "900000");
		}
		if (Util.loadSharedPref(this, "OT_Time").equalsIgnoreCase("")) {
			Util.saveSharedPref(this, "OT_Time", "300000");
		}
		// The pref key is the resource's entry name, so renaming one of these strings changes its
		// key and the saved text is no longer found.
		for (int text : new int[] {R.string.button_text, R.string.pp1_text1, R.string.pp1_text2, R.string.pp1_text3}) {
			if (Util.loadSharedPref(this, getResources().getResourceEntryName(text)).equalsIgnoreCase("")) {
				Util.saveSharedPref(this, getResources().getResourceEntryName(text), getString(text));
			}
		}
	}

	/**
	 * Synchronized so two threads asking at once get one shared Tracker, not one each.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}

}
