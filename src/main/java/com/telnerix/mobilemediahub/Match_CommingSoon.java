/*
 * Shows a coming-soon image for a cricket series and, when the watch-live button is tapped, loads
 * the live TV channel list and opens the video player on a preset channel. onCreateView inflates
 * the layout, sets up the shared image loader, fills both images from the first entry of
 * Match_FixtureFragment.alSeries and wires the button. A tap replays any cached channel JSON
 * through onTaskComplete, then sends a request whose reply comes back through the same method.
 * onTaskComplete parses the reply into static channel lists read by LiveTV and LiveTVFragment. The
 * running flag lets only the first parse after a tap start playback.
 */
package com.telnerix.mobilemediahub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnerix.dto.LiveTV;
import com.telnerix.dto.LiveTVCategories;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only replies under the key "live_tv" are acted on; any other key reaching onTaskComplete is
 * ignored.
 */
public class Match_CommingSoon  extends BaseFragment{
    
    CustomFixtureListAdapter adapter;
    static String seriesID;
    static String seriesType;
    static String seriesName;
    HashMap<String, String> map;
    LinkedList<HashMap<String, String>> menuItems;
    int prevCount = 0;
    int firstTime = 0;
    int todayRow = 0;
    Timer t;
    ImageView comingSoon, btnWatchLive, liveTv;
    Bundle bundle;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    com.telnerix.utilities.CommonRequest webRequest;
    LinearLayout llComingSoon, footer_app;
    /**
     * Guards playback for one tap: the tap clears it, and the first successful parse sets it and
     * starts the player. When a cached list and the network reply both arrive, only the cached
     * pass launches Video_Player.
     */
    Boolean running = false;
    HorizontalScrollView horizontalScrollView1;
    int isLiveThis = 0;
    /**
     * Rebuilt on each live_tv reply and holds only categories named "All Channels", so index 0 is
     * the first such category when the reply has one.
     */
    ArrayList<LiveTVCategories> livetvCategoriesItems;
    
