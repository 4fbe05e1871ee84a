/*
 * Shows live TV channels as a swipeable pager with one page per category, each page holding a
 * three-column channel grid and a top-of-week grid. onCreateView replays any cached JSON through
 * onTaskComplete and then requests the list under the key live_tv. onTaskComplete parses the
 * categories, reorders them with orderBySavedPreference, hands them to HomeActivity and builds a
 * new LiveTVPagerAdapter. A long press sends a favourite add or remove request keyed
 * justTvServiceHit. Its reply starts a second list request keyed LiveTv2ndCall, which reparses the
 * list and refreshes the page shown. Channel clicks open Video_Player with the id taken from the
 * cell's tag.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnerix.dto.LiveTV;
import com.telnerix.dto.LiveTVCategories;
import com.telnerix.dto.SavedItemPreffrence;
import com.telnerix.dto.TagLiveTV;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTVFragment extends BaseFragment {

	/**
	 * Static, so it is shared by every instance of this fragment; each onCreateView reassigns it.
	 */
	static ViewPager viewPager;
	Context ctx;
	ArrayList<LiveTV> Tvlist;
	/**
	 * Last category built by the live_tv parse; the LiveTv2ndCall parse uses a local of the same
	 * name and leaves this field as it was.
	 */
	LiveTVCategories livetvcat;
	/**
	 * Emptied on each onCreateView, then set to the first category's channels, after reordering,
	 * by the live_tv parse only.
	 */
	public static ArrayList<LiveTV> all_LiveTVList;
	/**
	 * Null until the first parse; each parse replaces it with a new list rather than clearing it,
	 * and the pager adapter reads this field whenever it builds a page.
	 */
	ArrayList<LiveTVCategories> livetvCategoriesItems;
	ArrayList<SavedItemPreffrence> savepitems;
	Boolean isFavourite=false;
	LiveTVPagerAdapter livetvPagerAdapter;
	CircularProgressBar pblivetvmain;
	/**
	 * Set only by the LiveTv2ndCall branch, to the page shown when that reply is parsed.
	 */
	int currentPage;

	/**
	 * These three views are overwritten by every page the adapter builds, so they refer to the
	 * most recently built page, which need not be the visible one.
	 */
	TextView tvTVHeading;
	LiveTVAdapter gridadapter;
	GridView gridview;
	String MSISDN_MD;
	CommonRequest webRequest;
	Tag_Webservice tagEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Any exception below is caught and printed; the view is still returned, and it is null if
		// the inflation itself failed.
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.livetv_fragment, container,
					false);

			ctx = getActivity();

			MSISDN_MD = Util.getMSISDNMD5(getActivity());
			pblivetvmain = (CircularProgressBar) rootView
					.findViewById(R.id.pblivetvmain);
			((HomeActivity) getActivity()).enableDrawer();
			all_LiveTVList = new ArrayList<LiveTV>();

			viewPager = (ViewPager) rootView.findViewById(R.id.vplivetv);
			// if cached json is found, show it while the webservice is
			// being hit
			if (Util.loadSharedPref(getActivity(), "LiveTvJSON") != null
					&& !Util.loadSharedPref(getActivity(), "LiveTvJSON")
					.equalsIgnoreCase("")) {
				tagEmpty = new Tag_Webservice();
				tagEmpty.setFromWebservice(false);
				
				// The cached JSON is replayed through onTaskComplete with fromWebservice false, so
				// the pager is built at once from the cache before the network answer arrives. A
				// cache that builds no pager leaves the progress bar up for the network answer.
				onTaskComplete(Util.loadSharedPref(getActivity(), "LiveTvJSON"), "live_tv",tagEmpty);
				Log.d("Zong Tv","Save JSON"+Util.loadSharedPref(getActivity(), "LiveTvJSON"));
				pblivetvmain.setVisibility(viewPager.getAdapter() == null ? View.VISIBLE : View.INVISIBLE);
			} else {
				pblivetvmain.setVisibility(View.VISIBLE);

			}

			// A fresh tag is made for the network call. With a cache already shown, the progress
			// bar is hidden and the tag is marked fromWebservice, so onTaskComplete only caches
			// that response and does not rebuild the pager. Without a cache, or with one that
			// failed to build it, the tag stays false and the response builds the pager.
			tagEmpty = new Tag_Webservice();
			if (pblivetvmain.getVisibility() != View.VISIBLE)
				tagEmpty.setFromWebservice(true);

			webRequest = new CommonRequest(getActivity());

			webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity()))+"&dt="+BaseActivity.getDate());
			webRequest.setKey("live_tv");
			webRequest._setFragment(this);
			webRequest.setTag_webservice(tagEmpty);
			// The reply comes back through onTaskComplete with the key live_tv and the tag set
			// above.
			webRequest.execute();

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					livetvCategoriesItems.get(position);
					String categName = livetvcat.getTv_cat();
					Log.i("categName ", "categName" + categName);
					// Because getItemPosition returns POSITION_NONE, this call makes the pager
					// drop and rebuild its pages from the current category list; it runs only when
					// page 1 is selected.
					if (position == 1) {
						livetvPagerAdapter.notifyDataSetChanged();
					}

					// The list given to LiveTV follows the selected page.
					LiveTV.setLiveTVList(livetvCategoriesItems.get(position)
							.getListtv());

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

		} catch (Exception er) {
			er.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Makes the root view take focus again on every resume.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

	}

	@Override
	public void onTaskComplete(String result, String key,Tag_Webservice tag) {
		Log.d("Zong Tv","Key "+key+"Response "+result);
		// Hidden on every callback, whatever the key.
		pblivetvmain.setVisibility(View.INVISIBLE);
		if (key.equalsIgnoreCase("live_tv")) {
			try {

				// The raw reply is cached before parsing, so a reply that fails to parse still
				// replaces the cache and is replayed on the next onCreateView.
				Util.saveSharedPref(getActivity(), "LiveTvJSON", result);

				// Every JSON null value becomes "-" before parsing, so getString sees no JSON
				// nulls; text that only contains null is left as it is.
				String s = Util.jsonNullsToDash(result);
				// With fromWebservice true, the cache save above is all this branch does.
				if(!tag.isFromWebservice())
				{
					JSONArray jsonMainNode = new JSONArray(s);
					livetvCategoriesItems = new ArrayList<LiveTVCategories>();
					for (int j = 0; j < jsonMainNode.length(); j++) {

						JSONObject jsonObject = jsonMainNode.getJSONObject(j);

						livetvcat = new LiveTVCategories();
						livetvcat.setTv_cat_id(jsonObject
								.getString("tv_cat_id"));
						livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
						livetvcat.setTv_img(jsonObject.getString("tv_img"));
						livetvcat.setTv_active(jsonObject
								.getString("tv_active"));

						// Get Sub Node from Main Json
						JSONArray tvChannelArray = jsonObject
								.getJSONArray("menu");

						ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
						ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();

						for (int i = 0; i < tvChannelArray.length(); i++) {
							// Get Json object
							JSONObject c = tvChannelArray.getJSONObject(i);
							LiveTV livetv = new LiveTV();
							// Channels whose id is empty are skipped, so they appear in neither
							// grid.
							if (!c.getString(Util.KEY_TV_tv_id).equalsIgnoreCase("")) {
								// fill the values in array
								livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
								livetv.setImage(c.getString(Util.KEY_TV_image));
								livetv.setStream(c.getString(Util.KEY_TV_stream));
								livetv.setStream_low(c
										.getString(Util.KEY_TV_stream_low));
								livetv.setActive(c.getString(Util.KEY_TV_active));
								livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
								livetv.setOperator(c
										.getString(Util.KEY_TV_toperator));
								livetv.setTv_created(c
										.getString(Util.KEY_TV_tv_created));
								livetv.setSort_list(c
										.getString(Util.KEY_TV_sort_list));
								livetv.setLock_status(c
										.getString(Util.KEY_TV_lock_status));

								livetvItems.add(livetv);
								// Top of the week check
								if (c.getString(Util.KEY_TV_TOPOFWEEK)
										.equalsIgnoreCase("true")) {
									topofweekItems.add(livetv);
								}

							}
						}
						livetvcat.setListtv(livetvItems);
						livetvcat.setListtvtofweek(topofweekItems);
						livetvCategoriesItems.add(livetvcat);
					}
					// Reordering comes first, so the side menu, the pages and the index 0 used for
					// all_LiveTVList all see the same order.
					orderBySavedPreference();

					((HomeActivity) getActivity()).setdata(
							livetvCategoriesItems, HomeActivity.MENULIVETV);
					// The adapter fixes its page count from the list size when it is built, so a
					// new adapter is needed whenever the count can change.
					livetvPagerAdapter = new LiveTVPagerAdapter();
					viewPager.setAdapter(livetvPagerAdapter);
					// The flag is a nullable Boolean and is checked for null before unboxing;
					// resetting it makes the jump to page 1 happen once.
					if(BaseActivity.commingFromFavourite!=null && BaseActivity.commingFromFavourite)
					{
						viewPager.setCurrentItem(1);
						BaseActivity.commingFromFavourite = false;
					}
					// The player's list is the category of the page shown (page 1 after arriving
					// from the favourites menu). Category 0 must exist; an empty array throws
					// IndexOutOfBounds here, which the catch swallows.
					LiveTV.setLiveTVList(livetvCategoriesItems.get(viewPager.getCurrentItem()).getListtv());
					all_LiveTVList=livetvCategoriesItems.get(0).getListtv();
					if (HomeActivity.pushcategory!=null&&HomeActivity.pushcategory.equalsIgnoreCase("TV_STREAM"))
					{
						// If push_tvid is not an integer, parseInt throws into the catch below
						// before pushcategory is cleared.
						playTV(Integer.parseInt(HomeActivity.push_tvid));
						HomeActivity.pushcategory=null;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (key.equalsIgnoreCase("justTvServiceHit")) {

			try {

				// The favourite reply itself is ignored; it only starts a fresh list request whose
				// answer is handled under LiveTv2ndCall.
				webRequest = new CommonRequest(getActivity());

				webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity())+"&dt="+BaseActivity.getDate()));
				webRequest.setKey("LiveTv2ndCall");
				webRequest._setFragment(this);
				webRequest.execute();

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		else if (key.equalsIgnoreCase("LiveTv2ndCall")) {
			try {

				Util.saveSharedPref(getActivity(), "LiveTvJSON", result);
				String s = Util.jsonNullsToDash(result);
				// This branch parses the reply the same way as live_tv, whatever the tag, but
				// keeps the existing adapter.
				JSONArray jsonMainNode = new JSONArray(s);

				livetvCategoriesItems = new ArrayList<LiveTVCategories>();

				for (int j = 0; j < jsonMainNode.length(); j++) {

					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					// Local variable; the livetvcat field keeps the category from the first parse.
					LiveTVCategories livetvcat = new LiveTVCategories();
					livetvcat.setTv_cat_id(jsonObject
							.getString("tv_cat_id"));
					livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
					livetvcat.setTv_img(jsonObject.getString("tv_img"));
					livetvcat.setTv_active(jsonObject
							.getString("tv_active"));

					// Get Sub Node from Main Json
					JSONArray tvChannelArray = jsonObject
							.getJSONArray("menu");

					ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
					ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();

					for (int i = 0; i < tvChannelArray.length(); i++) {
						// Get Json object
						JSONObject c = tvChannelArray.getJSONObject(i);
						LiveTV livetv = new LiveTV();
						if (!c.getString(Util.KEY_TV_tv_id).equalsIgnoreCase("")) {
							// fill the values in array
							livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
							livetv.setImage(c.getString(Util.KEY_TV_image));
							livetv.setStream(c.getString(Util.KEY_TV_stream));
							livetv.setStream_low(c
									.getString(Util.KEY_TV_stream_low));
							livetv.setActive(c.getString(Util.KEY_TV_active));
							livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
							livetv.setOperator(c
									.getString(Util.KEY_TV_toperator));
							livetv.setTv_created(c
									.getString(Util.KEY_TV_tv_created));
							livetv.setSort_list(c
									.getString(Util.KEY_TV_sort_list));
							livetv.setLock_status(c
									.getString(Util.KEY_TV_lock_status));

							livetvItems.add(livetv);
							// Top of the week check
							if (c.getString(Util.KEY_TV_TOPOFWEEK)
									.equalsIgnoreCase("true")) {
								topofweekItems.add(livetv);
							}
						}
					}

					livetvcat.setListtv(livetvItems);
					livetvcat.setListtvtofweek(topofweekItems);
					livetvCategoriesItems.add(livetvcat);

				}
				orderBySavedPreference();

				// The pager stays on its current page, and the adapter keeps the page count it had
				// when it was built.
				currentPage = viewPager.getCurrentItem();

				if (currentPage == 1) {
					// Only on page 1 are the pages rebuilt; other pages show their old grids until
					// they are built again.
					livetvPagerAdapter.notifyDataSetChanged();
				}

				// The player list is switched to the new data for the visible page.
				LiveTV.setLiveTVList(livetvCategoriesItems.get(currentPage)
						.getListtv());

				// An empty channel list on that page throws here, after the player list was
				// already set; the catch below absorbs it.
				Log.d("Zong Tv", " First tv link "
						+ livetvCategoriesItems.get(currentPage).getListtv().get(0).getStream_low());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}




	/**
	 * Called with the id from a clicked cell's tag or with the pushed channel id; that value goes
	 * to Video_Player as the int extra TVID.
	 */
	private void playTV(int listposition) {
		Intent is = new Intent(getActivity(), Video_Player.class);
		is.putExtra("TVID", listposition);
		startActivity(is);
	}

	/**
	 * Builds one page per category, inflating a new view each time a page is instantiated.
	 */
	private class LiveTVPagerAdapter extends PagerAdapter {

		/**
		 * Read once when the adapter is built; later changes to the category list do not change
		 * it.
		 */
		int NumberOfPages = livetvCategoriesItems.size();

		private LayoutInflater inflater;
		public LiveTVPagerAdapter() {

			// ctx is set in onCreateView and must be an Activity.
			inflater = ((Activity) ctx).getLayoutInflater();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int page) {
			// Inflate the view that was created in xml previously
			View view = inflater.inflate(R.layout.vp_livetv, null);

			gridview = (GridView) view.findViewById(R.id.grid_view_livetc);
			gridview.setNumColumns(3);
			GridView gdLiveTVtoofweek = (GridView) view
					.findViewById(R.id.grid_view_topofweek);

			tvTVHeading = (TextView) view.findViewById(R.id.tvnewschannel);
			tvTVHeading.setText(livetvCategoriesItems.get(page).getTv_cat()
					.toUpperCase());
			gridadapter = new LiveTVAdapter(getActivity(),
					livetvCategoriesItems.get(page).getListtv());
			gridview.setAdapter(gridadapter);
			gridview.setOnItemClickListener(LiveTVOnItemClickListener);

			// The grid comes from a freshly inflated layout, so it has no adapter yet and
			// TopOfWeek runs for every page.
			if (gdLiveTVtoofweek.getAdapter() == null) {
				TopOfWeek(gdLiveTVtoofweek, livetvCategoriesItems.get(page)
						.getListtvtofweek());

			}
			// Long click toggles the channel's favourite state on the server
			gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {

					Tvlist = new ArrayList<LiveTV>();
					// The long-pressed position indexes the same category list that was given to
					// this grid's adapter.
					Tvlist = livetvCategoriesItems.get(page).getListtv();
					LiveTV livetv = new LiveTV();
					livetv = Tvlist.get(position);
					final String tvId = livetv.getTv_id();
					Log.i("tvID", "tvID" + tvId);

					// The favourites page is recognised by its category name "favorite" in any
					// case. Both branches use the key justTvServiceHit, so either reply reloads
					// the list. The toast is shown at once, without waiting for the reply.
					if (livetvCategoriesItems.get(page).getTv_cat().toUpperCase()
							.equalsIgnoreCase("favorite")) {
						CommonRequest webRequest = new CommonRequest(getActivity());

						webRequest.setUrl(URLs.getMainURL(getActivity())+"TV_REM_FAV&tv_id="+tvId+"&dt="+BaseActivity.getDate());
						webRequest.setKey("justTvServiceHit");
						webRequest._setFragment(LiveTVFragment.this);
						webRequest.execute();


						Toast.makeText(getActivity(), "Removed from favourite !!",
								Toast.LENGTH_LONG).show();
					}

					else {
						CommonRequest webRequest = new CommonRequest(getActivity());

						webRequest.setUrl(URLs.getMainURL(getActivity())+"TV_ADD_FAV&tv_id="+tvId+"&dt="+BaseActivity.getDate());
						webRequest.setKey("justTvServiceHit");
						webRequest._setFragment(LiveTVFragment.this);
						webRequest.execute();

						Toast.makeText(getActivity(), "Saved as favourite !!",
								Toast.LENGTH_LONG).show();
					}
					// Returning true consumes the long press, so no item click follows it.
					return true;
				}
			});

			// Now we add inflated 'view' to the container
			container.addView(view);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key object.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

	}

	private void TopOfWeek(GridView gdLiveTV,
						   ArrayList<LiveTV> topofweekItems) {
		// The top-of-week grid shares the channel click listener with the main grid.
		gdLiveTV.setAdapter(new LiveTVAdapter(getActivity(), topofweekItems));
		gdLiveTV.setOnItemClickListener(LiveTVOnItemClickListener);

	}

	// Click listener for GridView item
	AdapterView.OnItemClickListener LiveTVOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The clicked cell's tag must be a TagLiveTV. Its clicked id, not the grid position,
			// chooses the channel; the position is only logged.
			TagLiveTV taglivetv = (TagLiveTV) view.getTag();

			String clickedid = Integer.toString(position) + " from tag "
					+ taglivetv.getClickedID();
			Log.d("Zong Tv",
					getClass().getName() + " livetv clickedid gridview "
							+ clickedid);
			playTV(taglivetv.getClickedID());

		}
	};

	/**
	 * Reads one saved entry per line, with an id and a position separated by whitespace. It fills
	 * savepitems and returns the whole text with a newline after each line. A missing file leaves
	 * savepitems empty and returns an empty string. Each line needs at least two fields, or the
	 * split below has no index 1.
	 */
	private String readFromFile() {

		String ret = "";
		// Reset on every call, so entries from earlier reads do not pile up.
		savepitems = new ArrayList<SavedItemPreffrence>();

		try {
			InputStream inputStream = ctx.openFileInput("vmhub_tv_preff.dat");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					SavedItemPreffrence savepiitem = new SavedItemPreffrence();
					stringBuilder.append(receiveString).append("\n");
					String[] splited = receiveString.trim().split("\\s+");

					savepiitem.setId(splited[0]);
					savepiitem.setPosition(splited[1]);
					savepitems.add(savepiitem);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}

		return ret;
	}

	/**
	 * Puts the categories in the order saved by a drag in the side menu; categories the saved file
	 * does not name follow, in their own order.
	 */
	private void orderBySavedPreference() {
		// The returned text is ignored; only savepitems is used, and the order comes from the
		// file's line order, not from the stored positions.
		readFromFile();
		// Count of categories already moved to the front.
		int placed = 0;
		for (SavedItemPreffrence saved : savepitems) {
			// The search starts at placed, so a category moved earlier is not matched again; ids
			// that match no category are skipped without advancing placed. Example: with
			// categories A, B, C and saved ids C then A, C moves to index 0 (C, A, B); A is then
			// found at index 1 and stays there, leaving placed at 2.
			for (int k = placed; k < livetvCategoriesItems.size(); k++) {
				if (livetvCategoriesItems.get(k).getTv_cat_id().equals(saved.getId())) {
					// k is never less than placed, so removing at k leaves index placed valid for
					// the insert.
					livetvCategoriesItems.add(placed++, livetvCategoriesItems.remove(k));
					break;
				}
			}
		}
	}

}
