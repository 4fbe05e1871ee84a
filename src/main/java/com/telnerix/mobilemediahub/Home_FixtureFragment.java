/*
 * Shows the fixtures of a cricket series in a pull-and-load list, with a horizontal tab per
 * series, and refreshes today's scores every 25 s while the screen is resumed. Every server reply
 * returns through onTaskComplete, and the request key picks the branch: "series", "livescore",
 * "livescore1", "prevscore" or "nextscore". onCreateView asks for the series list, the reply
 * builds the tabs and calls loadSeries, and loadSeries resets the paging state before it asks for
 * the fixtures. menuItems holds the latest parsed reply, toloadItems the rows on screen, prevItems
 * and nextItems with their cursors the batches still waiting, and BaseActivity.TodayliveMatch the
 * live scores by match number. Pulling down prepends earlier fixtures and loading more appends
 * later ones, five rows at a time.
 */
package com.telnerix.mobilemediahub;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.telnerix.utilities.BaseListFragment;
import com.telnerix.utilities.CommonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_FixtureFragment extends BaseListFragment {
	String seriesName,seriesID, seriesType;
	Bundle bundle;
	CommonRequest webRequest;
	HashMap<String, String> map;
	ArrayList<String> alSeriesName, alSeriesID, alSeriesType;
	LinkedList<HashMap<String, String>> menuItems;
	LinkedList<HashMap<String, String>> toloadItems;
	LinkedList<HashMap<String, String>> nextItems;
	LinkedList<HashMap<String, String>> prevItems;
	Timer t;
	private LinkedList<String> mListItems;
	private static final String[] CONTENT = new String[] { "PAK VS BAN", "IPL 2015", "WI VS ENG", "CWC 2015" };
	CustomFixtureListAdapter adapter;
	/**
	 * Batch size: each pull or load-more adds at most this many rows.
	 */
	private int loadlistsize = 5;
	/**
	 * Next index of prevItems to prepend; it counts down from the last index to -1.
	 */
	private int loadlistcursorprev = 0;
	/**
	 * Next index of nextItems to append; it counts up to nextItems.size().
	 */
	private int loadlistcursornext = 0;
	HorizontalScrollView horizontalScrollView1;
	LinearLayout footer_app;
	ImageView btnWatchLive;
	LinearLayout rlDimond;
	/**
	 * Rows above today's matches: ended rows in the fixture reply plus each prepended earlier row;
	 * movetToToday scrolls past them.
	 */
	int prevCount;
	PullAndLoadListView listView;
	/**
	 * 1 until the first "livescore1" reply has scrolled the list to today.
	 */
	int firstTime;
	/**
	 * 1 while resumed; the 25 s refresh only reschedules itself while it is 1.
	 */
	int isLiveThis=0;
	// Posts the 25 s fixtures refresh; onPause drops what it still holds.
	Handler refreshHandler = new Handler();
	int todayRow;
	/**
	 * Each guard lets its fallback request run at most once per loadSeries.
	 */
	Boolean previousAlreadyCalled=false;
	Boolean nextAlreadyCalled=false;
	public Home_FixtureFragment(){};
	/**
	 * The bundle is only kept to be passed to each CustomFixtureListAdapter this fragment builds.
	 */
	public Home_FixtureFragment(Bundle bundle){
		this.bundle=bundle;
		
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		// On any failure the trace is printed and the view is returned as far as it was built, or
		// null if inflation failed.
		try {
			view = inflater.inflate(R.layout.cricket_layout, container, false);
			 footer_app=(LinearLayout)view.findViewById(R.id.header_app);
			 // Reset with each new view so the first live refresh scrolls to today again.
			 prevCount=0;
			 firstTime=1;
			 btnWatchLive=(ImageView)view.findViewById(R.id.btnWatchLive);
			 listView = (PullAndLoadListView) view.findViewById(android.R.id.list);
			 horizontalScrollView1=(HorizontalScrollView)view.findViewById(R.id.horizontalScrollView1);
			
			((BaseActivity) getActivity()).setURL_SERIES(BaseActivity.url + "series.txt");
			// The key set here comes back in onTaskComplete and selects the branch that handles
			// the reply.
			webRequest = new CommonRequest(getActivity());
			webRequest.setUrl(((BaseActivity) getActivity()).getURL_SERIES());
			Log.e("series url", "series url" + ((BaseActivity) getActivity()).getURL_SERIES());
			webRequest.setProgressTitle("Please wait");
			webRequest.setKey("series");
			webRequest.setActivity(((HomeActivity) getActivity()));
			webRequest.setFragment(this);
			webRequest.execute();
	
	
		}catch(Exception ex){
		  ex.printStackTrace();	
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try{
			// The first series until the series list has named the one shown.
			if (seriesID == null)
				seriesID="12";
			// Set before the request so the reply's branch schedules the next 25 s refresh.
			isLiveThis=1;
			 // Scrolls only if a fixture reply has already set prevCount above 0.
			 movetToToday();
			((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData+  "menu=getFile&fid=FX&dt="+BaseActivity.getDate());
			((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData + "menu=getFile&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID);

			// Starts the refresh cycle: each "livescore1" reply updates today's visible rows and
			// posts the next request.
			webRequest = new CommonRequest(getActivity());
			webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
			webRequest.setKey("livescore1");
			webRequest.setFragment(this);
			webRequest.execute();
		}catch(Exception ex){}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Only the request created most recently is cancelled, since every new request replaces
		// webRequest.
		webRequest.cancel(true);
		
		isLiveThis=0;
		// Clearing isLiveThis first also stops a runnable that is already running from issuing a
		// request.
		refreshHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Clears all paging state for the chosen series: with prevItems and nextItems null the pull
	 * and load-more handlers fetch fresh files, and the cleared flags reopen the empty-reply
	 * fallback. The reply arrives as "livescore".
	 */
	void loadSeries(){
		menuItems = null;
		prevCount = 0;
		loadlistcursorprev = 0;
		loadlistcursornext = 0;
		prevItems=null;
		nextItems=null;
		mListItems = new LinkedList<String>();
		toloadItems = new LinkedList<HashMap<String, String>>();
			previousAlreadyCalled=false;
			nextAlreadyCalled=false;
			((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData + "menu=getFile&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID);
			webRequest = new CommonRequest(getActivity());
			webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
			BaseActivity.printLog("fixture url", "fixture url" + ((BaseActivity) getActivity()).getURL_FIXTURE());
			webRequest.setProgressTitle("Please wait");
			webRequest.setKey("livescore");
			
			webRequest.setActivity(((HomeActivity) getActivity()));
			webRequest.setFragment(this);
			webRequest.execute();
	}
	/**
	 * Parses each reply by its key: "series" builds the tabs, every other key is read as a JSON
	 * array of fixtures into menuItems, which the key-specific steps below then show, page or use
	 * to refresh live rows. A null result is only logged.
	 */
	@Override
	public void onTaskComplete(final String result, final String key) {

		BaseActivity.printLog("onTaskComplete ", key +" Start "+this);
		if (result != null) {
			try {
				if (key.equalsIgnoreCase("series")) {
					JSONArray jsonMainNode = null;
					JSONObject json = new JSONObject(result);

					jsonMainNode = json.getJSONArray("Series");
					menuItems = new LinkedList<HashMap<String, String>>();
					alSeriesName = new ArrayList<String>();
					alSeriesID = new ArrayList<String>();
					alSeriesType = new ArrayList<String>();
					// loop through all items
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject c = jsonMainNode.getJSONObject(i);
						alSeriesID.add(c.getString(BaseActivity.TAG_seriesID));
						alSeriesName.add(c.getString(BaseActivity.TAG_seriesName));
						alSeriesType.add(c.getString(BaseActivity.TAG_seriesType));
					}
					final LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final ImageView imageViews[] = new ImageView[alSeriesName.size()];
					final TextView textViews[] = new TextView[alSeriesName.size()];
					for (int i = 0; i < alSeriesName.size(); i++) {
						// Each series gets its own inflated tab, added to footer_app in list
						// order.
						View tempView = li.inflate(com.telnerix.mobilemediahub.R.layout.dynamic_tabs, null);
						RelativeLayout relativeview = (RelativeLayout) tempView.findViewById(com.telnerix.mobilemediahub.R.id.relativeview);
						TextView tab_name = (TextView) tempView.findViewById(com.telnerix.mobilemediahub.R.id.tab_name);
						tab_name.setText(alSeriesName.get(i));
						tab_name.setTag(i);
						BaseActivity.TypeFace_headingFont(tab_name, getActivity().getAssets());
						final ImageView imagehover = (ImageView) tempView.findViewById(com.telnerix.mobilemediahub.R.id.imagehover);
						imagehover.setVisibility(View.INVISIBLE);
						imageViews[i] = imagehover;
						textViews[i] = tab_name;
						// Tab 0 starts styled as selected, matching the series chosen as current
						// below.
						if (i == 0) {
							imagehover.setVisibility(View.INVISIBLE);
							tab_name.setTextColor(getResources().getColor(R.color.White));
							tab_name.setBackgroundResource(R.drawable.tab_bg);
						} else {
							tab_name.setTextColor(getResources().getColor(R.color.white));
							tab_name.setBackgroundColor(getResources().getColor(R.color.bg_app));
						}
						tab_name.setGravity(Gravity.CENTER);
						// Weight 1 makes the tabs share the strip's width.
						LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
						relativeview.setLayoutParams(layoutparams);
						footer_app.addView(tempView);
						tab_name.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tag is the tab's index, set as an Integer when the tab was
								// built.
								seriesID = alSeriesID.get((Integer) v.getTag());
								seriesName = alSeriesName.get((Integer) v.getTag());
								seriesType = alSeriesType.get((Integer) v.getTag());
								for (int i = 0; i < alSeriesName.size(); i++) {
									// getTag() holds an Integer, so equals works against the boxed
									// loop index.
									if (v.getTag().equals(i)) {
										imageViews[i].setVisibility(View.INVISIBLE);
										textViews[i].setTextColor(getResources().getColor(R.color.White));
										
										textViews[i].setBackgroundResource(R.drawable.tab_bg);
										
										final ImageView img=imageViews[i];
										final int position = i;
										
										// Waits for the next layout pass so the image has measured
										// positions; the listener removes itself so each click
										// scrolls once.
										img.getViewTreeObserver().addOnGlobalLayoutListener(
												new ViewTreeObserver.OnGlobalLayoutListener() {
													public void onGlobalLayout() {
														int width = img.getWidth();
														int right = img.getRight();
														int left = img.getLeft();

														// The first two tabs scroll to their left edge;
														// later ones go further, e.g. an image with left
														// 300, right 360 and width 60 scrolls to 420.
														if (position < 2){
															horizontalScrollView1.smoothScrollTo(left, 0);
														}else
															horizontalScrollView1.smoothScrollTo(right + width, 0);

														// Ensure you call it only once :
														if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
															img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
														} else {
															img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
														}
													}
												});
										
										
										
									} else {
										imageViews[i].setVisibility(View.INVISIBLE);
										textViews[i].setTextColor(getResources().getColor(R.color.white));
										textViews[i].setBackgroundColor(getResources().getColor(R.color.bg_app));
									}
								}
								// The request still held is cancelled before loadSeries replaces
								// it for the new series.
								webRequest.cancel(true);
								
								loadSeries();
							}
						});

						// Makes the first series current, as the tab styled at i == 0 shows, and
						// asks for its fixtures.
						seriesID = alSeriesID.get(0);
						seriesName = alSeriesName.get(0);
						seriesType = alSeriesType.get(0);
						loadSeries();
					}
				} else {
					// Only a full fixture load clears the live scores; a "livescore1" reply
					// overwrites the entries by match number.
					if (key.equalsIgnoreCase("livescore")){
						BaseActivity.TodayliveMatch = new HashMap<>();
					}

					JSONArray jsonMainNode = null;
					// Every key read with getString must be present; a missing one throws and the
					// outer catch drops the rest of the reply.
					jsonMainNode = new JSONArray(result);
					menuItems = new LinkedList<HashMap<String, String>>();

					// loop through all items
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject c = jsonMainNode.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put(BaseActivity.TAG_MATCHNO, c.getString(BaseActivity.TAG_MATCHNO));
						map.put(BaseActivity.TAG_SERIES, c.getString(BaseActivity.TAG_SERIES));
						map.put(BaseActivity.TAG_POOL, c.getString(BaseActivity.TAG_POOL));
						map.put(BaseActivity.TAG_TEAM1NAME, c.getString(BaseActivity.TAG_TEAM1NAME));
						map.put(BaseActivity.TAG_TEAM1SCORE, c.getString(BaseActivity.TAG_TEAM1SCORE));
						map.put(BaseActivity.TAG_TEAM1ICON, c.getString(BaseActivity.TAG_TEAM1ICON));
						map.put(BaseActivity.TAG_TEAM2NAME, c.getString(BaseActivity.TAG_TEAM2NAME));
						map.put(BaseActivity.TAG_TEAM2SCORE, c.getString(BaseActivity.TAG_TEAM2SCORE));
						map.put(BaseActivity.TAG_TEAM2ICON, c.getString(BaseActivity.TAG_TEAM2ICON));
						map.put(BaseActivity.TAG_MATCHlive_tv, c.getString(BaseActivity.TAG_MATCHlive_tv));
						map.put(BaseActivity.TAG_MATCHSTATUS, c.getString(BaseActivity.TAG_MATCHSTATUS));
						map.put(BaseActivity.TAG_MATCHDETAIL, c.getString(BaseActivity.TAG_MATCHDETAIL));
						map.put(BaseActivity.TAG_MATCHDATE, c.getString(BaseActivity.TAG_MATCHDATE));
						map.put(BaseActivity.TAG_MATCHVENUE, c.getString(BaseActivity.TAG_MATCHVENUE));
						map.put(BaseActivity.TAG_MATCHCITY, c.getString(BaseActivity.TAG_MATCHCITY));
						map.put(BaseActivity.TAG_MATCHGROUNDIMAGE, c.getString(BaseActivity.TAG_MATCHGROUNDIMAGE));

						try {
							// A "TEST" row missing a second score throws into the catch below,
							// which overwrites its type with "".
							if (c.has(BaseActivity.TAG_MATCHTYPE)) {
								map.put(BaseActivity.TAG_MATCHTYPE, c.getString(BaseActivity.TAG_MATCHTYPE));
								if (c.getString(BaseActivity.TAG_MATCHTYPE).equals("TEST")) {
									map.put(BaseActivity.TAG_TEAM1SCORE2, c.getString(BaseActivity.TAG_TEAM1SCORE2));
									map.put(BaseActivity.TAG_TEAM2SCORE2, c.getString(BaseActivity.TAG_TEAM2SCORE2));
								}
							} else
								map.put(BaseActivity.TAG_MATCHTYPE, "");
						} catch (Exception e) {
							map.put(BaseActivity.TAG_MATCHTYPE, "");
						}

						// Only rows with status "Today" carry live data, which goes into
						// TodayliveMatch under the match number that the visible rows use to look
						// it up.
						if (c.getString(BaseActivity.TAG_MATCHSTATUS).equals("Today")) {
							map.put(BaseActivity.TAG_Batting_team, c.getString(BaseActivity.TAG_Batting_team));
							map.put(BaseActivity.TAG_matchStatemen, c.getString(BaseActivity.TAG_matchStatemen));

							HashMap<String, String> liveMatch = new HashMap<String, String>();
							liveMatch.put("Score1", c.getString(BaseActivity.TAG_TEAM1SCORE));
							liveMatch.put("Score2", c.getString(BaseActivity.TAG_TEAM2SCORE));
							liveMatch.put("team1", c.getString(BaseActivity.TAG_TEAM1NAME));
							liveMatch.put("team2", c.getString(BaseActivity.TAG_TEAM2NAME));
							liveMatch.put("matchDetail1", c.getString(BaseActivity.TAG_matchStatemen));

							if (c.has(BaseActivity.TAG_MATCHTYPE)) {
								if (c.getString(BaseActivity.TAG_MATCHTYPE).equals("TEST")) {
									liveMatch.put("Score1_2", c.getString(BaseActivity.TAG_TEAM1SCORE2));
									liveMatch.put("Score2_2", c.getString(BaseActivity.TAG_TEAM2SCORE2));
								}
							}
							BaseActivity.TodayliveMatch.put(c.getString(BaseActivity.TAG_MATCHNO), liveMatch);

						}

						if (key.equalsIgnoreCase("livescore")) {
							
							// Ended matches come first, so their count marks where today starts:
							// with 3 "End" rows, movetToToday scrolls to position 4.
							if (c.getString(BaseActivity.TAG_MATCHSTATUS).equals("End")) {
								prevCount++;
							}
						}

						menuItems.add(map);

					}
					
					
					if (key.equalsIgnoreCase("livescore1")) {
						// The list is scrolled to today only on the first refresh, so later
						// refreshes keep the user's position.
						if (firstTime==1){	
							movetToToday();
							firstTime=0;
						}
						BaseActivity.printLog("livescore1", "livescore1");
							listView = (PullAndLoadListView) getListView();
							
							int childCount = listView.getChildCount();
							
							// refresh the visible rows of today's matches in place
							for (int i = 0; i < childCount; i++) {
								View view = listView.getChildAt(i);
								
								 if (view.getTag() != null ) {
									 if(view.getTag().equals("Today")){
										// The team1Score view's tag holds the row's match number,
										// the key into TodayliveMatch.
										String  matachid=((TextView) view.findViewById(R.id.team1Score)).getTag().toString();
											HashMap<String, String> liveData = BaseActivity.TodayliveMatch.get(matachid);
											((TextView) view.findViewById(R.id.team1Score)).setText(liveData.get("Score1"));
											((TextView) view.findViewById(R.id.team2Score)).setText(liveData.get("Score2"));
											((TextView) view.findViewById(R.id.team1Name)).setText(liveData.get("team1"));
											((TextView) view.findViewById(R.id.team2Name)).setText(liveData.get("team2"));
											((TextView) view.findViewById(R.id.matchDetail)).setText(liveData.get("matchDetail1"));
									 }
								}
							}
						
						// Each reply posts the next request 25 s later, so the refresh keeps going
						// until onPause clears isLiveThis and removes pending posts.
						if (isLiveThis==1){
							try {
								refreshHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (isLiveThis==1){
											((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData+  "menu=getFile&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID);
											webRequest = new CommonRequest(getActivity());
											webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
											webRequest.setKey("livescore1");
											webRequest.setFragment(Home_FixtureFragment.this);
											webRequest.execute();
										}
									}
								}, 25000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (key.equalsIgnoreCase("livescore")) {
						
						
						
							// Both fields now name the same list; the next parse creates a new
							// menuItems, so toloadItems keeps these rows.
							toloadItems = menuItems;					
																											
							// An empty reply first tries the earlier-fixtures file, then the later
							// one, both under key "livescore" so their reply passes back through
							// here.
							if(toloadItems.size()>0){
								adapter = new CustomFixtureListAdapter(getActivity(), toloadItems, bundle, seriesName, seriesType);
								listView.setAdapter(adapter);
							}else {
								
							if (previousAlreadyCalled==false){	
								previousAlreadyCalled=true;
									
									((BaseActivity) this.getActivity()).setURL_FIXTUREPREV(BaseActivity.url+"prevfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());//prevfixtures_12.txt								
									BaseActivity.printLog("onTaskComplete", "prevItems null, getting data");
									webRequest = new CommonRequest(getActivity());
									webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTUREPREV());
									webRequest.setProgressTitle("Please wait");
									webRequest.setKey("livescore");
									webRequest.setActivity(((HomeActivity) getActivity()));
									webRequest.setFragment(this);
									webRequest.execute();
															
							
							}else if (previousAlreadyCalled==true && nextAlreadyCalled==false) {
									// Runs only after the earlier-fixtures file also came back
									// empty.
									nextAlreadyCalled=true;
									BaseActivity.printLog("onTaskComplete", "nextItems null, getting data");									
									webRequest = new CommonRequest(getActivity());
									((BaseActivity) getActivity()).setURL_FIXTURENEXT(BaseActivity.url + "nextfixtures_" + seriesID	+ ".txt?dt=" + BaseActivity.getDate());
									Log.e("Next Url","Next url" + ((BaseActivity) getActivity()).getURL_FIXTURENEXT() + "&dt=" + BaseActivity.getDate());
									
									webRequest.setProgressTitle("Please wait");
									webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURENEXT());
									webRequest.setKey("livescore");
									webRequest.setActivity(((HomeActivity) getActivity()));
									webRequest.setFragment(this);
									webRequest.execute();
									
																		
								}
								
		
							}
							
							
							
							// Set again on every "livescore" reply; the handlers read prevItems,
							// nextItems and the cursors when the gesture happens.
							listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

								@Override
								public void onRefresh() {
									// Once prevItems is loaded, each pull prepends another batch
									// from it.
									if(prevItems!=null){
										BaseActivity.printLog("onTaskComplete", "prevItems not null,loaded yet "	+ loadlistcursorprev);										
										if(loadlistcursorprev<prevItems.size()){
											getActivity().runOnUiThread(new Runnable() {
												
												public void run() {																			
													new PullToRefreshDataTask()
													.execute();	
																								
												}
											});											
										}else {
											BaseActivity.printLog("onTaskComplete", "No data to load on Previous");
											listView.onRefreshComplete();
										}
									}else {
								
										// The earlier file is fetched under "prevscore" unless it
										// was already used as the empty-reply fallback, in which
										// case the pull just ends.
										if(previousAlreadyCalled==false) {
											((BaseActivity) getActivity()).setURL_FIXTUREPREV(BaseActivity.url+"prevfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());//prevfixtures_12.txt
											BaseActivity.printLog("onTaskComplete", "prevItems null, getting data");
											webRequest = new CommonRequest(getActivity());
											webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTUREPREV());
											webRequest.setKey("prevscore");
											webRequest.setFragment(Home_FixtureFragment.this);
											webRequest.execute();
										}else {
											listView.onRefreshComplete();
										}
										
															
									}
				
								}
							});
		
							listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
								
								@Override
								public void onLoadMore() {
									// Once nextItems is loaded, each load-more appends until the
									// cursor reaches its size, then it only ends the indicator.
									if(nextItems!=null){
										BaseActivity.printLog("onTaskComplete", "nextItems not null,loaded yet "+ loadlistcursornext+" and total are "+nextItems.size());										
										if(loadlistcursornext<nextItems.size()){
											BaseActivity.printLog("LoadMoreDataTask", "Calling to add remaining items");
											
											getActivity().runOnUiThread(new Runnable() {
												public void run() {													
													new LoadMoreDataTask()
															.execute();	
												}
											});
											
										}else {
											BaseActivity.printLog("onTaskComplete", "No data to load on Next"	);
											listView.onLoadMoreComplete();
										}
									}else {
										
										// The first load-more fetches the later-fixtures file
										// under "nextscore"; its reply sets nextItems and appends
										// the first batch.
										BaseActivity.printLog("onTaskComplete", "nextItems null, getting data");									
										webRequest = new CommonRequest(getActivity());
										((BaseActivity) getActivity()).setURL_FIXTURENEXT(BaseActivity.url + "nextfixtures_" + seriesID	+ ".txt?dt=" + BaseActivity.getDate());
										BaseActivity.printLog("Next Url","Next url" + ((BaseActivity) getActivity()).getURL_FIXTURENEXT() + "&dt=" + BaseActivity.getDate());
										webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURENEXT()+ "&dt=" + BaseActivity.getDate());
										webRequest.setKey("nextscore");
										webRequest.setFragment(Home_FixtureFragment.this);
										webRequest.execute();																		
									}
								}
							});
							
					} 					
					else if(key.equalsIgnoreCase("prevscore")) {
						// The list is stored and the first batch is started on the main thread;
						// the cursor starts at the last index so rows are taken from the end
						// backwards.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								prevItems = menuItems;
								loadlistcursorprev = prevItems.size() - 1;
								new PullToRefreshDataTask().execute();
							}
						});
					}
					else if(key.equalsIgnoreCase("nextscore")){
						// nextItems is stored and the first batch started on the main thread; the
						// cursor stays where loadSeries set it, at 0.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								nextItems = menuItems;
								new LoadMoreDataTask().execute();					
							}
						});
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			BaseActivity.printLog("ServiceHandler", "Couldn't get any data from the url");
		}
	}
	
	
	/**
	 * Brings today's first match into view by scrolling to prevCount + 1; at 0 it does nothing.
	 */
	public void movetToToday() {
		if(prevCount>0){
			BaseActivity.printLog("prevCount",""+prevCount);
			listView = (PullAndLoadListView) getListView();
			listView.smoothScrollToPosition(prevCount+1);
		}
	}
		/**
		 * The background step only waits one second; the rows are prepended in onPostExecute on
		 * the main thread.
		 */
		private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				if (!(isCancelled())) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mListItems.addFirst("Added after pull to refresh");

				try {
					// The rows are added here, on the main thread, to the list the attached
					// adapter holds, which is then told of the change.
					for (int i = 0; i < loadlistsize; i++) {
						// Taking from the back and adding each at the front keeps the original
						// order: with 7 items the first pull prepends indices 2 to 6 and leaves
						// the cursor at 1, and the next one adds 1 and 0.
						if (loadlistcursorprev >= 0) {
							toloadItems.addFirst(prevItems.get(loadlistcursorprev));
							loadlistcursorprev--;
							prevCount++;
						}

					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ends the pull indicator even when the batch failed, so the list doesn't stay in
				// the refreshing state.
				listView.onRefreshComplete();
				super.onPostExecute(result);
			}
			@Override
			protected void onCancelled() {
				listView.onLoadMoreComplete();
				BaseActivity.printLog("onCancelled", "onCancelled onRefreshComplete");
				
			}
		}

		/**
		 * Appends the next batch of upcoming fixtures to the loaded list.
		 */
		private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				if (!(isCancelled())) {
					
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				return null;
			}
			

			@Override
			protected void onPostExecute(Void result) {
				mListItems.add("Added after load more");

				try {
					// Appends from the cursor forward: with 12 items, calls add rows 0 to 4, then
					// 5 to 9, then 10 and 11, after which onLoadMore finds nothing left.
					for (int i = 0; i < loadlistsize; i++) {
						if (loadlistcursornext < nextItems.size()) {
							toloadItems.add(nextItems.get(loadlistcursornext));								
							loadlistcursornext++;								
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ends the load-more indicator whether or not rows were added.
				listView.onLoadMoreComplete();
				super.onPostExecute(result);
			}
			@Override
			protected void onCancelled() {
				listView.onLoadMoreComplete();
			}
		}

}
