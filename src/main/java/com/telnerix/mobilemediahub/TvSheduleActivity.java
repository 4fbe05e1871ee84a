/*
 * Shows a tab bar of three content labels and, after them in the same container, a strip of
 * channel icons loaded from the schedule service. onCreate builds the tabs through setTabs, then
 * starts a CommonRequest keyed GETSCHEDULE_CHANNELS. onTaskComplete parses the reply into LiveTV
 * objects, stores them through LiveTV.setscheduleListtv, and calls fillTvScrollData, which reads
 * that list back and inflates one icon per channel. Highlighting a tab and scrolling to it is done
 * by a one-shot layout listener, because view positions are known only after layout.
 */
package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnerix.dto.LiveTV;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvSheduleActivity extends BaseActivity {
	
	/**
	 * Tab labels in display order; their indexes drive the scroll rule in setTabs, where index 2
	 * and above scroll differently.
	 */
	public static final String[]	CONTENT			= { "LIVE TV", "VOD", "RADIO" };
	/**
	 * Label highlighted when the tabs are built; clicks never change it, so it only sets the
	 * initial selection.
	 */
	String							content_menu	= "LIVE TV";
	LinearLayout					header_app;
	HorizontalScrollView			horizontalScrollView1;
	
	/**
	 * Filled in onTaskComplete and handed to LiveTV, from which fillTvScrollData reads it.
	 */
	ArrayList<LiveTV>				livetvScheduleItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so these calls come ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_shedule);
		
		header_app = (LinearLayout) findViewById(R.id.channel_tabs);
		
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		// Tabs are added to header_app before the request starts, so the channel icons added when
		// the reply arrives always follow them.
		setTabs();
		
		CommonRequest webRequest = new CommonRequest(TvSheduleActivity.this);
		webRequest.setUrl(URLs.getMainURL(TvSheduleActivity.this) + "GETSCHEDULE_CHANNELS");
		webRequest.setProgressTitle("Loading...");
		Log.i("SHOWTIME url", "SHOWTIME url" + URLs.getMainURL(TvSheduleActivity.this));
		// The reply is handled in onTaskComplete, which acts only when its second argument matches
		// this key.
		webRequest.setKey("GETSCHEDULE_CHANNELS");
		webRequest.setActivity(this);
		webRequest.execute();
	}
	
	// Builds one tab per CONTENT entry and highlights the selected one
	private void setTabs() {
		
		try {
			
			// Builds one map per label; each tab later looks up its map by index.
			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map;
			map = new HashMap<String, String>();
			for (int i = 0; i < CONTENT.length; i++) {
				map = new HashMap<String, String>();
				map.put("content", CONTENT[i]);
				menuItems.add(map);
			}
			
			map = new HashMap<String, String>();
			
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// These arrays keep every tab's hover image and label, so a click can reset the other
			// tabs and highlight one.
			ImageView[] imageviews_ = new ImageView[CONTENT.length];
			TextView[] textviews_ = new TextView[CONTENT.length];
			for (int i = 0; i < CONTENT.length; i++) {
				
				View tempView = li.inflate(R.layout.dynamic_tabs_inner, null);
				RelativeLayout relativeview = (RelativeLayout) tempView.findViewById(R.id.relativeview);
				
				TextView tab_name = (TextView) tempView.findViewById(R.id.tab_name);
				map = menuItems.get(i);
				tab_name.setText(CONTENT[i]);
				// The tag is the label itself, which the click handler compares against CONTENT to
				// find the tapped tab.
				tab_name.setTag(CONTENT[i]);
				
				final ImageView img;
				final int position;
				img = (ImageView) tempView.findViewById(R.id.imagehover);
				img.setVisibility(View.INVISIBLE);
				imageviews_[i] = img;
				textviews_[i] = tab_name;
				position = i;
				if (content_menu.equalsIgnoreCase(CONTENT[i])) {
					img.setVisibility(View.VISIBLE);
					tab_name.setTextColor(getResources().getColor(R.color.tab_hover));
					
					// Widths and offsets are zero until layout, so scrolling waits for the first
					// global layout pass.
					img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							int width = img.getWidth();
							int right = img.getRight();
							int left = img.getLeft();
							// For LIVE TV at position 0, the scroll goes to the image's left edge;
							// for RADIO at position 2, it goes to right plus width, past the end
							// of the tab.
							if (position < 2)
								horizontalScrollView1.smoothScrollTo(left, 0);
							else
								horizontalScrollView1.smoothScrollTo(right + width, 0);
							
							// removeOnGlobalLayoutListener exists only from Jelly Bean on, so
							// older versions use the deprecated name. Removing the listener limits
							// the scroll to one pass instead of running on every later layout.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							} else {
								img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						}
					});
					
				} else {
					img.setVisibility(View.INVISIBLE);
					tab_name.setTextColor(getResources().getColor(R.color.black_text_color));
				}
				
				tab_name.setGravity(Gravity.CENTER);
				// Giving every tab a weight of 1 shares the row equally among the three labels.
				relativeview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
				header_app.addView(tempView);
				
				if (content_menu.equalsIgnoreCase(CONTENT[i])) {
					
				}
				
				tab_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						// Any tab click hides the scroll view before the highlight is updated.
						horizontalScrollView1.setVisibility(View.GONE);
						for (int i = 0; i < CONTENT.length; i++) {
							map = menuItems.get(i);
							
							// Exactly one tab matches the tapped tag; every other tab has its
							// image hidden and its text reset to the default color.
							if (view.getTag().equals(CONTENT[i])) {
								
								imageviews_[i].setVisibility(View.VISIBLE);
								textviews_[i].setTextColor(TvSheduleActivity.this.getResources().getColor(R.color.tab_hover));
								
								final int position;
								final ImageView img;
								img = imageviews_[i];
								position = i;
								img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@SuppressLint("NewApi")
									@Override
									public void onGlobalLayout() {
										int width = img.getWidth();
										int right = img.getRight();
										int top = img.getTop();
										int left = img.getLeft();
										Log.e("", "alex" + right + top);
										
										if (position < 2)
											horizontalScrollView1.smoothScrollTo(left, 0);
										else
											horizontalScrollView1.smoothScrollTo(right + width, 0);
										
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
											img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										} else {
											img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
										}
									}
								});
								
							} else {
								imageviews_[i].setVisibility(View.INVISIBLE);
								textviews_[i].setTextColor(TvSheduleActivity.this.getResources().getColor(R.color.black_text_color));
							}
						}
					}
				});
			}
		} catch (Exception e) {
			// A failure while building tabs is only logged, and any tabs already added stay in
			// header_app.
			e.printStackTrace();
		}
		
	}
	
	private void fillTvScrollData() {
		// ImageLoader is a process-wide singleton, set up here with its default configuration
		// before any image is requested.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// Loading, missing and failed images all show white. RGB_565 stores 2 bytes per pixel
		// instead of the 4 used by ARGB_8888, which halves bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.color.white).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		// Reads the list that onTaskComplete has just stored, so this method must run after
		// setscheduleListtv.
		ArrayList<LiveTV> tempList = LiveTV.getscheduleListtv();
		
		for (int i = 0; i < tempList.size(); i++) {
			
			final LiveTV tempLiveTV = tempList.get(i);
			
			View tvChannel = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.scroll_channel_icon, null);
			ImageView catImage = (ImageView) tvChannel
					.findViewById(R.id.Cat_image);
			
			imageLoader.displayImage(tempLiveTV.getImage(), catImage, options);
			
			// Tags start at 1: the first channel gets 1 and the third gets 3.
			tvChannel.setTag(i + 1);
			
			tvChannel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping an icon only logs its tag.
					Log.e("Tag", tvChannel.getTag() + "");
					
				}
			});
			header_app.addView(tvChannel);
			
		}
	}
	
	@Override
	public void onTaskComplete(String result, String which) {
		if (which.equalsIgnoreCase("GETSCHEDULE_CHANNELS")) {
			
			try {
				
				// Only a non-null converted string is parsed; otherwise nothing is shown.
				String donwloadedData = Util.jsonNullsToDash(result);
				
				if (donwloadedData != null)
				{
					try {
						
						JSONArray jsonMainNode = new JSONArray(donwloadedData);
						
						livetvScheduleItems = new ArrayList<LiveTV>();
						
						for (int i = 0; i < jsonMainNode.length(); i++) {
							// Get Json object for each ITEM
							JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
							
							LiveTV livetv = new LiveTV();
							// getString throws when a key is missing, so one incomplete channel
							// aborts the whole list and raises the alert below.
							livetv.setTv_id(jsonChildNode.getString(Util.KEY_TV_tv_id));
							livetv.setImage(jsonChildNode.getString(Util.KEY_TV_image));
							livetv.setTv_name(jsonChildNode.getString(Util.KEY_TV_tv_name));
							livetvScheduleItems.add(livetv);
							
						}
						
						// Stored before fillTvScrollData runs, because that method reads the list
						// from LiveTV and not from this field.
						LiveTV.setscheduleListtv(livetvScheduleItems);
						fillTvScrollData();
						
					} catch (Exception e) {
						
						e.printStackTrace();
						final AlertDialog.Builder builder = new AlertDialog.Builder(this);
						
						builder.setMessage("Network Problem Please try again later").setTitle(R.string.app_name);
						builder.setCancelable(false);
						
						// The Ok button only closes the alert; no retry is started.
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
							}
						});
						
						final AlertDialog alert = builder.create();
						alert.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
	}
}
