package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnerix.dto.LiveTV;
import com.telnerix.dto.TagLiveTV;

import java.util.ArrayList;

/**
 * Grid of channels: each cell shows the channel's logo and name, and carries a TagLiveTV whose
 * clicked id is the channel's index in the list the player reads (LiveTV.getLiveTVList()).
 */
public class LiveTVAdapter extends BaseAdapter {

	private Context _context;
	private ArrayList<LiveTV> items;

	public LiveTVAdapter(Context _context, ArrayList<LiveTV> items) {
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
		LiveTV livetv = items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(livetv.getTv_name());
		ImageLoader.getInstance().displayImage(livetv.getImage(), (ImageView) convertView.findViewById(R.id.imgLiveTVcell));
		// A top-of-week grid holds a part of its category, so the index is looked up in the
		// player's list rather than taken from this grid's position.
		int index = LiveTV.getLiveTVList() == null ? -1 : LiveTV.getLiveTVList().indexOf(livetv);
		TagLiveTV tag = new TagLiveTV();
		tag.setClickedID(index < 0 ? position : index);
		convertView.setTag(tag);
		return convertView;
	}

}
