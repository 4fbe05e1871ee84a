/*
 * Shows a cricket match scoreboard. onResume builds a URL from the match id and the current date
 * and starts a CommonRequest, and the result arrives in onTaskComplete, which keeps it as
 * lastResponse. For a TEST match, isTestInningNumber finds the latest innings that has a batting
 * team and sets up four innings tabs; for other matches two tabs are shown and isInning2Begin
 * checks the second innings. switchinning turns one innings into list rows, and tab clicks call it
 * again on the stored response. While the match is live, each response schedules the next request
 * 25 seconds later, and onPause breaks that chain.
 */
package com.telnerix.mobilemediahub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the innings tabs itself. Only Inning1 listens from the start; each other tab
 * gets this listener once its innings has a batting team.
 */
public class tvScoreBoard_Fragment extends BaseFragment implements
		View.OnClickListener {
	private Fragment fragment = null;
	String matchID, is_Live;
	TextView Inning1, Inning2, Inning3, Inning4;
	ListView lvScoreboard;
	/**
	 * Raw JSON of the latest response. switchinning and the innings checks parse it again on every
	 * call, so a tab click shows the last fetched data, not fresh data.
	 */
	String lastResponse;
	CommonRequest webRequest;
	Timer t;
	int isLiveThis = 0; // 0 by default stops the periodic refresh, 1 for live
	/**
	 * Index, 0 to 3, of the innings to display. Tab clicks set it, and the innings checks move it
	 * forward to the latest innings that has begun.
	 */
	int Inning = 0;
	/**
	 * Innings the user picked in a TEST match. The list is redrawn from a new response only while
	 * this equals Inning_Running.
	 */
	int Inning_Clicked = 0;
	/**
	 * Stays 0 until the first TEST response has laid out the four tabs, then becomes 5, so that
	 * layout and the automatic tab choice happen once per fragment instance.
	 */
	int Inning_First = 0;
	/**
	 * Latest innings that has begun, found by isTestInningNumber, using the same 0-based index as
	 * Inning.
	 */
	int Inning_Running = 0;
	/**
	 * Empty until a response reports a TEST match. Nothing sets it back, so once it is TEST the
	 * fragment stays in four-tab mode.
	 */
	String MatchType = "";
	/**
	 * Innings number that isTestInningNumber is checking. It starts at 4, counts down while
	 * innings have no batting team, and is put back to 4 when the search ends.
	 */
	int count = 4;
	// Posts the 25 s scoreboard refresh; onPause drops what it still holds.
	Handler refreshHandler = new Handler();

	/**
	 * The system recreates fragments through this empty constructor; the match id and live flag
	 * then come from the arguments read in onCreateView.
	 */
	public tvScoreBoard_Fragment() {

	}

	public tvScoreBoard_Fragment(String match_ID, String isLive) {
		super();
		if (match_ID != null) {
			matchID = match_ID;
			is_Live = isLive;
			BaseActivity.printLog("matchID ", "matchID " + matchID);
		}
		// Kept in the arguments too, which the system hands back to a fragment it recreates.
		Bundle args = new Bundle();
		args.putString("matchID", matchID);
		args.putString("isLive", is_Live);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read back here, so a fragment recreated through the empty constructor gets the same
		// match id and live flag.
		if (getArguments() != null) {
			matchID = getArguments().getString("matchID");
			is_Live = getArguments().getString("isLive");
		}
		View view = inflater.inflate(R.layout.fragment_scoreboard, container,
				false);
		Inning1 = (TextView) view.findViewById(R.id.Inning1);
		Inning2 = (TextView) view.findViewById(R.id.Inning2);
		Inning3 = (TextView) view.findViewById(R.id.Inning3);
		Inning4 = (TextView) view.findViewById(R.id.Inning4);

		// All tabs start hidden; the first response decides whether two or four are shown.
		Inning1.setVisibility(View.GONE);
		Inning2.setVisibility(View.GONE);
		Inning3.setVisibility(View.GONE);
		Inning4.setVisibility(View.GONE);

		BaseActivity.TypeFace_headingFont(Inning1, getActivity().getAssets());
		BaseActivity.TypeFace_headingFont(Inning2, getActivity().getAssets());
		BaseActivity.TypeFace_headingFont(Inning3, getActivity().getAssets());
		BaseActivity.TypeFace_headingFont(Inning4, getActivity().getAssets());
		Inning1.setOnClickListener(this);

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();

		lvScoreboard = (ListView) getActivity().findViewById(R.id.lvScoreBoard);
		// Only the exact string "YES" turns the live refresh on. This method never clears the
		// flag; onPause does.
		if (is_Live.equals("YES"))
			isLiveThis = 1;

		// The first tab is marked only while it is the one shown; a later innings the user chose
		// keeps its mark.
		if (Inning == 0)
			Inning1.setBackgroundResource(R.drawable.inn_h);

		((BaseActivity) getActivity())
				.setURL_SCOREBOARD((BaseActivity.url_liveData) + matchID + "&fid=LSS&dt="
						+ BaseActivity.getDate());
		// The URL is stored on the activity first, and both this request and the delayed refresh
		// read it back from there.
		webRequest = new CommonRequest(getActivity());
		webRequest.setUrl(((BaseActivity) getActivity()).getURL_SCOREBOARD());
		// onTaskComplete only acts on a result whose key is "scoreboard".
		webRequest.setKey("scoreboard");
		webRequest.setActivity((BaseActivity) getActivity());
		webRequest._setFragment(this);
		webRequest.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseActivity.printLog("onPause", "ScoreBoardFragment");
		// Cancels the running request, clears the live flag and drops the refresh already posted,
		// so that onResume starts the only chain.
		webRequest.cancel(true);
		isLiveThis = 0;
		refreshHandler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onTaskComplete(String result, String key) {
		// Stored before the null check, so a failed request also replaces the previous response. A
		// tab click after that fails to parse and leaves the list as it was.
		lastResponse = result;
		BaseActivity.printLog("onTaskComplete", key + "Start " + this);

		if (result != null) {
			if (key.equalsIgnoreCase("scoreboard")) {
				try {
					// Sets MatchType from the response's Match_Type array. A parse failure leaves
					// the previous value in place.
					Match_Type();
					if (MatchType.equalsIgnoreCase("TEST")) {
						Log.e("MatchType", "MatchType" + MatchType + "inTEST");
						Log.e("Inning_Running", "Inning_Running"
								+ Inning_Running);
						Log.e("Inning_Clicked", "Inning_Clicked"
								+ Inning_Clicked);
						// Searches backwards from the fourth innings for the latest one with a
						// batting team, updating Inning and Inning_Running. Its boolean result is
						// not used.
						isTestInningNumber("Inning4_Batting", 4);
						Log.e("Inning_Running", "Inning_Running"
								+ Inning_Running);
						Log.e("Inning_Clicked", "Inning_Clicked"
								+ Inning_Clicked);

						// The list is redrawn only when the user is viewing the innings in
						// progress. For example, with innings 3 running and the user on tab 1,
						// Inning_Running is 2 and Inning_Clicked is 0, so the list keeps the first
						// innings as last drawn.
						if (Inning_Running == Inning_Clicked) {
							Log.e("Inning_Running", "Inning_Runningifcheck"
									+ Inning_Running);
							Log.e("Inning_Clicked", "Inning_Clickedifcheck"
									+ Inning_Clicked);
							// After a successful check, Inning equals Inning_Running here, so the
							// innings drawn is the running one.
							if (Inning == 0) {
								 switchinning("Inning1_Batting", "LastWicket1",
								 "Inning1_Bowling");
							} else if (Inning == 1) {
								  switchinning("Inning2_Batting", "LastWicket2",
								  "Inning2_Bowling");
							} else if (Inning == 2) {
								
								 switchinning("Inning3_Batting", "LastWicket3",
								 "Inning3_Bowling"); } else if (Inning == 3) {
								
								switchinning("Inning4_Batting", "LastWicket4",
								 "Inning4_Bowling" ); }
							 
						}
					} else {
						// Limited-overs layout with two tabs. isInning2Begin switches to innings 2
						// once its batting team is set. This runs on every response, so a refresh
						// moves a user who is viewing innings 1 back to innings 2.
						Inning1.setVisibility(View.VISIBLE);
						Inning2.setVisibility(View.VISIBLE);
						Inning3.setVisibility(View.GONE);
						Inning4.setVisibility(View.GONE);
						 isInning2Begin("Inning2_Batting", "LastWicket2",
								 "Inning2_Bowling");

						if (Inning == 0) {
							 switchinning("Inning1_Batting", "LastWicket1",
							 "Inning1_Bowling");
						} else {
							 switchinning("Inning2_Batting", "LastWicket2",
							 "Inning2_Bowling");
						}
					}
					// Each live response posts exactly one next request, so responses and
					// refreshes form a chain. A null result, another key or an exception before
					// this point posts nothing, which stops live updates until the next onResume.
					if (isLiveThis == 1) {
						try {

							// refresh the scoreboard again after 25 seconds while live
							refreshHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Checked again when the runnable fires, since onPause may
									// have cleared the flag after this was posted.
									if (isLiveThis == 1) {

										((BaseActivity) getActivity())
												.setURL_SCOREBOARD((BaseActivity.url_liveData)
														+ matchID
														+ "&fid=LSS&dt="
														+ BaseActivity.getDate());
										// A new CommonRequest is built for each refresh and
										// replaces webRequest, so onPause cancels the latest one.
										webRequest = new CommonRequest(
												getActivity());
										webRequest
												.setUrl(((BaseActivity) getActivity())
														.getURL_SCOREBOARD());
										webRequest.setKey("scoreboard");
										webRequest
												._setFragment(tvScoreBoard_Fragment.this);
										webRequest.execute();
									} else
										BaseActivity.printLog("Scoreboard",
												"Service Omitted");
								}

							}, 25000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				catch (Exception e) {

					e.printStackTrace();
				}

			}
		} else {
			BaseActivity.printLog("ServiceHandler", "Couldn't get any data from the url");

		}
	}

	@Override
	public void onClick(View v) {

		// Tabs 3 and 4 only get this listener in TEST mode, so only the first two cases check the
		// match type; outside TEST only two tab backgrounds are reset.
		switch (v.getId()) {
		case R.id.Inning1:
			Inning = 0;
			if (MatchType.equalsIgnoreCase("TEST")) {
				// onTaskComplete compares this with the running innings, so choosing the running
				// innings' tab lets later refreshes redraw it.
				Inning_Clicked = 0;
				Inning1.setBackgroundResource(R.drawable.inn_h);
				Inning2.setBackgroundResource(R.drawable.inn_left);
				Inning3.setBackgroundResource(R.drawable.inn_left);
				Inning4.setBackgroundResource(R.drawable.inn_left);
			} else {
				Inning1.setBackgroundResource(R.drawable.inn_h);
				Inning2.setBackgroundResource(R.drawable.inn_left);
			}
			// Redraws from lastResponse without starting a new request.
			switchinning("Inning1_Batting", "LastWicket1", "Inning1_Bowling");

			break;
		case R.id.Inning2:
			Inning = 1;
			if (MatchType.equalsIgnoreCase("TEST")) {
				Inning_Clicked = 1;
				Inning1.setBackgroundResource(R.drawable.inn_left);
				Inning2.setBackgroundResource(R.drawable.inn_h);
				Inning3.setBackgroundResource(R.drawable.inn_left);
				Inning4.setBackgroundResource(R.drawable.inn_left);

			} else {
				Inning1.setBackgroundResource(R.drawable.inn_left);
				Inning2.setBackgroundResource(R.drawable.inn_h);
			}
			switchinning("Inning2_Batting", "LastWicket2", "Inning2_Bowling");

			break;
		case R.id.Inning3:
			Inning = 2;
			Inning_Clicked = 2;
			Inning1.setBackgroundResource(R.drawable.inn_left);
			Inning2.setBackgroundResource(R.drawable.inn_left);
			Inning3.setBackgroundResource(R.drawable.inn_h);
			Inning4.setBackgroundResource(R.drawable.inn_left);
			switchinning("Inning3_Batting", "LastWicket3", "Inning3_Bowling");
			break;

		case R.id.Inning4:
			Inning = 3;
			Inning_Clicked = 3;
			Inning1.setBackgroundResource(R.drawable.inn_left);
			Inning2.setBackgroundResource(R.drawable.inn_left);
			Inning3.setBackgroundResource(R.drawable.inn_left);
			Inning4.setBackgroundResource(R.drawable.inn_h);
			switchinning("Inning4_Batting", "LastWicket4", "Inning4_Bowling");
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the rows for one innings: a batting header, one row per batter, one row per
	 * last-wicket entry, a bowling header and one row per bowler. It then sets a new adapter. bat,
	 * LSTW and BOW name the JSON arrays to read. Any JSON error, such as an empty batting or
	 * bowling array, skips setAdapter and the list keeps its old rows.
	 */
	public void switchinning(String bat, String LSTW, String BOW) {
		try {

			JSONObject jsonObj = new JSONObject(lastResponse);
			JSONArray objjsonarray = jsonObj.getJSONArray(bat);
			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
			// The header row puts the first batter entry's team name and TAG_SCSCORECARD value, as
			// "team : value", in the player-name column; the other columns hold the R, B, 4s, 6s
			// and SR labels.
			JSONObject c = objjsonarray.getJSONObject(0);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put(BaseActivity.TAG_SCMATCHID, "");
			map.put(BaseActivity.TAG_SCINNING, "");
			map.put(BaseActivity.TAG_SCSCORECARD, "");
			map.put(BaseActivity.TAG_SCPLAYERNAME,
					c.getString(BaseActivity.TAG_TEAMNAME) + " : "
							+ c.getString(BaseActivity.TAG_SCSCORECARD));
			map.put(BaseActivity.TAG_SCRUN, "R");
			map.put(BaseActivity.TAG_SCBALLS, "B");
			map.put(BaseActivity.TAG_SCFOURS, " 4s");
			map.put(BaseActivity.TAG_SCSIXES, "6s");
			map.put(BaseActivity.TAG_SCSRATE, "SR");

			BaseActivity.printLog("Batting", "Heading added");

			menuItems.add(map);
			int i;
			for (i = 0; i < objjsonarray.length(); i++) {
				c = objjsonarray.getJSONObject(i);

				// creating new HashMap
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put(BaseActivity.TAG_SCMATCHID,
						c.getString(BaseActivity.TAG_SCMATCHID));
				map1.put(BaseActivity.TAG_SCINNING,
						c.getString(BaseActivity.TAG_SCINNING));
				map1.put(BaseActivity.TAG_SCSCORECARD,
						c.getString(BaseActivity.TAG_SCSCORECARD));
				map1.put(BaseActivity.TAG_SCPLAYERNAME,
						c.getString(BaseActivity.TAG_SCPLAYERNAME));
				map1.put(BaseActivity.TAG_SCRUN,
						c.getString(BaseActivity.TAG_SCRUN));
				map1.put(BaseActivity.TAG_SCBALLS,
						c.getString(BaseActivity.TAG_SCBALLS));
				map1.put(BaseActivity.TAG_SCFOURS,
						c.getString(BaseActivity.TAG_SCFOURS));
				map1.put(BaseActivity.TAG_SCSIXES, " "
						+ c.getString(BaseActivity.TAG_SCSIXES));
				map1.put(BaseActivity.TAG_SCSRATE,
						c.getString(BaseActivity.TAG_SCSRATE));
				map1.put(BaseActivity.TAG_dismissal_details,
						c.getString(BaseActivity.TAG_dismissal_details));

				BaseActivity.printLog(BaseActivity.TAG_SCPLAYERNAME,
						c.getString(BaseActivity.TAG_SCPLAYERNAME));
				menuItems.add(map1);

			}
			objjsonarray = jsonObj.getJSONArray(LSTW);
			for (i = 0; i < objjsonarray.length(); i++) {
				c = objjsonarray.getJSONObject(i);

				// creating new HashMap
				HashMap<String, String> map1 = new HashMap<String, String>();
				// Every last-wicket row gets the match-id value "LastWicket1", whichever innings
				// is drawn; only the TAG_LAStWICKEK value carries data.
				map1.put(BaseActivity.TAG_SCMATCHID, "LastWicket1");
				map1.put(BaseActivity.TAG_LAStWICKEK,
						c.getString(BaseActivity.TAG_LAStWICKEK));

				menuItems.add(map1);

			}

			objjsonarray = jsonObj.getJSONArray(BOW);
			c = objjsonarray.getJSONObject(0);
			HashMap<String, String> map1 = new HashMap<String, String>();

			// creating new HashMap
			map1.put(BaseActivity.TAG_SCMATCHID, "");
			map1.put(BaseActivity.TAG_SCINNING, "");
			map1.put(BaseActivity.TAG_SCSCORECARD, "");
			map1.put(BaseActivity.TAG_SCPLAYERNAME,
					c.getString(BaseActivity.TAG_TEAMNAME) + " : "
							+ c.getString(BaseActivity.TAG_SCSCORECARD));
			// The bowling header reuses the batting column keys, so its labels O, M, R, W and ER
			// sit where R, B, 4s, 6s and SR were.
			map1.put(BaseActivity.TAG_SCRUN, "O");
			map1.put(BaseActivity.TAG_SCBALLS, "M");
			map1.put(BaseActivity.TAG_SCFOURS, " R");
			map1.put(BaseActivity.TAG_SCSIXES, "W");
			map1.put(BaseActivity.TAG_SCSRATE, "ER");

			BaseActivity.printLog("Batting", "Heading added");

			menuItems.add(map1);

			objjsonarray = jsonObj.getJSONArray(BOW);
			for (i = 0; i < objjsonarray.length(); i++) {
				c = objjsonarray.getJSONObject(i);

				// creating new HashMap
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put(BaseActivity.TAG_SCMATCHID,
						c.getString(BaseActivity.TAG_SCMATCHID));
				map2.put(BaseActivity.TAG_SCINNING,
						c.getString(BaseActivity.TAG_SCINNING));
				map2.put(BaseActivity.TAG_SCSCORECARD,
						c.getString(BaseActivity.TAG_SCSCORECARD));
				map2.put(BaseActivity.TAG_SCPLAYERNAME,
						c.getString(BaseActivity.TAG_SCPLAYERNAME));
				// Bowler rows follow the same shift: overs go in the run key, maidens in the balls
				// key, runs in the fours key, wickets in the sixes key and economy in the
				// strike-rate key.
				map2.put(BaseActivity.TAG_SCRUN,
						c.getString(BaseActivity.TAG_SCOVER));
				map2.put(BaseActivity.TAG_SCBALLS,
						c.getString(BaseActivity.TAG_SCMAIDENS));
				map2.put(BaseActivity.TAG_SCFOURS,
						c.getString(BaseActivity.TAG_SCRUN));
				map2.put(BaseActivity.TAG_SCSIXES, " "
						+ c.getString(BaseActivity.TAG_SCWICKETS));
				// Bowler rows carry the fixed dismissal text "bowling"; batter rows carry their
				// own dismissal details.
				map2.put(BaseActivity.TAG_dismissal_details, "bowling");
				map2.put(BaseActivity.TAG_SCSRATE,
						c.getString(BaseActivity.TAG_ECONOMY));

				BaseActivity.printLog(BaseActivity.TAG_SCPLAYERNAME,
						c.getString(BaseActivity.TAG_SCPLAYERNAME));
				menuItems.add(map2);

			}

			// A new adapter is built on every call, so each redraw replaces all rows rather than
			// updating them.
			tvScoreBoardAdapter adapter = new tvScoreBoardAdapter(getActivity(),
					menuItems, lvScoreboard, 0, "fullDetail");

			lvScoreboard.setAdapter(adapter);

		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads match_type from the first element of the Match_Type array and sets MatchType only when
	 * it equals TEST, ignoring case; other values and parse errors leave MatchType unchanged.
	 */
	public void Match_Type() {
		try {

			JSONObject jsonObj = new JSONObject(lastResponse);
			JSONArray objjsonarray = jsonObj.getJSONArray("Match_Type");

			JSONObject c = objjsonarray.getJSONObject(0);
			Log.e("MatchType", "MatchTypejson pasing");
			if (c.getString("match_type").equalsIgnoreCase("TEST")) {

				MatchType = "TEST";
				Log.e("MatchType", "MatchType" + MatchType);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Checks whether innings Inningnumber has begun, using the team name of the first entry in
	 * array bat. If the name is empty, it counts down and calls itself for innings 3, then 2. For
	 * example, with three innings begun, the call for 4 finds an empty name and count becomes 3;
	 * the call for 3 then finds a team, enables tabs 2 and 3, sets Inning to 2 and resets count to
	 * 4. With only the first innings begun, count reaches 1 and is reset to 4, and Inning stays
	 * unchanged. The result is always false.
	 */
	public boolean isTestInningNumber(String bat, int Inningnumber) {
		Log.e("MatchType", "MatchType" + bat + Inningnumber);
		boolean val = false;
		try {

			JSONObject jsonObj = new JSONObject(lastResponse);
			JSONObject c = jsonObj.getJSONArray(bat).getJSONObject(0);
			// an empty team name means this innings has not started yet,
			// so fall back to the previous innings
			if (c.getString(BaseActivity.TAG_TEAMNAME).equals("")
					|| c.getString(BaseActivity.TAG_TEAMNAME) == null) {
				count--;
				Log.e("MatchType", "MatchType" + count);
				if (count == 3)
					isTestInningNumber("Inning3_Batting", count);
				else if (count == 2)
					isTestInningNumber("Inning2_Batting", count);
				else {
					val = false;
					count = 4;
				}

			} else {
				if (Inningnumber == 2) {
					Inning2.setOnClickListener(this);
					Inning = 1;
					count = 4;
				} else if (Inningnumber == 3) {
					Inning2.setOnClickListener(this);
					Inning3.setOnClickListener(this);
					Inning = 2;
					count = 4;
				} else if (Inningnumber == 4) {
					Inning2.setOnClickListener(this);
					Inning3.setOnClickListener(this);
					Inning4.setOnClickListener(this);
					Inning = 3;
					count = 4;
				}
			}
			// Runs once per fragment: shows all four tabs, sets their plain backgrounds, then
			// marks the running innings. During recursion it runs in the innermost call, so outer
			// calls see Inning_First as 5 and skip it.
			if (Inning_First == 0) {
				Inning1.setVisibility(View.VISIBLE);
				Inning2.setVisibility(View.VISIBLE);
				Inning3.setVisibility(View.VISIBLE);
				Inning4.setVisibility(View.VISIBLE);

				Inning1.setBackgroundResource(R.drawable.inn_left);
				Inning2.setBackgroundResource(R.drawable.inn_left);
				Inning3.setBackgroundResource(R.drawable.inn_left);
				Inning4.setBackgroundResource(R.drawable.inn_right);
				Inning_First = 5;
				// Makes the running innings the user's choice, so the first response draws it in
				// onTaskComplete.
				Inning_Clicked = Inning;
				if (Inning == 1) {
					Inning1.setBackgroundResource(R.drawable.inn_left);
					Inning2.setBackgroundResource(R.drawable.inn_h);
					Inning3.setBackgroundResource(R.drawable.inn_left);
					Inning4.setBackgroundResource(R.drawable.inn_right);
				} else if (Inning == 2) {
					Inning1.setBackgroundResource(R.drawable.inn_left);
					Inning2.setBackgroundResource(R.drawable.inn_left);
					Inning3.setBackgroundResource(R.drawable.inn_h);
					Inning4.setBackgroundResource(R.drawable.inn_right);
				} else if (Inning == 3) {
					Inning1.setBackgroundResource(R.drawable.inn_left);
					Inning2.setBackgroundResource(R.drawable.inn_left);
					Inning3.setBackgroundResource(R.drawable.inn_left);
					Inning4.setBackgroundResource(R.drawable.inn_h);
				}
			}

			// Set by every call in the recursion; the outermost call sets it last, from the final
			// value of Inning.
			Inning_Running = Inning;

		}

		catch (Exception e) {

			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Used for limited-overs matches. When the first entry of bat has a team name, it enables the
	 * second tab, marks it and sets Inning to 1. The result is always false.
	 */
	public boolean isInning2Begin(String bat, String LSTW, String BOW) {
		boolean val = false;
		try {

			JSONObject jsonObj = new JSONObject(lastResponse);
			JSONObject c = jsonObj.getJSONArray(bat).getJSONObject(0);
			if (c.getString(BaseActivity.TAG_TEAMNAME).equals("")
					|| c.getString(BaseActivity.TAG_TEAMNAME) == null) {
				val = false;
			} else {
				Inning2.setOnClickListener(this);
				Inning1.setBackgroundResource(R.drawable.inn_left);
				Inning2.setBackgroundResource(R.drawable.inn_h);
				Inning = 1;
			}

		}

		catch (Exception e) {

			e.printStackTrace();
		}
		return val;
	}

}
