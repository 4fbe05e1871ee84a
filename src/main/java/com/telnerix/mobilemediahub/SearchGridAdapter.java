package com.telnerix.mobilemediahub;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search results: each cell shows the result's image, title and subtitle. Its image and its
 * title both carry the result's cat_id.
 */
public class SearchGridAdapter extends GridCellAdapter<HashMap<String, String>> {

	public SearchGridAdapter(Context _context, ArrayList<HashMap<String, String>> items) {
		super(_context, items);
	}

	@Override
	void bind(View convertView, HashMap<String, String> map, int position) {
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView image = (ImageView) convertView.findViewById(R.id.imgLiveTVcell);
		// A missing title or subtitle shows as "null", since the map values are joined as they
		// are.
		title.setText(map.get("content_title") + " " + map.get("content_subtitle"));
		// Both views carry cat_id, so a tap on either can read it from its tag.
		title.setTag(map.get("cat_id"));
		image.setTag(map.get("cat_id"));
		ImageLoader.getInstance().displayImage(map.get("image"), image);
	}

}
