package com.telnerix.mobilemediahub;

import android.content.Context;
import android.view.View;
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
public class LiveTVAdapter extends GridCellAdapter<LiveTV> {

	public LiveTVAdapter(Context _context, ArrayList<LiveTV> items) {
		super(_context, items);
	}

	@Override
	void bind(View convertView, final LiveTV livetv, int position) {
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
				// No player's list, or the channel is not in it: the cell's position in this grid
				// is used instead.
				return super.getClickedID();
			}
		};
		// The fallback that getClickedID returns when the player's list has no channel with this
		// id.
		tag.setClickedID(position);
		convertView.setTag(tag);
	}

}
