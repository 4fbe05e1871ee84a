/*
 * Builds the rows of a settings list from a list of maps, using each map's "setheader" value as
 * the title. Each position is paired with an icon from a fixed array by index. Position 2 becomes
 * a switch row that flips a "Notification" string between "ON" and "OFF" in the default shared
 * preferences; every other position is a plain row. The preference helpers fetch the default
 * preferences again on each call.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsListAdapter extends BaseAdapter {
	private static LayoutInflater inflater = null;
	private Context context = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	public static String KEY_SettHead = "setheader";
	public static String KEY_SettSubHead = "setsubheader";
	public static String KEY_SettActiTag = "activitytag";
	Typeface typeface;
	public Context cxt;
	private SharedPreferences preferences;
	static RelativeLayout rowParrent;
	/**
	 * Indexed directly by row position, so the eight entries must match the row order. A ninth row
	 * would throw ArrayIndexOutOfBoundsException in getView.
	 */
	int[] settingsIcn = { R.drawable.ic_fav, R.drawable.ic_unsub,
			R.drawable.ic_notifications, R.drawable.ic_terms,
			R.drawable.ic_feedback, R.drawable.ic_rate, R.drawable.ic_about,R.drawable.ic_demo};

	public SettingsListAdapter(Activity act,
			ArrayList<HashMap<String, String>> items) {
		cxt = act;
		activity = act;
		data = items;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the map. The row's map is kept as the title view's tag.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// The inflater is static and only fetched when convertView is null. Every row is inflated
		// anew below, so a recycled view is never reused.
		if (convertView == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Position 2 is hard-wired as the notification switch, so the data must keep that entry at
		// index 2.
		if (position == 2) {
			vi = inflater.inflate(R.layout.list_switch_cell, null);
			RelativeLayout rel_bg = (RelativeLayout) vi.findViewById(R.id.rel_bg);
			rel_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
				}
			});
			TextView title = (TextView) vi.findViewById(R.id.SettingTitle);
			title.setTypeface(typeface);
			final ImageView switch_btn = (ImageView) vi
					.findViewById(R.id.switch_btn);
			HashMap<String, String> settingitem = new HashMap<String, String>();
			settingitem = data.get(position);
			title.setText(settingitem.get("setheader"));
			title.setTag(settingitem);

			// An unset preference loads as "", which does not contain "ON", so the switch starts
			// off.
			if (loadSharedPref(cxt, "Notification").contains("ON")) {
				switch_btn.setImageResource(R.drawable.switch_on);

			} else {
				switch_btn.setImageResource(R.drawable.switch_off);
			}

			switch_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i("clicked", "clicked " + loadSharedPref(cxt, "Notification"));
					// The stored value is re-read on every click rather than cached, so the icon
					// follows the preference. commit writes synchronously before the icon changes.
					if (loadSharedPref(cxt, "Notification").contains("ON")) {
						saveSharedPref(cxt, "Notification", "OFF");
						switch_btn.setImageResource(R.drawable.switch_off);
					} else {
						saveSharedPref(cxt, "Notification", "ON");
						switch_btn.setImageResource(R.drawable.switch_on);
					}
				}
			});

		} else {
			vi = inflater.inflate(R.layout.side_menulist_cell, null);
			rowParrent = (RelativeLayout) vi.findViewById(R.id.rel_bg);
			
			
			TextView title = (TextView) vi.findViewById(R.id.tvSettingTitle);
			HashMap<String, String> settingitem = new HashMap<String, String>();
			settingitem = data.get(position);
			title.setText(settingitem.get("setheader"));
			title.setTag(settingitem);
		}

		final ImageView ic_settings = (ImageView) vi.findViewById(R.id.ic_settings);
		ic_settings.setImageResource(settingsIcn[position]);

		return vi;

	}

	private void getSharedPref(Context ctx) {
		context = ctx;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void saveSharedPref(Context ctx, String key, String value) {
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void deleteSharedPref(Context ctx, String key) {
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Returns "" when the key has never been saved.
	 */
	public String loadSharedPref(Context ctx, String key) {
		getSharedPref(ctx);
		return preferences.getString(key, "");
	}

}
