/*
 * Flat-list counterpart of the side menu, listing live TV category names or VOD category names
 * according to type. A live TV row is tagged with its category. A VOD row is tagged with a TagVOD
 * holding the list and the row's position. The shared-preference helpers fetch the default
 * preferences on each call.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnerix.dto.LiveTVCategories;
import com.telnerix.dto.TagVOD;
import com.telnerix.dto.VOD;

import java.util.ArrayList;

public class SideMenuListAdapter extends BaseAdapter
{
	private Context context = null;
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<LiveTVCategories> data;
	private ArrayList<VOD> datavod;
	public static String KEY_SettHead = "setheader";
	public static String KEY_SettSubHead = "setsubheader";
	public static String KEY_SettActiTag = "activitytag";
	Typeface typeface;
	public Context cxt;
	private int type;

	private SharedPreferences preferences;

	public SideMenuListAdapter(Activity act, int type)
	{
		cxt = act;
		activity = act;
		this.type = type;
	}

	/**
	 * The item list is kept by reference, so changes made by the caller show after
	 * notifyDataSetChanged.
	 */
	public SideMenuListAdapter(Activity act,
			ArrayList<LiveTVCategories> items, int type)
	{
		cxt = act;
		activity = act;
		data = items;
		this.type = type;
	}

	public ArrayList<VOD> getDatavod()
	{
		return datavod;
	}

	public void setDatavod(ArrayList<VOD> datavod)
	{
		this.datavod = datavod;
	}

	public int getCount()
	{
		// Exceptions count as 0 rows. For example, MENUVOD before setDatavod hits a null list and
		// shows an empty menu. Other types also give 0.
		int i = 0;
		try
		{
			if (type == HomeActivity.MENULIVETV)
			{
				i = data.size();
			} else if (type == HomeActivity.MENUVOD)
			{
				i = datavod.size();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return i;
	}

	public Object getItem(int position)
	{
		// Returns the position; the row's tag carries the actual item.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public boolean isEnabled(int position)
	{
		return true;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		if (convertView == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, so convertView is never reused.
		vi = inflater.inflate(R.layout.side_menulist_cell, null);
		TextView title = (TextView) vi.findViewById(R.id.tvSettingTitle);
		if (type == HomeActivity.MENULIVETV)
		{
			LiveTVCategories settingitem = data.get(position);
			title.setText(settingitem.getTv_cat());
			vi.setTag(settingitem);
		} else if (type == HomeActivity.MENUVOD)
		{
			VOD settingitem = datavod.get(position);

			title.setText(settingitem.getVideo_cat());
			// The clicked position is stored as a string, for example "2", alongside the full VOD
			// list.
			TagVOD tag_vod = new TagVOD();
			tag_vod.setListVOD(datavod);
			tag_vod.setClickedid(Integer.toString(position));
			vi.setTag(tag_vod);
		}

		return vi;

	}

	private void getSharedPref(Context ctx)
	{
		context = ctx;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void saveSharedPref(Context ctx, String key, String value)
	{
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void deleteSharedPref(Context ctx, String key)
	{
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	public String loadSharedPref(Context ctx, String key)
	{
		getSharedPref(ctx);
		// Returns "" when the key is absent.
		return preferences.getString(key, "");
	}

}
