/*
 * Activity that downloads the highlights list and shows it in a ListView. onCreate reads the
 * optional "matchID" extra and sends a CommonRequest tagged "highlight". The reply comes back to
 * onTaskComplete, which parses a JSON array into maps and binds them through
 * currentHighlightsListAdapter.
 */
package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightsActivity extends BaseActivity implements View.OnClickListener {
	TextView tvMatchHeading;
	HashMap<String, String> map, message;
	String matchID;
	LinkedList<HashMap<String, String>> menuItems, toloadItems;
	ListView highlightsList;
	RelativeLayout rlPopup;
	ImageButton btnBack,btnRadio,btnTv;
	LinearLayout llPupup;
	CommonRequest webRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_highlights);
			if (savedInstanceState == null) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					// Read only on first creation. When the activity is rebuilt from saved state,
					// matchID stays null.
					matchID = extras.getString("matchID");
					Log.i("matchID ", "matchID " + matchID);
				}
			} 
			webRequest = new CommonRequest(this);
			// The URL is the cricket base from getCrickURL, keyed by the MSISDN hash, plus
			// "highlights_154.txt" and a dt query from getDate().
			webRequest.setUrl(URLs.getCrickURL(Util.getMSISDNMD5(HighlightsActivity.this)) 
			+ "highlights_154.txt?dt=" +getDate());
			webRequest.setProgressTitle("Please wait");
			// This key is what onTaskComplete receives as its key argument.
			webRequest.setKey("highlight");
			webRequest.setActivity(HighlightsActivity.this);
			webRequest.execute();
			highlightsList=(ListView)findViewById(android.R.id.list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
	@Override
	public void onTaskComplete(String result, String key) {
		Log.d("onTaskComplete", key + "Start " + this);
		// A null result only logs, so the list stays empty.
		if (result != null) {
			try {
				// Any parse error or missing field is caught below, and no adapter is set.
				JSONArray jsonMainNode = new JSONArray(result);
				menuItems = new LinkedList<HashMap<String, String>>();
				for (int i = 0; i < jsonMainNode.length(); i++) {

					JSONObject c = jsonMainNode.getJSONObject(i);

					map = new HashMap<String, String>();

					map.put(Util.TAG_title, c.getString(Util.TAG_title));
					map.put(Util.TAG_pic_link, c.getString(Util.TAG_pic_link));
					map.put(Util.TAG_video_link,c.getString(Util.TAG_video_link));
					// The description slot is filled from the item's Util.TAG_Match field.
					map.put(Util.TAG_description, c.getString(Util.TAG_Match));
					menuItems.add(map);
				}
				currentHighlightsListAdapter adapter = new currentHighlightsListAdapter(
						this, menuItems);
				highlightsList.setAdapter(adapter);
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
	}

	
}
