/*
 * Loads video categories from a web service and shows each one as a ViewPager page holding two
 * grids: the category's items and its most-viewed items. Every request goes out through a
 * CommonRequest tagged with a key, and every response comes back through onTaskComplete, which
 * branches on that key. Page data is fetched the first time a page is built and kept in the vods
 * and vodstopofweek arrays by page index, so later rebuilds need no network. Tapping a cell either
 * starts the player directly or, for series items, opens an episode popup whose OK fetches the
 * episode list before starting the player. vodmainItems must be filled before MyPagerAdapter is
 * created, because its page count and the two cache arrays are sized from that list.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerix.dto.TagVOD;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VODFragment extends BaseFragment {
	/**
	 * Static, so it is shared across instances of this fragment; both drawer listeners below move
	 * it by page index.
	 */
	static ViewPager viewPager;
	Context ctx;
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	MyPagerAdapter myPagerAdapter;
	/**
	 * Reassigned for each new request, so it only ever refers to the most recently started one;
	 * earlier requests still finish and report through onTaskComplete.
	 */
	com.telnerix.utilities.CommonRequest webRequest;
	ArrayList<VOD> vodmainItems;
	/**
	 * Per-page caches indexed by pager position, allocated in the MyPagerAdapter constructor; a
	 * null entry means that page's list has not arrived yet.
	 */
	ArrayList<VOD>[] vods, vodstopofweek;
	String MSISDN_MD;
	CircularProgressBar pbvodmain;
	RelativeLayout popup_wigdet;
	TextView tvEpisodeHeadingPopup, tvEpisodeCounter, tvEpisodeOK, tvEpisodeCancel;
	ImageView imgdownEpisode, imgupEpisode;
	// cell background last highlighted in a grid; reset by the popup cancel and onResume
	ImageView lastimageviewselected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null if inflation throws, since the catch below only prints the exception.
		View rootView = null;
		try {

			rootView = inflater.inflate(R.layout.vod_fragment, container,
					false);

			ctx = getActivity();
			MSISDN_MD = Util.getMSISDNMD5(getActivity());
			pbvodmain = (CircularProgressBar) rootView
					.findViewById(R.id.pbvodmain);
			viewPager = (ViewPager) rootView.findViewById(R.id.vpvod);
			mDrawerLayout = (DrawerLayout) getActivity().findViewById(
					R.id.drawer_layout);
			((HomeActivity) getActivity()).enableDrawer();
			// The first request uses the key "vod"; its response creates the pager adapter in
			// onTaskComplete.
			webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
			webRequest.setUrl(URLs.getVODMain(Util
					.getMSISDNMD5(getActivity())));
			Log.i("vod url",
					" vod url "
							+ URLs.getVODMain(Util.getMSISDNMD5(getActivity())));
			webRequest.setKey("vod");
			webRequest._setFragment(VODFragment.this);
			webRequest.execute();

			// The pager stays hidden behind the progress spinner until the first response arrives.
			viewPager.setVisibility(View.INVISIBLE);
			pbvodmain.setVisibility(View.VISIBLE);

			popup_wigdet = (RelativeLayout) rootView
					.findViewById(R.id.popup_widget);
			tvEpisodeHeadingPopup = (TextView) rootView
					.findViewById(R.id.tvEpisode);
			tvEpisodeCounter = (TextView) rootView
					.findViewById(R.id.tvEpisodeCounter);
			tvEpisodeOK = (TextView) rootView.findViewById(R.id.tvEpisodeOK);
			tvEpisodeCancel = (TextView) rootView
					.findViewById(R.id.tvEpisodeCancel);
			imgdownEpisode = (ImageView) rootView.findViewById(R.id.imgdown);
			imgupEpisode = (ImageView) rootView.findViewById(R.id.imgup);
			// The empty listener makes the popup clickable, so taps on it are consumed rather than
			// falling through to the grid cells beneath.
			popup_wigdet
					.setOnClickListener(new RelativeLayout.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			// Cancel hides the popup and puts the tapped cell back to its normal frame.
			tvEpisodeCancel.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					popup_wigdet.setVisibility(View.GONE);
					if (lastimageviewselected != null) {
						lastimageviewselected
								.setImageResource(R.drawable.tv_icon_frame);
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Shared by the category grids and the most-viewed grids. The cell's TagVOD supplies both the
	 * list and the item index, so the item is looked up through getClickedid rather than through
	 * the adapter position.
	 */
	AdapterView.OnItemClickListener VODItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view, int position,
				long id) {

			final TagVOD tagvod = (TagVOD) view.getTag();

			// Items whose is_child is "yes" (ignoring case) are series and open the episode
			// chooser; every other item plays at once.
			if (tagvod.getListVOD().get(Integer.parseInt(tagvod.getClickedid()))
					.getIs_child().equalsIgnoreCase("yes")) {
				
				// The counter restarts at 1 on each tap, so a choice from an earlier item never
				// carries over.
				tvEpisodeCounter.setText("1"); 
				popup_wigdet.setVisibility(View.VISIBLE);
				tvEpisodeHeadingPopup.setText(tagvod.getListVOD()
						.get(Integer.parseInt(tagvod.getClickedid()))
						.getSub_cat_name() + ": EPISODE");
				// The up, down and OK listeners are set again on every tap so that they close over
				// this tagvod, replacing the ones set for the previous item.
				imgupEpisode.setOnClickListener(new ImageView.OnClickListener() {

					@Override
					public void onClick(View v) {

						int episode = Integer.parseInt(tvEpisodeCounter.getText().toString());
						// Upper bound is the item's total_episodes, which the parsers set only for
						// "yes" items. With total "3", taps move the counter 1 → 2 → 3, and
						// further taps leave it at 3.
						if (episode < Integer.parseInt(tagvod.getListVOD()
								.get(Integer.parseInt(tagvod.getClickedid()))
								.getTotal_episodes())) {
							episode = episode + 1;
							tvEpisodeCounter.setText(Integer.toString(episode));
						}
					}
				});

				imgdownEpisode
						.setOnClickListener(new ImageView.OnClickListener() {

							@Override
							public void onClick(View v) {

								int episode = Integer.parseInt(tvEpisodeCounter.getText().toString());
								// Lower bound: the counter never goes below 1.
								if (episode > 1) {
									episode = episode - 1;
									tvEpisodeCounter.setText(Integer
											.toString(episode));
								}
							}
						});

				tvEpisodeOK.setOnClickListener(new TextView.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The counter is 1-based here; openPlayerforepisode converts it to a
						// 0-based index.
						openPlayerforepisode(
								tagvod.getListVOD()
										.get(Integer.parseInt(tagvod
												.getClickedid()))
										.getSub_cat_id(), tvEpisodeCounter
										.getText().toString());

					}

				});

			} else {
				playVOD(tagvod.getListVOD(), tagvod.getClickedid());
			}

			// The tapped cell's background is remembered so the popup cancel and onResume can
			// restore its normal frame.
			lastimageviewselected = (ImageView) view
					.findViewById(R.id.imgLiveTVcellbg);
			// Shows the highlighted frame on the tapped cell until cancel or onResume resets it.
			ImageView imageView_Row = (ImageView) view
					.findViewById(R.id.imgLiveTVcellbg);
			imageView_Row.setImageResource(R.drawable.tv_icon_frame_h);

			String clickedid = Integer.toString(position) + " from tag "
					+ tagvod.getClickedid();
			Log.d("Zong Tv", getClass().getName()
					+ " vod sub cat id clickedid gridview " + clickedid);

		}
	};

	/**
	 * Treats the drawer row position as the pager page index.
	 */
	AdapterView.OnItemClickListener VODDrawerItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			viewPager.setCurrentItem(position);
		}
	};

	/**
	 * The return value decides whether the group click counts as handled. true stops the
	 * ExpandableListView from expanding the group, and false lets it expand.
	 */
	ExpandableListView.OnGroupClickListener VODExDrawerItemClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			TagVOD tagvod = (TagVOD) v.getTag();

			String clickedid = Integer.toString(groupPosition) + " from tag "
					+ tagvod.getClickedid();
			Log.d("Zong Tv", getClass().getName()
					+ " vod sub cat id clickedid gridview " + clickedid);
			boolean result;
			// With is_child null, the group just switches the pager page and consumes the click.
			if (tagvod.getListVOD().get(Integer.parseInt(tagvod.getClickedid()))
					.getIs_child() == null) {
				viewPager.setCurrentItem(groupPosition);
				result = true;
			} else {
				// Otherwise the group is allowed to expand only when is_child is "yes", so its
				// children can be shown.
				result = !tagvod
						.getListVOD()
						.get(Integer.parseInt(tagvod.getClickedid()))
						.getIs_child().equalsIgnoreCase("yes");
			}

			return result;
		}
	};

	/**
	 * The list goes to the player through the static VOD.setVODlist, and only the position string
	 * travels in the Intent. The list must therefore be set before startActivity.
	 */
	private void playVOD(ArrayList<VOD> vodlistclicked, String clickedpostion) {

		VOD.setVODlist(vodlistclicked);
		Intent in = new Intent(getActivity(), Video_Player.class);
		in.putExtra("VODID", clickedpostion);
		startActivity(in);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// Gives the fragment's root view focus again each time the fragment resumes.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		// Coming back from the player, the last tapped cell loses its highlight.
		if (lastimageviewselected != null) {
			lastimageviewselected
					.setImageResource(R.drawable.tv_icon_frame);
		}
	}

	/**
	 * Its field initializers read ctx and vodmainItems when the adapter is built, so it can only
	 * be created after the "vod" response has been parsed.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
		int NumberOfPages = vodmainItems.size();

		public MyPagerAdapter() {
			// Each new adapter starts with empty caches, which drops any lists from an earlier
			// adapter.
			vods = new ArrayList[NumberOfPages];
			vodstopofweek = new ArrayList[NumberOfPages];
		}

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself that instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int page = position;
			// Inflated without a parent; it is attached by container.addView below.
			View view = inflater.inflate(R.layout.vp_view1, null);
			GridView gridview = (GridView) view
					.findViewById(R.id.grid_view_vod);
			gridview.setNumColumns(3);
			GridView gdvodtoofweek = (GridView) view
					.findViewById(R.id.grid_view_topofweek_vod);
			final ProgressBar pbvodvp = (ProgressBar) view
					.findViewById(R.id.pbvodvp);
			TextView tvVODHeading = (TextView) view.findViewById(R.id.tvvod);
			tvVODHeading.setText(vodmainItems.get(page).getVideo_cat()
					.toUpperCase());

			// On the first visit to a page, two requests start. Their Tag_Webservice carries the
			// page index and this page's views, so each asynchronous response fills the right grid
			// and cache slot.
			if (vods[position] == null) {

				pbvodvp.setVisibility(View.VISIBLE);
				webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
				webRequest.setUrl(URLs.getVODCat(Util
						.getMSISDNMD5(getActivity()), vodmainItems.get(page)
						.getVideo_cat_id()));
				Log.i("vod sub url",
						" vod sub url "
								+ URLs.getVODCat(Util
										.getMSISDNMD5(getActivity()),
										vodmainItems.get(page)
												.getVideo_cat_id()));
				webRequest.setKey("vodsub");

				Tag_Webservice tag_webservice = new Tag_Webservice();
				tag_webservice.setGrid_postion(Integer.toString(page));
				tag_webservice.setGridview(gridview);
				tag_webservice.setGdtopofweek(gdvodtoofweek);
				tag_webservice.setPbvod(pbvodvp);

				webRequest.setTag_webservice(tag_webservice);
				webRequest._setFragment(VODFragment.this);
				webRequest.execute();

				// The second request replaces the webRequest reference, but the first one keeps
				// running.
				webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
				webRequest.setUrl(URLs.getVODMostViewedCat(Util
						.getMSISDNMD5(getActivity()), vodmainItems.get(page)
						.getVideo_cat_id()));
				Log.i("vod vod most viewed url",
						" vod most viewed url "
								+ URLs.getVODMostViewedCat(
										Util.getMSISDNMD5(getActivity()),
										vodmainItems.get(page)
												.getVideo_cat_id()));
				webRequest.setKey("MostViewed_VOD");

				// This tag has no main grid, because the "MostViewed_VOD" branch only uses the
				// top-of-week grid and the page index.
				Tag_Webservice tag_webservice1 = new Tag_Webservice();
				tag_webservice1.setGrid_postion(Integer.toString(page));
				tag_webservice1.setGdtopofweek(gdvodtoofweek);
				tag_webservice1.setPbvod(pbvodvp);

				webRequest.setTag_webservice(tag_webservice1);
				webRequest._setFragment(VODFragment.this);
				webRequest.execute();

			} else {
				// The view was just inflated, so its grids have no adapter yet and are rebuilt
				// from the cached lists.
				if (gridview.getAdapter() == null) {
					gridview.setAdapter(new VODGridAdapter(getActivity(),
							vods[position]));
					gridview.setOnItemClickListener(VODItemClickListener);
				}
				if (gdvodtoofweek.getAdapter() == null) {
					// The cache entry can still be null if the most-viewed response has not come
					// back; TopOfWeek then does nothing.
					TopOfWeek(gdvodtoofweek, vodstopofweek[page]);
				}
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed, and the cached lists stay, so revisiting the page skips
			// the network.
			container.removeView((View) object);
		}
	}

	/**
	 * Called once for each finished request. The key picks the parser, and tag_webservice is
	 * whatever Tag_Webservice was attached when the request was built.
	 */
	@Override
	public void onTaskComplete(String result, String key,
			Tag_Webservice tag_webservice) {
		Log.d("Zong Tv", "Key " + key + " Response " + result);
		// Runs for every key, not only "vod", so any response hides the main spinner.
		pbvodmain.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		if (key.equalsIgnoreCase("vod")) { 
			try {
				result = Util.jsonNullsToDash(result);
				// Each response is parsed as a JSON array with one object per VOD; an empty array
				// gives an empty list, and for "vod" that means zero pages.
				JSONArray jsonMainNode = new JSONArray(result);
				vodmainItems = new ArrayList<VOD>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
					VOD vod = new VOD();
					vod.setVideo_cat_id(c.getString(Util.KEY_VEDIOCATID));
					vod.setVideo_cat(c.getString(Util.KEY_VODVIDEOCAT));
					vod.setVideo_img(c.getString(Util.KEY_VEDIOIMG));
					vod.setVideo_data(c.getString(Util.KEY_VEDIODATA));
					vodmainItems.add(vod);
				}
				// Built only after vodmainItems is complete, because the adapter sizes its page
				// count and caches from it.
				myPagerAdapter = new MyPagerAdapter();
				viewPager.setAdapter(myPagerAdapter);
				((HomeActivity) getActivity()).setdatavod(vodmainItems,
						HomeActivity.MENUVOD,this); 

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		else if (key.equalsIgnoreCase("vodsub")) {
			try {
				result = Util.jsonNullsToDash(result);
				JSONArray jsonMainNode = new JSONArray(result);
				ArrayList<VOD> vodcatItems = new ArrayList<VOD>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
					VOD vod = new VOD();
					vod.setSub_cat_id(c.getString(Util.KEY_VEDIOSUBCATID));
					vod.setCat_id(c.getString(Util.KEY_CATIDVOD));
					vod.setVideo_img(c.getString(Util.KEY_VODSUBCATIMAGE));
					vod.setSub_cat_name(c.getString(Util.KEY_VODSUBCATNAME));
					vod.setSub_cat_image(c.getString(Util.KEY_VODSUBCATIMAGE));
					vod.setSub_cat_link(c.getString(Util.KEY_VODSUBCATILINK));
					vod.setSub_cat_active(c
							.getString(Util.KEY_VODSUBCATIACTIVE));
					vod.setSub_cat_sort(c.getString(Util.KEY_VODSUBCATISORT));
					vod.setSub_cat_operator(c
							.getString(Util.KEY_VODSUBCATOPERATOR));
					vod.setSub_cat_created(c
							.getString(Util.KEY_VODSUBCATCREATED));
					vod.setVideo_cat(c.getString(Util.KEY_VODVIDEOCAT));
					vod.setSub_cat_link_id(c
							.getString(Util.KEY_VODSUBCATLINKID));
					vod.setIs_child(c.getString(Util.KEY_VODISCHILD));
					// total_episodes is read only for series items, which is the bound the episode
					// popup uses.
					if (vod.getIs_child().equalsIgnoreCase("yes")) {
						vod.setTotal_episodes(c.getString(Util.KEY_VODTOTALEPISODES));
					}
					vodcatItems.add(vod);
				}

				// The page index that was stored as a string when the request was built picks the
				// cache slot.
				vods[Integer.parseInt(tag_webservice.getGrid_postion())] = vodcatItems;
				tag_webservice.getGridview().setAdapter(
						new VODGridAdapter(getActivity(), vodcatItems));
				tag_webservice.getGridview().setOnItemClickListener(
						VODItemClickListener);
				// Only this branch hides the page spinner; the most-viewed branch leaves it as it
				// is.
				tag_webservice.getPbvod().setVisibility(View.GONE);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 	

		else if (key.equalsIgnoreCase("vodsub_child")) {
			try {
				result = Util.jsonNullsToDash(result);
				JSONArray jsonMainNode = new JSONArray(result);
				ArrayList<VOD> vodcatItems = new ArrayList<VOD>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
					VOD vod = new VOD();
					vod.setSub_cat_id(c.getString(Util.KEY_VEDIOSUBCATID));
					vod.setSub_cat_name(c.getString(Util.KEY_VODSUBCATNAME));
					vod.setSub_cat_link(c.getString(Util.KEY_VODSUBCATILINK));
					vod.setSub_cat_active(c.getString(Util.KEY_VODSUBCATIACTIVE));
					vod.setSub_cat_sort(c.getString(Util.KEY_VODSUBCATISORT));
					vod.setSub_cat_operator(c.getString(Util.KEY_VODSUBCATOPERATOR));
					vod.setSub_cat_created(c.getString(Util.KEY_VODSUBCATCREATED));
					vod.setSub_cat_link_id(c.getString(Util.KEY_VODSUBCATLINKID));
					vod.setLink_title(c.getString(Util.KEY_VODLINKTITLE));
					vod.setSub_cat_image(c.getString(Util.KEY_VODSUBCATIMAGES));
					// Each episode entry gets is_child set to "true".
					vod.setIs_child("true");
					vodcatItems.add(vod);
				}
				// Here grid_postion holds the 0-based episode index, which becomes the VODID extra
				// for the player.
				playVOD(vodcatItems, tag_webservice.getGrid_postion());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else if (key.equalsIgnoreCase("MostViewed_VOD")) {
			try {
				result = Util.jsonNullsToDash(result);
				JSONArray jsonMainNode = new JSONArray(result);
				ArrayList<VOD> topofweekItems = new ArrayList<VOD>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
					VOD top = new VOD();
					top.setSub_cat_id(c.getString(Util.KEY_VEDIOSUBCATID));
					top.setCat_id(c.getString(Util.KEY_CATIDVOD));
					top.setVideo_img(c.getString(Util.KEY_VODSUBCATIMAGE));
					top.setSub_cat_name(c.getString(Util.KEY_VODSUBCATNAME));
					top.setSub_cat_image(c.getString(Util.KEY_VODSUBCATIMAGE));
					top.setSub_cat_link(c.getString(Util.KEY_VODSUBCATILINK));
					top.setSub_cat_active(c
							.getString(Util.KEY_VODSUBCATIACTIVE));
					top.setSub_cat_sort(c.getString(Util.KEY_VODSUBCATISORT));
					top.setSub_cat_operator(c
							.getString(Util.KEY_VODSUBCATOPERATOR));
					top.setSub_cat_created(c
							.getString(Util.KEY_VODSUBCATCREATED));
					top.setVideo_cat(c.getString(Util.KEY_VODVIDEOCAT));
					top.setSub_cat_link_id(c
							.getString(Util.KEY_VODSUBCATLINKID));
					top.setIs_child(c.getString(Util.KEY_VODISCHILD));
					if (top.getIs_child().equalsIgnoreCase("yes")) {
						top.setTotal_episodes(c.getString(Util.KEY_VODTOTALEPISODES));
					}
					topofweekItems.add(top);
				}
				// Stores the list in the page's cache slot and then binds it to that page's
				// top-of-week grid.
				vodstopofweek[Integer.parseInt(tag_webservice.getGrid_postion())] = topofweekItems;
				TopOfWeek(tag_webservice.getGdtopofweek(),topofweekItems);

			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Turns the 1-based counter text into a 0-based index, so "3" becomes "2". It then requests
	 * the series' episode list with the key "vodsub_child".
	 */
	void openPlayerforepisode(String subcatid, String selectedepisode) {
		int epno = Integer.parseInt(selectedepisode) - 1;
		selectedepisode = Integer.toString(epno);

		Log.d("Zong Tv", "Sub cat id " + subcatid + " Selected Episode Number "
				+ selectedepisode);

		webRequest = new com.telnerix.utilities.CommonRequest(getActivity());
		Log.i("vod sub child url",
				" vod sub child url "
						+ URLs.getVODSub(Util.getMSISDNMD5(getActivity()),
								subcatid));
		webRequest.setUrl(URLs.getVODSub(Util
				.getMSISDNMD5(getActivity()), subcatid));
		webRequest.setProgressTitle("Please wait");
		webRequest.setKey("vodsub_child");

		Tag_Webservice tag_web = new Tag_Webservice();
		// The grid_postion field is reused to carry the episode index through to onTaskComplete.
		tag_web.setGrid_postion(selectedepisode);

		webRequest.setTag_webservice(tag_web);
		webRequest.setActivity((HomeActivity) getActivity());
		webRequest._setFragment(VODFragment.this);
		webRequest.execute();
	}

	/**
	 * Callers may pass a grid or a cached list that is still null; in that case nothing is bound.
	 * Cells here get the same click listener as the main grid, so they follow the same
	 * play-or-popup rule.
	 */
	private void TopOfWeek(GridView gdvodtopofweek, ArrayList<VOD> topofweekItems) {
		if (gdvodtopofweek != null && topofweekItems != null) {
			gdvodtopofweek
					.setAdapter(new VODGridAdapter(getActivity(), topofweekItems));
			gdvodtopofweek.setOnItemClickListener(VODItemClickListener);
		}
	}

}
