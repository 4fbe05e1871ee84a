package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary tab of the match detail screen: the batsmen at the crease (the striker first) and the
 * bowlers of the live score, drawn by tvScoreBoardAdapter in its summary mode. It loads the live
 * score itself when shown; the match detail screen hands it each later refresh.
 */
public class ScoreSummary_Fragment extends BaseFragment {
	String matchID, seriesType;
	ListView lvSummary;
	CommonRequest webRequest;

	public ScoreSummary_Fragment() {

	}

	public ScoreSummary_Fragment(String match_ID, String _seriesType) {
		super();
		matchID = match_ID;
		seriesType = _seriesType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A plain ListView made in code; switchinning fills it.
		lvSummary = new ListView(getActivity());
		return lvSummary;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new request each time the tab is shown; onPause cancels it when the tab is left.
		webRequest = new CommonRequest(getActivity());
		webRequest.setUrl(BaseActivity.url_liveData + matchID + "&fid=LSC&apk_ver=21&dt=" + BaseActivity.getDate());
		webRequest.setKey("summary");
		webRequest._setFragment(this);
		webRequest.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume always runs before onPause, so webRequest is set here.
		webRequest.cancel(true);
	}

	@Override
	public void onTaskComplete(String result, String key) {
		switchinning(result);
	}

	/**
	 * Rebuilds the list from a live-score response: a batting heading, one row per batsman in
	 * "Batsman", a bowling heading and one row per bowler in "Bowler".
	 */
	public void switchinning(String result) {
		// Bad JSON or a missing key lands in the catch, and the list keeps what it showed before.
		try {
			JSONObject jsonObj = new JSONObject(result);
			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

			menuItems.add(row("", "BATSMAN", "R", "B", " 4s", "6s", "SR", ""));
			JSONArray objjsonarray = jsonObj.getJSONArray("Batsman");
			for (int i = 0; i < objjsonarray.length(); i++) {
				JSONObject c = objjsonarray.getJSONObject(i);
				// Every row, batsman or bowler, carries "bowling" in the dismissal column.
				menuItems.add(row(matchID, c.getString(BaseActivity.TAG_SCPLAYERNAME),
						c.getString(BaseActivity.TAG_SCRUN), c.getString(BaseActivity.TAG_SCBALLS),
						c.getString(BaseActivity.TAG_SCFOURS), " " + c.getString(BaseActivity.TAG_SCSIXES),
						c.getString(BaseActivity.TAG_SCSRATE), "bowling"));
			}

			// Bowler rows reuse the batting columns: overs in runs, maidens in balls, runs in
			// fours, wickets in sixes, economy in strike rate.
			menuItems.add(row("", "BOWLER", "O", "M", " R", "W", "ER", ""));
			objjsonarray = jsonObj.getJSONArray("Bowler");
			for (int i = 0; i < objjsonarray.length(); i++) {
				JSONObject c = objjsonarray.getJSONObject(i);
				menuItems.add(row(matchID, c.getString(BaseActivity.TAG_SCPLAYERNAME),
						c.getString(BaseActivity.TAG_SCOVER), c.getString(BaseActivity.TAG_SCMAIDENS),
						c.getString(BaseActivity.TAG_SCRUN), " " + c.getString(BaseActivity.TAG_SCWICKETS),
						c.getString(BaseActivity.TAG_ECONOMY), "bowling"));
			}

			// A new adapter per response replaces the whole list.
			lvSummary.setAdapter(new tvScoreBoardAdapter(getActivity(), menuItems, lvSummary, 1, seriesType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One list entry in the columns tvScoreBoardAdapter reads. An empty match id makes a heading.
	 */
	private HashMap<String, String> row(String id, String name, String run, String balls, String fours,
			String sixes, String rate, String dismissal) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(BaseActivity.TAG_SCMATCHID, id);
		map.put(BaseActivity.TAG_SCPLAYERNAME, name);
		map.put(BaseActivity.TAG_SCRUN, run);
		map.put(BaseActivity.TAG_SCBALLS, balls);
		map.put(BaseActivity.TAG_SCFOURS, fours);
		map.put(BaseActivity.TAG_SCSIXES, sixes);
		map.put(BaseActivity.TAG_SCSRATE, rate);
		map.put(BaseActivity.TAG_dismissal_details, dismissal);
		return map;
	}

}
