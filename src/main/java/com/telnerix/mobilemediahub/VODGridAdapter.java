package com.telnerix.mobilemediahub;

import android.content.Context;
import android.view.View;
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
public class VODGridAdapter extends GridCellAdapter<VOD> {

	public VODGridAdapter(Context _context, ArrayList<VOD> items) {
		super(_context, items);
	}

	@Override
	void bind(View convertView, VOD vod, int position) {
		((TextView) convertView.findViewById(R.id.title)).setText(vod.getSub_cat_name());
		ImageLoader.getInstance().displayImage(vod.getSub_cat_image(), (ImageView) convertView.findViewById(R.id.imgLiveTVcell));
		((ImageView) convertView.findViewById(R.id.imgLiveTVcellbg)).setImageResource(R.drawable.tv_icon_frame);
		TagVOD tag = new TagVOD();
		// The tag carries this grid's list itself, not a copy, with the position as a string; both
		// are needed to find the video.
		tag.setListVOD(items);
		tag.setClickedid(Integer.toString(position));
		convertView.setTag(tag);
	}

}
