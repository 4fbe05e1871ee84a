package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnerix.dto.TagVOD;
import com.telnerix.dto.VOD;

import java.util.ArrayList;

/**
 * Grid of videos: each cell shows the video's image and name, and carries a TagVOD with this
 * grid's list and the cell's position in it.
 */
public class VODGridAdapter extends BaseAdapter {

	private Context _context;
	private ArrayList<VOD> items;

	public VODGridAdapter(Context _context, ArrayList<VOD> items) {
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
		VOD vod = items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(vod.getSub_cat_name());
		ImageLoader.getInstance().displayImage(vod.getSub_cat_image(), (ImageView) convertView.findViewById(R.id.imgLiveTVcell));
		((ImageView) convertView.findViewById(R.id.imgLiveTVcellbg)).setImageResource(R.drawable.tv_icon_frame);
		TagVOD tag = new TagVOD();
		tag.setListVOD(items);
		tag.setClickedid(Integer.toString(position));
		convertView.setTag(tag);
		return convertView;
	}

}
