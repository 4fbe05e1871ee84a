/*
 * Fetches the highlight videos of one match and lists them. The match id comes from the
 * constructor or from the fragment arguments. onCreateView picks a highlights or special-videos
 * URL and hands it to a CommonRequest tagged "highlight" with this fragment attached.
 * onTaskComplete turns the JSON array reply into one map per video and gives the list to
 * currentHighlightsListAdapter. highlightsList is assigned in onCreateView, and onTaskComplete
 * needs it to attach the adapter.
 */
package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class currentHighlight_Fragment extends BaseListFragment {
	HashMap<String, String> map;
	LinkedList<HashMap<String, String>> menuItems;
	LinkedList<HashMap<String, String>> toloadItems;
	String pool;
	ListView highlightsList;
	ImageView hdrImg;
	Fragment fragment = null;
	CommonRequest webRequest;
	String matchID;

	public currentHighlight_Fragment() {

	}

	/**
	 * A null id leaves matchID null, and the arguments bundle then stores null under "matchID".
	 */
	public currentHighlight_Fragment(String match_ID) {

		if (match_ID != null) {

			matchID = match_ID;

			BaseActivity.printLog("matchID ", "matchID " + matchID);

		}
		// Kept in the arguments too, which the system hands back to a fragment it recreates.
		Bundle args = new Bundle();
		args.putString("matchID", matchID);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments are read before the field is used, so an instance made by the no-argument
		// constructor still gets an id if arguments were set on it.
		if (getArguments() != null)
			matchID = getArguments().getString("matchID");
		View view = inflater.inflate(R.layout.activity_highlights, container,
				false);

		webRequest = new CommonRequest(getActivity());

		// For matchID "42" the file part is "highlights_42.txt", or "special_videos_42.txt" when
		// is_specialVideo is "YES" in any case. A "dt" query parameter follows it, taken from
		// BaseActivity.getDate().
		if (Util.is_specialVideo.equalsIgnoreCase("YES")) {
			((HomeActivity) getActivity()).setinnerTabs_cricket();
			webRequest.setUrl(URLs.getCrickURL(Util
					.getMSISDNMD5(getActivity()))
					+ "special_videos_"
					+ matchID + ".txt" + "?dt=" + BaseActivity.getDate());
		} else {
			webRequest.setUrl(URLs.getCrickURL(Util
					.getMSISDNMD5(getActivity()))
					+ "highlights_"
					+ matchID + ".txt" + "?dt=" + BaseActivity.getDate());
		}

		webRequest.setProgressTitle("Please wait");
		webRequest.setKey("highlight");
		webRequest.setActivity((BaseActivity) getActivity());
		webRequest.setFragment(this);

		webRequest.execute();

		highlightsList = (ListView) view.findViewById(android.R.id.list);

		return view;
	}

	@Override
	public void onTaskComplete(String result, String key) {
		BaseActivity.printLog("onTaskComplete", key + "Start " + this);

		// A null reply is only logged, and no adapter is set.
		if (result != null) {
			try {

				// getString throws when any element lacks one of the four fields, and so does a
				// reply that is not a JSON array. The catch below then drops the whole list, so no
				// rows appear.
				JSONArray jsonMainNode = new JSONArray(result);
				menuItems = new LinkedList<HashMap<String, String>>();

				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);

					// Each element gets a fresh map, so the field map is left holding the last
					// element's map.
					map = new HashMap<String, String>();

					map.put(Util.TAG_title, c.getString(Util.TAG_title));
					map.put(Util.TAG_pic_link, c.getString(Util.TAG_pic_link));
					map.put(Util.TAG_video_link,
							c.getString(Util.TAG_video_link));
					// The description slot is filled from the element's TAG_Match field, not from
					// a description field.
					map.put(Util.TAG_description, c.getString(Util.TAG_Match));
					menuItems.add(map);

				}

				currentHighlightsListAdapter adapter = new currentHighlightsListAdapter(
						getActivity(), menuItems);

				highlightsList.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			BaseActivity.printLog("ServiceHandler",
					"Couldn't get any data from the url");
		}

	}

}
