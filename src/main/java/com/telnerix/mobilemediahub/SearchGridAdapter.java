package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search results: each cell shows the result's image, title and subtitle. Its image and its
 * title both carry the result's cat_id, by which the screen finds the result again.
 */
public class SearchGridAdapter extends BaseAdapter {

	private Context _context;
	private ArrayList<HashMap<String, String>> items;

	public SearchGridAdapter(Context _context, ArrayList<HashMap<String, String>> items) {
		super();
		this._context = _context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.grid_cell, parent, false);
		}
		HashMap<String, String> map = items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView image = (ImageView) convertView.findViewById(R.id.imgLiveTVcell);
		title.setText(map.get("content_title") + " " + map.get("content_subtitle"));
		title.setTag(map.get("cat_id"));
		image.setTag(map.get("cat_id"));
		ImageLoader.getInstance().displayImage(map.get("image"), image);
		return convertView;
	}

}
