/*
 * Shows one cricket match. The activity reads the match id, the live flag, the series type and the
 * highlight flag from its intent, then puts a scorecard, summary or highlights fragment in the
 * frame under three tab buttons. onResume sends a "livematch" request. onTaskComplete parses the
 * reply into the header's team names, scores, overs, flags and a row of recent-ball diamonds, and
 * passes it on to the summary fragment when that tab is shown. While isLiveThis is 1, each reply
 * posts the same request again 25 seconds later through refreshHandler; onPause clears both, so
 * polling stops until the next onResume.
 */
package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnerix.utilities.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailMatchActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The fragment last built by displayView; onTaskComplete casts it to ScoreSummary_Fragment
	 * when fragPos is 1.
	 */
	private Fragment fragment = null;
	/**
	 * Only the value 1 makes onTaskComplete hand the reply to the summary fragment; the scorecard
	 * and highlights tabs both set 0.
	 */
	int fragPos = 0;
	static ImageView transparent;
	int countr;

	private Header header;
	TextView btnHighlight;
	TextView btnScoreCard;
	TextView btnSummary;

	RelativeLayout rlLiveScoreCard, rlLiveScoreRecent;

	ImageView imgflag1,imgflag2;
	ImageLoader imageLoader;
	
	LinearLayout llRecentDiamond;
	
	TextView tvteam1over;
	TextView tvteam2over;

	int check;

	/**
	 * Copied from the intent extras in onCreate; isLive is matched as exactly "YES", isHighlight
	 * as "Yes" ignoring case, seriesType as exactly "lessDetail".
	 */
	String matchID;
	String isLive;
	String isHighlight;
	String seriesType;
	/**
	 * 1 while live polling should go on: set in onResume when isLive is "YES", cleared in onPause,
	 * and checked both before a refresh is posted and again inside the posted runnable.
	 */
	int isLiveThis=0;
	// Posts the 25 s live-score refresh; onPause drops what it still holds.
	Handler refreshHandler = new Handler();

	/**
	 * A new map is made for each graph row in onTaskComplete, so the rows added to the two lists
	 * stay distinct objects.
	 */
	HashMap<String, String> map;
	HashMap<String, String> message;
	/**
	 * The request in flight; each refresh replaces it, and the highlights tab and back cancel only
	 * the latest one.
	 */
	CommonRequest webRequest;

	Timer t;

	private static LayoutInflater inflater = null;

	/**
	 * Match type from the last livematch reply, empty when the reply has no "Match_Type"; "TEST"
	 * in any case swaps the run-rate lines for the ..._2 score fields.
	 */
	String Match_type="";
	View line_tab;
	HorizontalScrollView horizontalScrollViewTabs,horizontalScrollView1;
	LinearLayout header_app;

	protected DrawerLayout mDrawer;
	static RelativeLayout rlHeader;

	public ActionBarDrawerToggle mDrawerToggle;

	static RelativeLayout above;



	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_detail_match);
			// Keeps the soft keyboard hidden when the screen opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			countr = 0;

			header = (Header) findViewById(R.id.header);
			line_tab=findViewById(R.id.line_tab);
			horizontalScrollViewTabs = (HorizontalScrollView) findViewById(R.id.hsvTabs);
			horizontalScrollView1 =  (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
			header_app = (LinearLayout) findViewById(R.id.header_app);
			transparent=(ImageView) findViewById(R.id.transparent);
			tvteam1over=(TextView)findViewById(R.id.tvteam1over);
			tvteam2over=(TextView)findViewById(R.id.tvteam2over);
			
			// A tap on the transparent overlay closes the search header.
			transparent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					header.hideSearchHeader();
				}
			});

			Util.content_menu=HomeActivity.CONTENT_VIEWTYPE[0];
			Global_tabs Tabs_G = new Global_tabs(DetailMatchActivity.this,horizontalScrollView1,line_tab,HomeActivity.CONTENT,horizontalScrollViewTabs,header_app,Util.content_menu,"Cricket");
			Tabs_G.setTabs();

			check = 0;

			imgflag1=(ImageView) findViewById(R.id.imgflag1);
			imgflag2=(ImageView) findViewById(R.id.imgflag2);

			// ImageLoader is a process-wide singleton; it is initialised with default settings
			// here, before imageLoader() uses it for the flags.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

			// The extras are read on every start: an activity recreated from saved state gets the
			// same intent back.
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				matchID = extras.getString("matchID");

				isLive = extras.getString("isLive");
				seriesType = extras.getString("seriesType");
				isHighlight = extras.getString("Highlight");
				printLog("matchID ",""+matchID);
			}

			// findById
			rlLiveScoreCard = (RelativeLayout) findViewById(R.id.rlLiveScoreCard);
			rlLiveScoreRecent = (RelativeLayout) findViewById(R.id.rlLiveScoreRecent);
			btnScoreCard = (TextView) findViewById(R.id.btnScoreCard);
			btnSummary = (TextView) findViewById(R.id.btnSummary);
			btnHighlight = (TextView) findViewById(R.id.btnHighlight);

			// onClickListener
			btnScoreCard.setOnClickListener(this);
			btnSummary.setOnClickListener(this);
			btnHighlight.setOnClickListener(this);

			printLog("Current Activity", "" + getCurrentTopActivity());
			// Picks the first tab. A highlight flag of "Yes" wins and shows tab 2. Otherwise live
			// "YES" shows the summary (1) and anything else the scorecard (0). A "lessDetail"
			// series then shows the summary again, so isLive "NO" with "lessDetail" first builds
			// the scorecard and then replaces it with the summary.
			if (isHighlight.equalsIgnoreCase("Yes"))
			{
				displayView(2);
			}
			else
			{
				// display View
				if (isLive.equals("YES"))
				{
					displayView(1);
				}
				else
				{
					displayView(0);
				}
				if(seriesType.equals("lessDetail")){
					displayView(1);
				}
				
			}

		}
		catch (Exception e)
		{
			// Any failure above is only printed; the drawer set up below still runs.
			e.printStackTrace();
		}

		// Drawer setup sits outside the try, so it runs even when view setup failed; onPostCreate
		// needs the mDrawerToggle that is set here.
		Global_drawer Gdraw=new Global_drawer(DetailMatchActivity.this,"Cricket");
		Gdraw.setDrawer();
		mDrawerLayout = Gdraw.getmDrawerLayout();
		mDrawerToggle = Gdraw.getmDrawerToggle();
		rlHeader=Gdraw.getRlHeader();
		rlSideMenu=Gdraw.getRlSideMenu();
		above=Gdraw.getAbove();


	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// The tapped tab is disabled so it can't be tapped again while it is shown, and each
			// case re-enables the other two.
			v.setEnabled(false);
			switch (v.getId())
			{
				case R.id.btnSummary :
					printLog("Tab", "ScoreSummary");
					btnScoreCard.setEnabled(true);
					btnHighlight.setEnabled(true);
					displayView(1);
					break;
				case R.id.btnScoreCard :
					printLog("Tab", "ScoreCard");
					btnSummary.setEnabled(true);
					btnHighlight.setEnabled(true);
					displayView(0);
					break;
				case R.id.btnHighlight :
					printLog("Tab", "ScoreHighlight");
					btnScoreCard.setEnabled(true);
					btnSummary.setEnabled(true);

					displayView(2);
					break;

				default :
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Clearing the flag stops live polling, and the refresh already posted is dropped, so that
	 * onResume starts the only chain.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isLiveThis = 0;
		refreshHandler.removeCallbacksAndMessages(null);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			
			// The drawer is built again on each resume, replacing the references kept from
			// onCreate.
			Global_drawer Gdraw=new Global_drawer(DetailMatchActivity.this,"Cricket");
			Gdraw.setDrawer();
			Util.commingFrmMatchdetail =true;
			mDrawerLayout = Gdraw.getmDrawerLayout();
			mDrawerToggle = Gdraw.getmDrawerToggle();
			rlHeader=Gdraw.getRlHeader();
			rlSideMenu=Gdraw.getRlSideMenu();
			above=Gdraw.getAbove();
			// A "lessDetail" series hides all three tab buttons, leaving only the tab that
			// onCreate chose.
			if(seriesType.equals("lessDetail")){
				btnScoreCard.setVisibility(View.GONE);
				btnSummary.setVisibility(View.GONE);
				btnHighlight.setVisibility(View.GONE);
			}else{
				btnScoreCard.setVisibility(View.VISIBLE);
				btnSummary.setVisibility(View.VISIBLE);
				btnHighlight.setVisibility(View.VISIBLE);
			}
			// Only a live match turns polling on; otherwise isLiveThis stays 0 and the reply is
			// shown once with no follow-up refresh.
			if (isLive.equals("YES"))
			{
				isLiveThis=1;
			}

			llRecentDiamond=(LinearLayout) findViewById(R.id.llRecentDiamond);

			// The URL is url_liveData with the match id appended, then a fixed fid and apk_ver and
			// a dt taken from BaseActivity.getDate(); the refresh runnable builds the same URL.
			setURL_LIVESCORE(url_liveData + matchID + "&fid=LSC&apk_ver=21&dt=" + BaseActivity.getDate());
			// The key "livematch" is the one onTaskComplete matches on. This first request sets a
			// progress title; the timed refreshes don't.
			webRequest = new CommonRequest(this);
			webRequest.setUrl(getURL_LIVESCORE());
			webRequest.setProgressTitle("Please wait");
			webRequest.setKey("livematch");
			webRequest.setActivity(this);
			webRequest.execute();
		}
		catch (Exception e)
		{
		}


	}



	/**
	 * Maps a tab position to a fragment and tab styling: 0 gives ScoreBoard_Fragment, 1 gives
	 * ScoreSummary_Fragment, 2 gives currentHighlight_Fragment. The chosen tab gets tab_bg and the
	 * others a cleared background. Any other position leaves fragment as it was, so the previous
	 * one is committed again, or the error is logged if none has been made yet.
	 */
	private void displayView(int position)
	{
		// update the main content by replacing fragments
		switch (position)
		{

			case 0 :
				rlLiveScoreCard.setVisibility(View.VISIBLE);
				rlLiveScoreRecent.setVisibility(View.VISIBLE);
				btnScoreCard.setBackgroundResource(R.drawable.tab_bg);
				btnSummary.setBackgroundResource(0);
				btnHighlight.setBackgroundResource(0);
				fragPos = 0;
				fragment = new ScoreBoard_Fragment(matchID, isLive);
				break;
			case 1 :
				btnScoreCard.setBackgroundResource(0);
				btnSummary.setBackgroundResource(R.drawable.tab_bg);
				btnHighlight.setBackgroundResource(0);
				rlLiveScoreCard.setVisibility(View.VISIBLE);
				rlLiveScoreRecent.setVisibility(View.VISIBLE);
				fragPos = 1;
				fragment = new ScoreSummary_Fragment(matchID, seriesType);
				break;
			case 2 :
				// Highlights share fragPos 0 with the scorecard, so while they show, replies go to
				// no fragment.
				fragPos = 0;
				Util.is_specialVideo = "NO";
				// Cancels the pending live request and hides both score panels for the highlights
				// view.
				if (webRequest != null)
					webRequest.cancel(true);
				btnScoreCard.setBackgroundResource(0);
				btnSummary.setBackgroundResource(0);
				btnHighlight.setBackgroundResource(R.drawable.tab_bg);
				rlLiveScoreCard.setVisibility(View.GONE);
				rlLiveScoreRecent.setVisibility(View.GONE);
				fragment = new currentHighlight_Fragment(matchID);
				break;

			default :
				break;
		}
		if (fragment != null)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			// replace drops whatever fragment the frame held; commit schedules the transaction
			// rather than running it at once.
			fragmentManager.beginTransaction().replace(R.id.frame_sboard_highlight, fragment).commit();
		}
		else
		{
			printLog("DetailMatchActivity", "Error in creating fragment");
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onTaskComplete(String result, String key)
	{
		printLog("onTaskComplete", key + "Start " + this);
		// A null result only logs and posts nothing. A failed refresh therefore ends live polling
		// until the next onResume, and so does any exception thrown before the post step.
		if (result != null)
		{
			try
			{

				if (key
						.equalsIgnoreCase("livematch"))
				{
					JSONObject jsonObj = new JSONObject(result);

					// Only the first element of "Match_Type" is read.
					if (jsonObj.has("Match_Type"))
					{
						JSONArray jsonArraytest = jsonObj.getJSONArray("Match_Type");
						JSONObject ctest = jsonArraytest.getJSONObject(0);
						Match_type = ctest.getString(TAG_MATCH_TYPE);
					}
					else
					{
						Match_type = "";
					}

					// Only element 0 of "Live Score" fills the header; later elements are walked
					// over but ignored.
					JSONArray jsonArray = jsonObj.getJSONArray("Live Score");
					for (int i = 0; i < jsonArray.length(); i++)
					{

						// Getting JSON Array node
						JSONObject c = jsonArray.getJSONObject(i);
						if (i == 0)
						{

							((TextView) findViewById(R.id.tvMatchDate)).setText(c.getString(TAG_LIVEDATE));

							// The batting team always goes in the first row. When "team1" is not
							// batting, the team fields, overs included, are swapped into rows 1
							// and 2.
							if (c.getString(TAG_batting_team).equals("team1"))
							{
								((TextView) findViewById(R.id.tvRunteamname1)).setText(c.getString(TAG_LIVETNAME1));
								((TextView) findViewById(R.id.tvRunteamscore1)).setText(c.getString(TAG_LIVETEAMSCORE1));
								((TextView) findViewById(R.id.tvRunteamrunrate1)).setText(c.getString(TAG_LIVETEAMSCORERATE1));
								tvteam1over.setText(c.getString("team1_overs"));
								tvteam2over.setText(c.getString("team2_overs"));


								((TextView) findViewById(R.id.tvRunteamname2)).setText(c.getString(TAG_LIVETNAME2));
								((TextView) findViewById(R.id.tvRunteamscore2)).setText(c.getString(TAG_LIVETEAMSCORE2));
								((TextView) findViewById(R.id.tvRunteamrunrate2)).setText(c.getString(TAG_LIVETEAMSCORERATE2));
							
								// For a test match, the run-rate lines just set are overwritten
								// with the TAG_LIVETEAMSCORE1_2 and TAG_LIVETEAMSCORE2_2 fields,
								// matched to the same rows.
								if (Match_type.equalsIgnoreCase("TEST"))
								{
									((TextView) findViewById(R.id.tvRunteamrunrate1)).setText(c.getString(TAG_LIVETEAMSCORE1_2));
									((TextView) findViewById(R.id.tvRunteamrunrate2)).setText(c.getString(TAG_LIVETEAMSCORE2_2));
								}
								// Each flag URL is teamIcon_url, then resolution, a slash and the
								// icon field; the transparent drawable is the error background.
								imageLoader(teamIcon_url + resolution + "/" + c.getString(TAG_team1_icon), imgflag1,
										R.drawable.transparent);
								imageLoader(teamIcon_url + resolution + "/" + c.getString(TAG_team2_icon), imgflag2,
										R.drawable.transparent);
							}
							else
							{
								((TextView) findViewById(R.id.tvRunteamname1)).setText(c.getString(TAG_LIVETNAME2));
								((TextView) findViewById(R.id.tvRunteamscore1)).setText(c.getString(TAG_LIVETEAMSCORE2));
								((TextView) findViewById(R.id.tvRunteamrunrate1)).setText(c.getString(TAG_LIVETEAMSCORERATE2));

								((TextView) findViewById(R.id.tvRunteamname2)).setText(c.getString(TAG_LIVETNAME1));
								((TextView) findViewById(R.id.tvRunteamscore2)).setText(c.getString(TAG_LIVETEAMSCORE1));
								((TextView) findViewById(R.id.tvRunteamrunrate2)).setText(c.getString(TAG_LIVETEAMSCORERATE1));
								tvteam1over.setText(c.getString("team2_overs"));
								tvteam2over.setText(c.getString("team1_overs"));
								if (Match_type.equalsIgnoreCase("TEST"))
								{
									((TextView) findViewById(R.id.tvRunteamrunrate1)).setText(c.getString(TAG_LIVETEAMSCORE2_2));
									((TextView) findViewById(R.id.tvRunteamrunrate2)).setText(c.getString(TAG_LIVETEAMSCORE1_2));
								}
								// The flags are swapped as well, so row 1's flag stays with the
								// batting team.
								imageLoader(
										teamIcon_url + resolution + "/" + c.getString(TAG_team2_icon),
										imgflag1,
										R.drawable.transparent);
								imageLoader(teamIcon_url + resolution + "/" + c.getString(TAG_team1_icon), imgflag2,
										R.drawable.transparent);
							}

							((TextView) findViewById(R.id.tvmatchstatus)).setText(c.getString(TAG_LIVEMATCHSTATUS));
							// Fonts are applied again on every reply, refreshes included.
							TypeFace_AppleSDGothicNeo_LightFont((TextView) findViewById(R.id.tvMatchDate), getAssets());
							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamname1), getAssets());
							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamname2), getAssets());

							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamscore1), getAssets());
							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamrunrate1), getAssets());
							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamscore2), getAssets());
							TypeFace_bodyFont((TextView) findViewById(R.id.tvRunteamrunrate2), getAssets());
							TypeFace_bodyFont(tvteam1over, getAssets());
							TypeFace_bodyFont(tvteam2over, getAssets());

							TypeFace_AppleSDGothicNeo_LightFont((TextView) findViewById(R.id.tvmatchstatus), getAssets());
							printLog("LiveUpate", "LiveScore");
						}
					}

					// A "lessDetail" series reads no recent-ball data and makes the recent panel
					// invisible instead.
					if(!seriesType.equals("lessDetail")){

						JSONArray jsonArray1 = jsonObj.getJSONArray("Score In Balls");
						for (int i = 0; i < jsonArray1.length(); i++)
						{

							// Getting JSON Array node
							JSONObject c = jsonArray1.getJSONObject(i);
							printLog("LiveUpate", "RecentBalls");
							// The row is cleared for each element, so only the last element of
							// "Score In Balls" stays on screen.
							if (llRecentDiamond.getChildCount() > 0)
							{
								llRecentDiamond.removeAllViews();
							}
							// The iterator only counts keys; values are fetched by the numeric
							// keys "1", "2" and so on, in order. An element with three keys shows
							// the values of "1", "2" and "3" from left to right. A missing number
							// makes getString throw, which ends processing of this reply in the
							// catch below.
							Iterator<String> iter = c.keys();
							int count = 1;
							while (iter.hasNext())
							{
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.gravity = Gravity.CENTER;
								RelativeLayout rlDimond = new RelativeLayout(DetailMatchActivity.this);
								RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								rlDimond.setPadding(10, 0, 10, 0);
								rlDimond.setLayoutParams(params1);
								ImageView img = new ImageView(getApplicationContext());
								img.setImageResource(R.drawable.score_dimond);
								rlDimond.addView(img);

								// Recent Ball
								TextView tvRecentBall = new TextView(DetailMatchActivity.this);
								 
								tvRecentBall.setText(c.getString(count + ""));
								// A value longer than two characters gets text size 8 instead of
								// 10; a 3-character value gets 8, a 1-character value 10.
								if (tvRecentBall.getText().length() > 2)
								{
									tvRecentBall.setTextSize(8);
								}
								else
								{
									tvRecentBall.setTextSize(10);
								}
								TypeFace_bodyFont_bold(tvRecentBall, getAssets());
								RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								params11.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								tvRecentBall.setLayoutParams(params11);
								rlDimond.addView(tvRecentBall);
								// Right gravity packs the diamonds against the row's right edge.
								llRecentDiamond.setGravity(Gravity.RIGHT);
								llRecentDiamond.addView(rlDimond);
								iter.next();
								count++;

							}


						}
					}else{
						rlLiveScoreRecent.setVisibility(View.INVISIBLE);
					}

					// The summary fragment gets the full raw reply; the cast holds because fragPos
					// is set to 1 only where displayView makes a ScoreSummary_Fragment.
					if (fragPos == 1)
					{
						((ScoreSummary_Fragment) fragment).switchinning(result);
					}

					// while the match is live, refresh the score again after 25 seconds
					if (isLiveThis == 1)
					{
						try
						{

							Log.i(" LSC ", " LSC " + BaseActivity.getDate());
							// Each livematch reply posts one refresh, and that refresh's reply
							// posts the next, giving a chain about every 25 s plus request time.
							// The runnable checks isLiveThis again because it may be cleared
							// during the wait.
							refreshHandler.postDelayed(new Runnable() {

								@Override
								public void run()
								{
									if (isLiveThis == 1)
									{

											setURL_LIVESCORE(url_liveData + matchID + "&fid=LSC&apk_ver=21&dt="
												+ BaseActivity.getDate());

										// Each refresh gets a fresh CommonRequest, with no
										// progress title, under the same "livematch" key.
										webRequest = new CommonRequest(DetailMatchActivity.this);
										webRequest.setUrl(getURL_LIVESCORE());
										webRequest.setKey("livematch");
										webRequest.setActivity(DetailMatchActivity.this);
										webRequest.execute();
									}
								}
							}, 25000);

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}

				else
				{
					// Graph replies are a JSON array of rows split by innings: rows with innings
					// "1" go to graphrItems_in1 and "2" to graphrItems_in2, and any other value is
					// dropped. Both lists are replaced first, so they hold only this reply's rows.
					if (key
							.equalsIgnoreCase("WormGraph") || key.equalsIgnoreCase("BarGraph"))
					{

						JSONArray jsonMainNode = new JSONArray(result);

						graphrItems_in1 = new LinkedList<HashMap<String, String>>();
						graphrItems_in2 = new LinkedList<HashMap<String, String>>();
						for (int i = 0; i < jsonMainNode.length(); i++)
						{

							// Getting JSON Array node
							JSONObject c = jsonMainNode.getJSONObject(i);
							map = new HashMap<String, String>();
							map.put(TAG_TEAMNAM, c.getString(TAG_TEAMNAM));
							map.put(TAG_INNINGS, c.getString(TAG_INNINGS));
							map.put(TAG_OVERS, c.getString(TAG_OVERS));
							map.put(TAG_RUNS, c.getString(TAG_RUNS));
							map.put(TAG_WICKETS, c.getString(TAG_WICKETS));
							map.put(TAG_total_Score, c.getString(TAG_total_Score));

							if (c.getString(TAG_INNINGS).equals("1"))
							{
								graphrItems_in1.add(map);
							}
							else if (c.getString(TAG_INNINGS).equals("2"))
							{
								graphrItems_in2.add(map);

							}
						}


					}



				}

				// countr goes from 0 to 1 after the first reply that parses without throwing, and
				// stays there.
				if (countr == 0)
				{
					countr++;
				}
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			printLog("ServiceHandler", "Couldn't get any data from the url");

		}

	}




	/**
	 * Returns the class name of the top activity in the most recent task; get(0) throws if the
	 * list comes back empty. Used only for a log line in onCreate.
	 */
	private String getCurrentTopActivity()
	{
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		ActivityManager.RunningTaskInfo ar = manager.getRunningTasks(1).get(0);
		return ar.topActivity.getClassName();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Cancels the latest request so its reply doesn't arrive after the screen is left.
		if (webRequest != null)
			webRequest.cancel(true);

		finish();

	}


	/**
	 * Loads url with Universal Image Loader but shows the result as the view's background, not its
	 * image, clearing the image at start, on failure and on completion. On failure the errorImg
	 * resource becomes the background, with CENTER scale type.
	 */
	void imageLoader(String url, final ImageView iv, final int errorImg)
	{
		imageLoader.displayImage(url, iv, new ImageLoadingListener() {


			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				iv.setImageResource(0);
				iv.setImageDrawable(null);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{

				iv.setScaleType(ImageView.ScaleType.CENTER);
				iv.setBackgroundResource(errorImg);
				iv.setImageResource(0);
				iv.setImageDrawable(null);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{

				Drawable img = new BitmapDrawable(getApplicationContext().getResources(), loadedImage);
				iv.setBackgroundDrawable(img);
				iv.setImageResource(0);
				iv.setImageDrawable(null);
				printLog("imageUri2", "imageUri2" + imageUri);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
			}
		});
	}

	/**
	 * Returns true when mobile data is connected or connecting. Otherwise it shows a dialog whose
	 * Ok button calls onTerminate, and returns false at once without waiting for the user.
	 */
	public boolean is3G_2()
	{
		final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without mobile data gives no info for that type
		NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

		if (isMobile == false)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(DetailMatchActivity.this);
			builder.setMessage(R.string.network_error_message_3g).setTitle(R.string.dialog_network_title);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					onTerminate();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			return false;

		}
		else
		{

			return true;
		}

	}

	/**
	 * Ends the whole app: calls the stop and destroy callbacks directly, finishes, then kills its
	 * own process. The lines after killProcess run only if the kill has not yet taken effect.
	 */
	@Override
	public void onTerminate()
	{
				onStop();
				onDestroy();

				finish();
				System.runFinalizersOnExit(true);

				android.os.Process.killProcess(android.os.Process.myPid());

			super.onDestroy();
			System.exit(0);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mDrawerToggle comes from Global_drawer in onCreate; syncState matches the toggle icon to
		// the drawer's state after the activity's state is restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes on to the drawer toggle so its icon and layout keep up.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


}
