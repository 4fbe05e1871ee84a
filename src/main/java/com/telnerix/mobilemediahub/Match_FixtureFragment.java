/*
 * Shows a series' cricket fixtures in a pull-to-refresh, load-more list and opens live TV from a
 * button. Every network call is a CommonRequest whose result comes back to onTaskComplete with its
 * key. "livescore" fills the list from the fixtures URL, falling back to the series' previous and
 * then next fixture files. "prevscore" and "nextscore" store whole lists that the two AsyncTasks
 * page in five rows at a time, and "livescore1" refreshes visible rows of today's matches and
 * re-posts itself every 25 s between onResume and onPause. "live_tv" caches and parses the channel
 * list and opens the player, while parsed live scores go into BaseActivity.TodayliveMatch keyed by
 * match number.
 */
package com.telnerix.mobilemediahub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnerix.dto.LiveTV;
import com.telnerix.dto.LiveTVCategories;
import com.telnerix.utilities.BaseListFragment;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Match_FixtureFragment extends BaseListFragment{
	static final String[] CONTENT = new String[] { "PAK VS BAN", "IPL 2015", "WI VS ENG","CWC 2015" };
	CustomFixtureListAdapter adapter;
	HashMap<String, String> map;
	LinearLayout footer_app,llComingSoon;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static and read at index 0 by onCreateView (through loadSeries) and by onResume, so it must
	 * hold at least one entry with "SeriesId", "ComingImg" and "LiveTvImg" before the view is
	 * created; otherwise those methods throw into their own catch blocks.
	 */
	static ArrayList<HashMap<String, String>> alSeries;
	static ArrayList<String> alSeriesStatus,alSeriesName,alSeriesType,alSeriesID;
	PullAndLoadListView listView;
	/**
	 * tvID is parsed as an int and passed to playTV when the channel list arrives, so by then it
	 * must hold a decimal number.
	 */
	static String tvID=null,pageStatus=null,liveTvImg=null,comingImg=null;
	HorizontalScrollView horizontalScrollView1;
	ImageView btnWatchLive,comingSoon,liveTv;
	Timer t;
	/**
	 * Counts the rows placed before today's matches: each "End" match in a "livescore" result and
	 * each row prepended by PullToRefreshDataTask adds one. movetToToday scrolls past that many
	 * rows. It is zeroed only in onCreateView.
	 */
	int prevCount;
	/**
	 * Set once playTV has run for the current button press, so the cached channel list and the
	 * fresh network response do not both open the player; the click handler clears it.
	 */
	Boolean running=false;
	/**
	 * Gets one marker string per finished page load; the adapter is built from toloadItems, not
	 * from this list.
	 */
	private LinkedList<String> mListItems;
	/**
	 * Page size: each pull or load-more adds at most this many rows.
	 */
	private int loadlistsize = 5;
	/**
	 * loadlistcursorprev walks prevItems from its last index down to -1, and loadlistcursornext
	 * walks nextItems from 0 up to its size; loadSeries resets both to 0.
	 */
	private int loadlistcursorprev = 0,loadlistcursornext=0;
	CommonRequest webRequest;
	/**
	 * menuItems holds the latest parsed response; prevItems and nextItems keep the previous- and
	 * next-fixture lists once fetched; toloadItems is the list given to the adapter, which the
	 * paging tasks grow at its front and back.
	 */
	LinkedList<HashMap<String, String>> menuItems,prevItems,nextItems,toloadItems;
	/**
	 * firstTime stays 1 until the first "livescore1" result has scrolled the list to today.
	 */
	int firstTime,todayRow;
	/**
	 * 1 while the 25 s live-score polling may go on; onResume sets it and onPause clears it.
	 */
	int isLiveThis=0;
	// Posts the 25 s fixtures refresh; onPause drops what it still holds.
	Handler refreshHandler = new Handler();
	/**
	 * Each fallback request for the previous or next fixture file runs at most once per
	 * loadSeries, so empty responses cannot start an endless chain of requests.
	 */
	Boolean previousAlreadyCalled=false,nextAlreadyCalled=false;
	Bundle bundle;
	/**
	 * seriesID is the static value placed in every fixture URL; seriesName and seriesType are
	 * passed on to the adapter.
	 */
	static String seriesID,seriesName,seriesType;
	DisplayImageOptions options;
 	public Match_FixtureFragment(){
 		
 	}

 	ArrayList<LiveTVCategories> livetvCategoriesItems;
	/**
	 * The bundle is kept only to hand to CustomFixtureListAdapter; the no-argument constructor
	 * leaves it null.
	 */
	public  Match_FixtureFragment(Bundle bundle){
		this.bundle=bundle;
	}
 	
 	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView=null;
		try{
			rootView = inflater.inflate(R.layout.cricket_layout,container, false);
			footer_app = (LinearLayout) rootView.findViewById(R.id.header_app);
			
			((HomeActivity)getActivity()).setinnerTabs_cricket();
			
			prevCount = 0;
			firstTime = 1;
			// Images are cached in memory and on disc, turned by their EXIF orientation and
			// decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();	
			
			// These options become the loader's defaults, with a weakly referenced memory cache;
			// loadSeries also passes them to each displayImage call.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache()).build();
			ImageLoader.getInstance().init(config); 	
			btnWatchLive=(ImageView)rootView.findViewById(R.id.btnWatchLive);
			listView=(PullAndLoadListView)rootView.findViewById(android.R.id.list);
			horizontalScrollView1 = (HorizontalScrollView)rootView.findViewById(R.id.horizontalScrollView1);
			llComingSoon=(LinearLayout)rootView.findViewById(R.id.llCommingsoon);
			comingSoon=(ImageView)rootView.findViewById(R.id.commingsoon1);
					
		// The shared channel list starts empty here and is replaced once a "live_tv" response has
		// been parsed.
		LiveTVFragment.all_LiveTVList=new ArrayList<LiveTV>();
	

////////////Watch live: use cached channels, then fetch the live TV list////////////
	btnWatchLive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// Clearing running lets this press open the player once. When channels are cached,
				// onTaskComplete gets them directly, so the player opens at once and the request
				// below only refreshes the cache. The progress title is set only when nothing is
				// cached.
				running=false;
				if(Util.loadSharedPref(getActivity(), "allChannels")!=null && !Util.loadSharedPref(getActivity(), "allChannels").equalsIgnoreCase(""))
					onTaskComplete(Util.loadSharedPref(getActivity(), "allChannels"),"live_tv");
				webRequest = new CommonRequest(getActivity());
				webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity()))+"&dt="+BaseActivity.getDate());
				if(Util.loadSharedPref(getActivity(), "allChannels")==null || Util.loadSharedPref(getActivity(), "allChannels").equalsIgnoreCase(""))
				webRequest.setProgressTitle("Please wait");
				webRequest.setKey("live_tv");
				webRequest.setActivity((BaseActivity)getActivity());
				webRequest.setFragment(Match_FixtureFragment.this);
				webRequest.execute();
			}
		});				

			
			
			// Sends the first fixtures request and loads both banner images for the first series.
			loadSeries(0);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return rootView;
		
	}

