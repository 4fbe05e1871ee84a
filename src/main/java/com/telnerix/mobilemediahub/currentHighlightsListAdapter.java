/*
 * Shows each highlight map as a row with a title and a thumbnail loaded through Universal Image
 * Loader. Tapping a row puts a one-element VOD list into VOD's static list and starts
 * Video_Player. The constructor initialises the shared ImageLoader instance before any row is
 * built.
 */
package com.telnerix.mobilemediahub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class currentHighlightsListAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private LinkedList<HashMap<String, String>> items;
	private int _position;
	private Context _context;
	String pool;
	ImageView imgView;
	ImageLoader imageLoader;
	ImageView imgview1;

	/**
	 * This constructor sets no fields. Only the other one prepares the inflater, the items and the
	 * loader that getCount and getView use.
	 */
	public currentHighlightsListAdapter(Context context,
			List<String> log) {

	}

	public currentHighlightsListAdapter(Context context,
			LinkedList<HashMap<String, String>> highlights) {
		_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		items = highlights;
		_context = context;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read the items list to get a row's data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> message = items.get(position);

		// A fresh row is inflated on every call and convertView is never reused, so no earlier
		// row's image or click listener carries over.
		convertView = _inflater.inflate(R.layout.highlight_row, parent, false);

		// A local, so the listeners below act on this row's ImageView, not on the last row built.
		final ImageView imgView = (ImageView) convertView.findViewById(R.id.newsIcon);

		TextView txt_heading = (TextView) convertView
				.findViewById(R.id.txtHighliheadingheading);
		txt_heading.setText(message.get(Util.TAG_title));

		final String tvUrl = message.get(Util.TAG_video_link);

		final String title = message.get(Util.TAG_title);

		// The maps built by currentHighlight_Fragment have no "0" key, so for them this id is
		// null.
		final String id_video = message.get("0");

		imageLoader.displayImage(message.get(Util.TAG_pic_link), imgView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imgUri, View view) {
						// The row's image is cleared while loading, so it starts blank.
						imgView.setImageResource(0);
						imgView.setImageDrawable(null);
					}

					@Override
					public void onLoadingFailed(String imgUri, View view,
							FailReason failReason) {

						imgView.setImageResource(0);
						imgView.setImageDrawable(null);

						// A failed load leaves the row with no image, on a transparent background.
						imgView.setBackgroundResource(R.drawable.transparent);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imgUri, View view) {
						imgView.setImageResource(0);

					}
				});

		_position = position;

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<VOD> vodcatItems = new ArrayList<VOD>();

				VOD vod = new VOD();

				vod.setSub_cat_id(id_video);
				vod.setSub_cat_name(title);
				vod.setSub_cat_link(tvUrl);
				// The video link is stored both as the link and as the link id.
				vod.setSub_cat_link_id(tvUrl);
				vod.setLink_title(title);

				vodcatItems.add(vod);

				// The list is static, so each tap replaces whatever an earlier tap stored with
				// just this video.
				VOD.setVODlist(vodcatItems);

				Intent is = new Intent(_context, Video_Player.class);
				is.putExtra("VODID", "0");
				_context.startActivity(is);
			}
		});

		return convertView;
	}

}
