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
 * clicked id is the channel's index in the list the player reads (LiveTV.getLiveTVList()) at the
 * time of the tap.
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
		final LiveTV livetv = items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(livetv.getTv_name());
		ImageLoader.getInstance().displayImage(livetv.getImage(), (ImageView) convertView.findViewById(R.id.imgLiveTVcell));
		// A top-of-week grid holds a part of its category, and the pager builds its pages while
		// another page's category is the player's list, so the index is looked up, by channel id,
		// in the player's list as it is when the cell is tapped.
		TagLiveTV tag = new TagLiveTV() {
			@Override
			public int getClickedID() {
				ArrayList<LiveTV> list = LiveTV.getLiveTVList();
				for (int i = 0; list != null && i < list.size(); i++) {
					if (list.get(i).getTv_id().equals(livetv.getTv_id())) {
						return i;
					}
				}
				return super.getClickedID();
			}
		};
		tag.setClickedID(position);
		convertView.setTag(tag);
		return convertView;
	}

}