/////////////On Resume initiate cricket fixture today match//////////
	@Override
	public void onResume() {
		super.onResume();
		try{
				// Restarts polling: seriesID becomes the first series' id, and isLiveThis is set
				// before the request so its result posts the next refresh. The list scrolls to
				// today with the current prevCount. The "livescore1" key makes the response update
				// rows in place instead of replacing the adapter.
				seriesID=alSeries.get(0).get("SeriesId");
				isLiveThis=1;
				movetToToday();
				((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData+"&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID+"&apk_ver=21");
				webRequest = new CommonRequest(getActivity());
				webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
				webRequest.setKey("livescore1");
				webRequest.setFragment(Match_FixtureFragment.this);
				webRequest.execute();
				
			}catch(Exception ex){
			}
		}
	
	
/////////////on pause of fragment showing curent match fixture task should be cancelled ////////
	@Override
	public void onPause() {
		super.onPause();
		// Only the request last stored in webRequest is cancelled; earlier ones still running
		// deliver their results.
		if (webRequest != null)
			webRequest.cancel(true);
	
		// Clearing isLiveThis stops the polling chain, and the delayed refresh already queued is
		// dropped, so that onResume starts the only chain.
		isLiveThis=0;
		refreshHandler.removeCallbacksAndMessages(null);

	}
	
	
/////////loading fixtures and images of the selected series///////////
	void loadSeries(int position){
		// Clears every piece of paging state (cursors, stored lists, fallback flags) so the series
		// starts fresh, requests its fixtures under "livescore" and loads its ComingImg and
		// LiveTvImg into the two image views. The URL uses the static seriesID, not an id from
		// data. Requires position < alSeries.size().
		HashMap<String, String> data=alSeries.get(position);
		menuItems=null;
		loadlistcursorprev = 0;
		loadlistcursornext = 0;
		prevItems = null;
		nextItems = null;
		mListItems = new LinkedList<String>();
		toloadItems = new LinkedList<HashMap<String, String>>();
		previousAlreadyCalled = false;
		nextAlreadyCalled = false;
		((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData+"&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID+"&apk_ver=21");
		webRequest = new CommonRequest(getActivity());
		webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
		BaseActivity.printLog("fixture url", "fixture url"+ ((BaseActivity) getActivity()).getURL_FIXTURE());
		webRequest.setProgressTitle("Please wait");
		webRequest.setKey("livescore");
		webRequest.setActivity((HomeActivity)getActivity());
		webRequest.setFragment(Match_FixtureFragment.this);
		webRequest.execute();
		
		
				
						// The listener methods are empty; the loader puts the image into the view
						// itself.
						imageLoader.displayImage(data.get("ComingImg"), comingSoon,options,new ImageLoadingListener(){
							@Override
							public void onLoadingStarted(String imageUri, View view){
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason){
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
						
						imageLoader.displayImage(data.get("LiveTvImg"), btnWatchLive,options,new ImageLoadingListener(){
							@Override
							public void onLoadingStarted(String imageUri, View view){
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason){
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			
		
		
	
	}
	
	
	
	
	
	
	/**
	 * Handles each request's result by its key. A null result is only logged. Any exception while
	 * parsing or updating views reaches the catch at the end, which skips the rest of the steps
	 * for that result.
	 */
	@Override
	public void onTaskComplete(String result, String key) 
	{

		BaseActivity.printLog("onTaskComplete ", key + " Start "+Match_FixtureFragment.this);
		
		if (result != null) 
		{
			try {
				if(key.equalsIgnoreCase("series") || key.equalsIgnoreCase("live_tv"))
						{
					if(key.equalsIgnoreCase("live_tv")){
					JSONObject c = null;
					// Every JSON null value is replaced with "-" before caching and parsing, so
					// the cached JSON holds "-" in place of nulls.
					String allLiveTvData=Util.jsonNullsToDash(result);
					Util.saveSharedPref(getActivity(), "allChannels",allLiveTvData);
					JSONArray jsonMainNode = new JSONArray(allLiveTvData);
					livetvCategoriesItems = new ArrayList<LiveTVCategories>();
					// Only the category named "All Channels" is kept, so livetvCategoriesItems
					// holds at most one entry; if the response has none, get(0) below throws and
					// the catch ends the call before the player opens.
					for (int j = 0; j < jsonMainNode.length(); j++) {
						JSONObject jsonObject = jsonMainNode.getJSONObject(j);
						LiveTVCategories livetvcat = new LiveTVCategories();
						livetvcat.setTv_cat_id(jsonObject.getString("tv_cat_id"));
						livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
						livetvcat.setTv_img(jsonObject.getString("tv_img"));
						livetvcat.setTv_active(jsonObject.getString("tv_active"));
						if (jsonObject.getString("tv_cat").equalsIgnoreCase(
								"All Channels")) {
							JSONArray tvChannelArray = jsonObject.getJSONArray("menu");
							ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
							ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();
							for (int i = 0; i < tvChannelArray.length(); i++) {
								c = tvChannelArray.getJSONObject(i);
								LiveTV livetv = new LiveTV();
								// Only an empty tv_id skips a channel; a null tv_id was turned
								// into "-" above and is kept.
								if (!c.getString((Util.KEY_TV_tv_id))
										.equalsIgnoreCase("")) {
									livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
									livetv.setImage(c.getString(Util.KEY_TV_image));
									livetv.setStream(c.getString(Util.KEY_TV_stream));
									livetv.setStream_low(c
											.getString(Util.KEY_TV_stream_low));
									livetv.setActive(c.getString(Util.KEY_TV_active));
									livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
									livetv.setOperator(c.getString(Util.KEY_TV_toperator));
									livetv.setTv_created(c
											.getString(Util.KEY_TV_tv_created));
									livetv.setSort_list(c
											.getString(Util.KEY_TV_sort_list));
									livetv.setLock_status(c
											.getString(Util.KEY_TV_lock_status));
									livetvItems.add(livetv);
										if (c.getString(Util.KEY_TV_TOPOFWEEK).equalsIgnoreCase("true")) 
										{
										topofweekItems.add(livetv);
									}
								}
							}
							livetvcat.setListtv(livetvItems);
							livetvCategoriesItems.add(livetvcat);
							
						}
					} 
					Log.i("size","size "+ livetvCategoriesItems.get(0).getListtv().size());
					// The "All Channels" list becomes both LiveTV's list and LiveTVFragment's
					// shared list before the player starts.
					LiveTV.setLiveTVList(livetvCategoriesItems.get(0).getListtv());
					LiveTVFragment.all_LiveTVList=livetvCategoriesItems.get(0).getListtv();
					// With cached data this first runs from the click handler, so the later
					// network result finds running true and only updates the cache and lists.
					if(!running	){
							running=true;
							Log.i("tvID ", "tvID "+tvID);			
							playTV(Integer.parseInt(tvID));
						}
					}
				}else{
					if(key.equalsIgnoreCase("livescore"))
					{
				// Each "livescore" response gets a fresh map; "livescore1" responses add to or
				// overwrite entries in the existing one.
				BaseActivity.TodayliveMatch = new HashMap<String, HashMap<String,String>>();

					}

				JSONArray jsonMainNode = new JSONArray(result);
				/* Parsing each match into a map */
				menuItems = new LinkedList<HashMap<String, String>>();
				for (int i = 0; i < jsonMainNode.length(); i++) 
				{
					JSONObject c = jsonMainNode.getJSONObject(i);
					map = new HashMap<String, String>();
					map.put(BaseActivity.TAG_MATCHNO,c.getString(BaseActivity.TAG_MATCHNO));
					map.put(BaseActivity.TAG_SERIES,c.getString(BaseActivity.TAG_SERIES));
					map.put(BaseActivity.TAG_POOL,c.getString(BaseActivity.TAG_POOL));
					map.put(BaseActivity.TAG_TEAM1NAME,c.getString(BaseActivity.TAG_TEAM1NAME));
					map.put(BaseActivity.TAG_TEAM1SCORE,c.getString(BaseActivity.TAG_TEAM1SCORE));
					map.put(BaseActivity.TAG_TEAM1ICON,c.getString(BaseActivity.TAG_TEAM1ICON));
					map.put(BaseActivity.TAG_TEAM2NAME,c.getString(BaseActivity.TAG_TEAM2NAME));
					map.put(BaseActivity.TAG_TEAM2SCORE,c.getString(BaseActivity.TAG_TEAM2SCORE));
					map.put(BaseActivity.TAG_TEAM2ICON,c.getString(BaseActivity.TAG_TEAM2ICON));
					map.put(BaseActivity.TAG_MATCHlive_tv,c.getString(BaseActivity.TAG_MATCHlive_tv));
					map.put(BaseActivity.TAG_MATCHSTATUS,c.getString(BaseActivity.TAG_MATCHSTATUS));
					map.put(BaseActivity.TAG_MATCHDETAIL,c.getString(BaseActivity.TAG_MATCHDETAIL));
					map.put(BaseActivity.TAG_MATCHDATE,c.getString(BaseActivity.TAG_MATCHDATE));
					map.put(BaseActivity.TAG_MATCHVENUE,c.getString(BaseActivity.TAG_MATCHVENUE));
					map.put(BaseActivity.TAG_MATCHCITY,c.getString(BaseActivity.TAG_MATCHCITY));
					map.put(BaseActivity.TAG_MATCHGROUNDIMAGE,c.getString(BaseActivity.TAG_MATCHGROUNDIMAGE));
					// A missing match type becomes "". For a "TEST" match lacking either
					// second-innings score, getString throws and the catch overwrites the stored
					// type with "".
					try {
						if(c.has(BaseActivity.TAG_MATCHTYPE)){
							map.put(BaseActivity.TAG_MATCHTYPE, c.getString(BaseActivity.TAG_MATCHTYPE));
							if(c.getString(BaseActivity.TAG_MATCHTYPE).equals("TEST")){
								map.put(BaseActivity.TAG_TEAM1SCORE2, c.getString(BaseActivity.TAG_TEAM1SCORE2));
								map.put(BaseActivity.TAG_TEAM2SCORE2, c.getString(BaseActivity.TAG_TEAM2SCORE2));
								
							}

						}
						else{
							map.put(BaseActivity.TAG_MATCHTYPE, "");
						}
					} catch (Exception e) {
						map.put(BaseActivity.TAG_MATCHTYPE, "");
					}

					
					
					// Only "Today" and "End" matches get a live-score entry. Today stores overs
					// and the match statement as matchDetail1, End stores the match detail
					// instead, and a TEST match also stores both second-innings scores.
					if(c.getString(BaseActivity.TAG_MATCHSTATUS).equalsIgnoreCase("Today") || c.getString(BaseActivity.TAG_MATCHSTATUS).equalsIgnoreCase("End")){
						HashMap<String, String> liveMatch=new HashMap<String, String>();
						liveMatch.put("Score1",c.getString(BaseActivity.TAG_TEAM1SCORE));
						liveMatch.put("Score2",c.getString(BaseActivity.TAG_TEAM2SCORE));
						liveMatch.put("team1",c.getString(BaseActivity.TAG_TEAM1NAME));
						liveMatch.put("team2",c.getString(BaseActivity.TAG_TEAM2NAME));
						if(c.getString(BaseActivity.TAG_MATCHSTATUS).equalsIgnoreCase("Today") ){
							map.put(BaseActivity.TAG_Batting_team,c.getString(BaseActivity.TAG_Batting_team));
							map.put(BaseActivity.TAG_matchStatemen,c.getString(BaseActivity.TAG_matchStatemen));
							liveMatch.put("team1over",c.getString("team1_overs"));
							liveMatch.put("team2over",c.getString("team2_overs"));
							liveMatch.put("matchDetail1",c.getString(BaseActivity.TAG_matchStatemen));
						}else if(c.getString(BaseActivity.TAG_MATCHSTATUS).equalsIgnoreCase("End")){
							liveMatch.put("matchDetail1",c.getString(BaseActivity.TAG_MATCHDETAIL));
						}
						
						if(c.has(BaseActivity.TAG_MATCHTYPE) && c.getString(BaseActivity.TAG_MATCHTYPE).equals("TEST")){
							liveMatch.put("Score1_2",c.getString(BaseActivity.TAG_TEAM1SCORE2));
							liveMatch.put("Score2_2",c.getString(BaseActivity.TAG_TEAM2SCORE2));

						}
						
						BaseActivity.TodayliveMatch.put(c.getString(BaseActivity.TAG_MATCHNO),liveMatch);
					}
					
					
					
					// Only "livescore" results count ended matches, so polling responses leave
					// prevCount alone. Example: fixtures holding 3 ended matches give prevCount 3.
					if(key.equalsIgnoreCase("livescore"))
					{
					if( c.getString(BaseActivity.TAG_MATCHSTATUS).equals("End"))
					{
							prevCount++;
						}
					}
					menuItems.add(map);
				}
				
		
				/* Updating parsed JSON data into ListView */

				if(key.equalsIgnoreCase("livescore1")){
					// The first polling result after the view is created scrolls to today once;
					// later results leave the scroll position alone.
					if(firstTime==1){
						movetToToday();
						firstTime=0;
					}
					BaseActivity.printLog("livescore1", "livescore1");
					listView=(PullAndLoadListView)getListView();
					
					// Only rows currently on screen are updated. A row is matched by its "Today"
					// tag, and the tag of its team1Score view gives the match number looked up in
					// TodayliveMatch.
					int childCount = listView.getChildCount();
					for (int i = 0; i < childCount; i++) 
					{
						final View view = listView.getChildAt(i);
						 if(view.getTag()!=null && view.getTag().equals("Today")){
							 String matachid=((TextView)view.findViewById(R.id.team1Score)).getTag().toString();
								HashMap<String, String> liveData =BaseActivity.TodayliveMatch.get(matachid);
								((TextView)view.findViewById(R.id.team1Score)).setText(liveData.get("Score1"));		
								((TextView)view.findViewById(R.id.team2Score)).setText(liveData.get("Score2"));		
								((TextView)view.findViewById(R.id.team1Name)).setText(liveData.get("team1"));		
								((TextView)view.findViewById(R.id.team2Name)).setText(liveData.get("team2"));		
								((TextView)view.findViewById(R.id.matchDetail)).setText(liveData.get("matchDetail1"));		
						 }
					}
					
					
						if(isLiveThis==1){
							try {
									// Each polling result schedules exactly one next request, so
									// requests come about 25 s after each response arrives rather
									// than on a fixed clock. The check inside run also covers a
									// request already queued when isLiveThis was cleared.
									refreshHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
										    if(isLiveThis==1){
										    	((BaseActivity) getActivity()).setURL_FIXTURE(BaseActivity.url_liveData+"&fid=FX&dt="+BaseActivity.getDate()+"&sid="+seriesID+"&apk_ver=21");
												webRequest = new CommonRequest(getActivity());
												webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURE());
												webRequest.setKey("livescore1");
												webRequest.setFragment(Match_FixtureFragment.this);
												webRequest.execute();
										    	
										    }
										}
									}, 25000);
							
								 
								  } catch (Exception e) {
								   e.printStackTrace();
								  }
							
						}
					

				
				}
//////////////////Check webRequest key to execute data///////////////
				if(key.equalsIgnoreCase("livescore"))
				{
					// toloadItems becomes the parsed list itself, so the rows the paging tasks add
					// later go into this same list.
					toloadItems = menuItems;
					
					// Fallback trace: when the fixtures response is empty, the previous-fixtures
					// file is requested under the same "livescore" key, so its result returns
					// through this branch. If that is empty too, the next-fixtures file is
					// requested. If all three are empty, no adapter is set. The first non-empty
					// response becomes the adapter's list.
					if ((toloadItems.size() > 0)) 
					{
						adapter= new CustomFixtureListAdapter(getActivity(), toloadItems,bundle,seriesName,seriesType);
						listView.setAdapter(adapter);
					} 
					else if (!previousAlreadyCalled)
					{
						previousAlreadyCalled = true;
						((BaseActivity) getActivity()).setURL_FIXTUREPREV(BaseActivity.url+"prevfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());

						BaseActivity.printLog("onTaskComplete", "prevItems null, getting data");
						webRequest = new CommonRequest(getActivity());
						webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTUREPREV());
						webRequest.setProgressTitle("Please wait");
						webRequest.setKey("livescore");
						webRequest.setActivity((HomeActivity)getActivity());
						webRequest.setFragment(Match_FixtureFragment.this);
						webRequest.execute();
					}
					else if (previousAlreadyCalled && !nextAlreadyCalled)
					{
						
						nextAlreadyCalled = true;
					
						BaseActivity.printLog("onTaskComplete", "nextItems null, getting data");
						webRequest = new CommonRequest(getActivity());
						((BaseActivity) getActivity()).setURL_FIXTURENEXT(BaseActivity.url+"nextfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());
					
						Log.e("Next Url",
								"Next url"
										+ ((BaseActivity) getActivity())
												.getURL_FIXTURENEXT()+"&dt="+BaseActivity.getDate());
						webRequest.setProgressTitle("Please wait");
						webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURENEXT());
						webRequest.setKey("livescore");
						webRequest.setActivity((HomeActivity)getActivity());
						webRequest.setFragment(Match_FixtureFragment.this);
						webRequest.execute();
					}
					// The listeners are set again on every "livescore" result, including empty
					// ones, replacing any set before.
					listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() 
					{
						
						@Override
						public void onRefresh() 
						{

							// Once previous fixtures are stored, each pull prepends the next page
							// of them. If none are stored and no previous-file request has run,
							// they are fetched under "prevscore". Otherwise the pull just ends,
							// including after the empty-fixtures fallback has already fetched that
							// file under "livescore".
							if (prevItems != null) 
							{
								BaseActivity.printLog("onTaskComplete", "prevItems not null,loaded yet " + loadlistcursorprev);
								if (loadlistcursorprev < prevItems.size()) 
								{
									getActivity().runOnUiThread(new Runnable() 
									{
										@Override
										public void run() 
										{
											new PullToRefreshDataTask().execute();
										}
									});
								} 
								else
								{
									BaseActivity.printLog("onTaskComplete",
											"No data to load on Previous");
									listView.onRefreshComplete();
								}
							}
							else if (!previousAlreadyCalled) 
							{
								((BaseActivity) getActivity()).setURL_FIXTUREPREV(BaseActivity.url+"prevfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());

								BaseActivity.printLog("onTaskComplete","prevItems null, getting data");
								webRequest = new CommonRequest(getActivity());
								webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTUREPREV());
								webRequest.setKey("prevscore");
								webRequest.setFragment(Match_FixtureFragment.this);
								webRequest.execute();
							}
							else
								listView.onRefreshComplete();

						}
					});
					listView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() 
					{
						public void onLoadMore() 
						{
							// Stored next fixtures are appended a page at a time. While none are
							// stored, every load-more fetches them under "nextscore", with no
							// once-only flag here.
							if (nextItems != null) 
							{
								BaseActivity.printLog("onTaskComplete","nextItems not null,loaded yet "
													+ loadlistcursornext
													+ " and total are "
													+ nextItems.size());
								// Example: 12 stored items give pages 0–4, 5–9 and 10–11; the next
								// load-more finds the cursor at 12 and just ends.
								if (loadlistcursornext < nextItems.size()) 
								{
									BaseActivity.printLog("LoadMoreDataTask","Calling to add remaining items");
									getActivity().runOnUiThread(new Runnable() 
									{
										@Override
										public void run() 
										{
											new LoadMoreDataTask().execute();
										}
									});
								} 
								else
								{
									BaseActivity.printLog("onTaskComplete",
											 "No data to load on Next");
									 listView.onLoadMoreComplete();
								}
							} 
							else 
							{
								BaseActivity.printLog("onTaskComplete","nextItems null, getting data");
								webRequest = new CommonRequest(getActivity());
								((BaseActivity) getActivity()).setURL_FIXTURENEXT(BaseActivity.url+"nextfixtures_"+seriesID+".txt?dt="+BaseActivity.getDate());
								
								BaseActivity.printLog("Next Url",
										"Next url"
												+ ((BaseActivity) getActivity())
														.getURL_FIXTURENEXT()+"&dt="+BaseActivity.getDate());
								webRequest.setUrl(((BaseActivity) getActivity()).getURL_FIXTURENEXT()+"&dt="+BaseActivity.getDate());
								webRequest.setKey("nextscore");
								webRequest.setFragment(Match_FixtureFragment.this);
								webRequest.execute();
							}
						}
					});
				}
				else if (key.equalsIgnoreCase("prevscore"))
				{
					// Classic AsyncTask.execute must be called on the main thread, so the start is
					// posted there. prevItems shares menuItems' list, which is safe because the
					// next parse assigns a new list rather than clearing this one.
					getActivity().runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							prevItems = menuItems;
							// Starts at the last entry so that pages are prepended working
							// backwards.
							loadlistcursorprev = prevItems.size() - 1;
							new PullToRefreshDataTask().execute();
						}
					});
				}
				else if (key.equalsIgnoreCase("nextscore"))
				{
					getActivity().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// loadlistcursornext is still 0 from loadSeries, so paging starts at the
						// first entry.
						nextItems = menuItems;
						new LoadMoreDataTask().execute();
					}
				});
				}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else 
		{
			BaseActivity.printLog("ServiceHandler",
					"Couldn't get any data from the url");
		}
	}
	/**
	 * Waits one second off the main thread, then prepends up to loadlistsize rows from prevItems.
	 */
	private class PullToRefreshDataTask extends
		AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			if (!isCancelled()) 
			{
				try
				 {
					Thread.sleep(1000);
				 } 
				 catch (Exception e)
				 {
					 
				 }
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			mListItems.addFirst("Added after pull to refresh");
			try 
			{
					// The rows are added here, on the main thread, to the list the attached
					// adapter holds, which is then told of the change.
					 for (int i = 0; i < loadlistsize; i++) 
					 {
						 if (loadlistcursorprev >= 0)
						 {
							// Example: with 8 stored items and the cursor at 7, indices 7, 6, 5, 4
							// and 3 each go to the front, leaving 3–7 in their stored order above
							// the old rows. The next pull adds 2, 1 and 0, and pulls after that
							// add nothing.
							toloadItems.addFirst(prevItems.get(loadlistcursorprev));
							loadlistcursorprev--;
							// Each prepended row pushes today's row down by one, so prevCount
							// follows it for movetToToday.
							prevCount++;
						 }
					 }			
								adapter.notifyDataSetChanged();
					
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Ends the refresh indicator whether or not the rows could be added.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
		/**
		 * onPostExecute does not run after a cancel, so the indicator is ended here instead.
		 */
		@Override
		protected void onCancelled()
		{
			listView.onRefreshComplete();
			BaseActivity.printLog("onCancelled","onCancelled onRefreshComplete");
		}
	}
	/**
	 * Waits the same one second, then appends up to loadlistsize rows from nextItems in their
	 * stored order.
	 */
	private class LoadMoreDataTask extends
			AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			if (!isCancelled()) 
			{
				try 
				{
					Thread.sleep(1000);
				} 
				catch (Exception e)
				{
					
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			mListItems.add("Added after load more");
			try 
			{
				 for (int i = 0; i < loadlistsize; i++) 
				 {
					 // The cursor stops at nextItems.size(), so a short last page adds only what
					 // is left.
					 if (loadlistcursornext < nextItems.size()) 
					 {
						 toloadItems.add(nextItems.get(loadlistcursornext));
						 loadlistcursornext++;
					 }
				 }
				adapter.notifyDataSetChanged();
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Ends the load-more indicator even when nothing was added.
			listView.onLoadMoreComplete();
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled()
		{
			listView.onLoadMoreComplete();
		}
	}
	
		private void playTV(int listposition) {
			Intent is=new Intent(getActivity(),Video_Player.class);
			// The channel position travels as a string in the static HomeActivity.push_tvid; the
			// Intent itself carries no extras.
			HomeActivity.push_tvid=""+(listposition);
	
			startActivity(is);	
		}

	
	public void movetToToday() {
		if (prevCount>0) {
			BaseActivity.printLog("prevCount", "" + prevCount);
			listView = (PullAndLoadListView) getListView();
			// Example: prevCount 3 scrolls smoothly to position 4. With prevCount 0 the list is
			// not scrolled.
			listView.smoothScrollToPosition(prevCount + 1);
		}
	}

	
}