    Boolean previousAlreadyCalled = false;
    Boolean nextAlreadyCalled = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.cricket_comingsoon_layout, container, false);
            footer_app = (LinearLayout) rootView.findViewById(R.id.header_app);
            // Images are cached in memory and on disc and decoded as RGB_565, which takes two
            // bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
            
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
            .defaultDisplayImageOptions(options)
            .memoryCache(new WeakMemoryCache())
            .build();
            // ImageLoader keeps the configuration from its first init, so if another screen
            // configured it earlier, this config with the weak memory cache is not applied.
            ImageLoader.getInstance().init(config);
    
            ((HomeActivity) getActivity()).setinnerTabs_cricket();
            btnWatchLive = (ImageView) rootView.findViewById(R.id.btnWatchLive);
            horizontalScrollView1 = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);
            llComingSoon = (LinearLayout) rootView.findViewById(R.id.llCommingsoon);
            comingSoon = (ImageView) rootView.findViewById(R.id.commingsoon1);
            // Each view creation starts with an empty shared channel list, which stays empty until
            // a live_tv reply is parsed.
            LiveTVFragment.all_LiveTVList = new ArrayList<LiveTV>();
            
            btnWatchLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared on every tap so this tap may start playback once, even if an earlier
                    // tap already played.
                    running = false;
                    // Show the cached channel list first, then refresh it from the server
                    if (Util.loadSharedPref(getActivity(), "allChannels") != null && !Util.loadSharedPref(getActivity(), "allChannels").equalsIgnoreCase("")) {
                        // Runs synchronously, so with a cached list playTV is reached here before
                        // the request below is even built.
                        onTaskComplete(Util.loadSharedPref(getActivity(), "allChannels"), "live_tv");
                    }
                    
                    webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
                    webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity())) + "&dt="+BaseActivity.getDate());
                    // The progress title is set only when no cached list was replayed above; with
                    // a cache, the refresh gets no title.
                    if (Util.loadSharedPref(getActivity(), "allChannels") == null || Util.loadSharedPref(getActivity(), "allChannels").equalsIgnoreCase("")) {
                        webRequest.setProgressTitle("Please wait");
                    }
                    webRequest.setKey("live_tv");
                    webRequest.setActivity((BaseActivity) getActivity());
                    // Registering this fragment routes the reply into onTaskComplete under the key
                    // set above, where running decides whether it may still start playback.
                    webRequest._setFragment(Match_CommingSoon.this);
                    webRequest.execute();
                }
            });
            
            // Both images come from the first series map. An empty alSeries throws here, the catch
            // logs it, and the view is returned with the button already wired but no images
            // requested.
            HashMap<String, String> data = Match_FixtureFragment.alSeries.get(0);
            // Both listeners are empty, so load failures and cancellations are not reported
            // anywhere.
            imageLoader.displayImage(data.get("ComingImg"), comingSoon, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }
                
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            
            imageLoader.displayImage(data.get("LiveTvImg"), btnWatchLive, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }
                
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // rootView is assigned right after inflation, so a failure later in setup still returns
        // the inflated layout; only a failed inflate returns null.
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    

    /**
     * The server reply arrives in this form, the one utilities.CommonRequest calls on a fragment.
     */
    @Override
    public void onTaskComplete(String result, String key, Tag_Webservice ws) {
        // The tag is dropped; the result is handled by result text and key alone.
        onTaskComplete(result, key);
    }

    @Override
    public void onTaskComplete(String result, String key) {
        BaseActivity.printLog("onTaskComplete ", key + " Start " + this);
        // A null result is only logged, and running is left as it was.
        if (result != null) {
            try {
                if (key.equalsIgnoreCase("live_tv")) {
                    try {
                        // JSON null values are replaced, leaving names and URLs that contain "null",
                        // so JSON nulls read back as "-" instead of the string "null".
                        result = Util.jsonNullsToDash(result);
                        // The reply is stored before it is parsed, so the next tap replays exactly
                        // this text even if parsing below fails.
                        Util.saveSharedPref(getActivity(), "allChannels", result);
                        
                        JSONArray jsonMainNode = new JSONArray(result);
                        livetvCategoriesItems = new ArrayList<LiveTVCategories>();
                        
                        // Every category is read, but only one whose tv_cat equals "All Channels"
                        // (ignoring case) is added to the list; the others are discarded.
                        for (int j = 0; j < jsonMainNode.length(); j++) {
                            JSONObject jsonObject = jsonMainNode.getJSONObject(j);
                            LiveTVCategories livetvcat = new LiveTVCategories();
                            livetvcat.setTv_cat_id(jsonObject.getString("tv_cat_id"));
                            livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
                            livetvcat.setTv_img(jsonObject.getString("tv_img"));
                            livetvcat.setTv_active(jsonObject.getString("tv_active"));
                            
                            if (jsonObject.getString("tv_cat").equalsIgnoreCase("All Channels")) {
                                JSONArray tvChannelArray = jsonObject.getJSONArray("menu");
                                ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
                                ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();
                                
                                for (int i = 0; i < tvChannelArray.length(); i++) {
                                    JSONObject c = tvChannelArray.getJSONObject(i);
                                    LiveTV livetv = new LiveTV();
                                    
                                    // Channels with an empty tv_id are skipped. A missing key in
                                    // any kept channel makes getString throw, which ends the whole
                                    // parse in the catch below with no playback.
                                    if (!c.getString(Util.KEY_TV_tv_id).equalsIgnoreCase("")) {
                                        livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
                                        livetv.setImage(c.getString(Util.KEY_TV_image));
                                        livetv.setStream(c.getString(Util.KEY_TV_stream));
                                        livetv.setStream_low(c.getString(Util.KEY_TV_stream_low));
                                        livetv.setActive(c.getString(Util.KEY_TV_active));
                                        livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
                                        livetv.setOperator(c.getString(Util.KEY_TV_toperator));
                                        livetv.setTv_created(c.getString(Util.KEY_TV_tv_created));
                                        livetv.setSort_list(c.getString(Util.KEY_TV_sort_list));
                                        livetv.setLock_status(c.getString(Util.KEY_TV_lock_status));
                                        livetvItems.add(livetv);
                                        if (c.getString(Util.KEY_TV_TOPOFWEEK).equalsIgnoreCase("true")) {
                                            topofweekItems.add(livetv);
                                        }
                                    }
                                }
                                
                                livetvcat.setListtv(livetvItems);
                                
                                livetvCategoriesItems.add(livetvcat);
                            }
                        }
                        
                        // With no "All Channels" category, get(0) throws IndexOutOfBoundsException
                        // here. The catch logs it, and both shared lists keep their previous
                        // values.
                        Log.i("size", "size " + livetvCategoriesItems.get(0).getListtv().size());
                        
                        // Both static holders receive the same list object, the channels of the
                        // first "All Channels" category.
                        LiveTV.setLiveTVList(livetvCategoriesItems.get(0).getListtv());
                        LiveTVFragment.all_LiveTVList = livetvCategoriesItems.get(0).getListtv();
                        
                        if (!running) {
                            running = true;
                            Log.i("tvID ", "tvID " + Match_FixtureFragment.tvID);
                            // The channel is Match_FixtureFragment.tvID parsed as an int. A
                            // non-numeric value throws NumberFormatException and nothing plays,
                            // but running is already true, so the later reply in the same tap does
                            // not retry.
                            playTV(Integer.parseInt(Match_FixtureFragment.tvID));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            BaseActivity.printLog("ServiceHandler", "Couldn't get any data from the url");
        }
    }
    
    /**
     * The id goes through the static HomeActivity.push_tvid, not the Intent, so it is written
     * before startActivity. For example, listposition 7 is stored as the string "7".
     */
    private void playTV(int listposition) {
        Intent is = new Intent(getActivity(), Video_Player.class);
        HomeActivity.push_tvid = listposition + "";
        startActivity(is);
    }
}
