/*
 * Fetches the subscriber's favourite live TV channels from a web service and shows each category
 * as a ViewPager page holding a three-column channel grid. onResume starts a CommonRequest keyed
 * "live_tv", and its result comes back through onTaskComplete. That method parses the JSON into
 * categories, builds a fresh pager adapter and points the static LiveTV list at the first page.
 * Page changes repoint that static list at the selected category, and tapping a cell opens
 * Video_Player with the tag's clicked ID. Long-pressing a cell sends a removal request keyed
 * "justTvServiceHit", whose completion calls onResume to reload the favourites.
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
import android.widget.ExpandableListView;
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

public class FavTVFragment extends BaseFragment {
	Context ctx;
	ArrayList<SavedItemPreffrence> savepitems;
	private ExpandableListView mDrawerList;
	String MSISDN_MD;
	CircularProgressBar pblivetvmain;
	CommonRequest webRequest;
	ViewPager viewPager;
	/**
	 * Rebuilt on every "live_tv" response; the pager adapter, the page listener and the long-press
	 * handler all index into it by page position, so it must be filled before the adapter is
	 * created.
	 */
	ArrayList<LiveTVCategories> livetvCategoriesItems;
	/**
	 * Shared by every page: instantiateItem and each long press overwrite it with the current
	 * page's channel list.
	 */
	ArrayList<LiveTV> Tvlist;

	public FavTVFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the layout for this fragment
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.livetv_fragment, container,
					false);
			// Kept for LiveTVPagerAdapter and readFromFile, which cast it to Activity for the
			// inflater and open the saved-preference file through it.
			ctx = getActivity();
			MSISDN_MD = Util.getMSISDNMD5(getActivity());
			pblivetvmain = (CircularProgressBar) rootView
					.findViewById(R.id.pblivetvmain);
			((HomeActivity) getActivity()).enableDrawer();
			viewPager = (ViewPager) rootView.findViewById(R.id.vplivetv);
			viewPager
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {

							// Keeps the static LiveTV list on the visible category, so it matches
							// the grid the user is looking at.
							LiveTV
									.setLiveTVList(livetvCategoriesItems
											.get(position).getListtv());
						}
					});

		} catch (Exception er) {
			// Any failure while inflating or wiring views is only logged, so the method may return
			// null or a partly set-up view.
			er.printStackTrace();

		}
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		// A new request is built on each resume, so returning to the fragment or finishing a
		// removal always refetches the whole favourites list; the spinner shown below is hidden
		// again in onTaskComplete.
		webRequest = new CommonRequest(getActivity());
		webRequest.setUrl(URLs.getFavLiveTV(Util
				.getMSISDNMD5(getActivity())));
		webRequest.setKey("live_tv");
		webRequest._setFragment(FavTVFragment.this);
		webRequest.execute();
		pblivetvmain.setVisibility(View.VISIBLE);

	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("Zong Tv", "Key " + key + "Response " + result);

		// Hidden before the key is checked, so the removal response clears it too.
		pblivetvmain.setVisibility(View.INVISIBLE);

		if (key.equalsIgnoreCase("live_tv")) { // live
			// response
			try {
		
				// Each JSON null value becomes "-", so it arrives as the string "-"; text that only
				// contains null is left as it is.
				String s =Util.jsonNullsToDash(result); 
				// The response must be a top-level array of category objects; a missing key or a
				// non-array "menu" throws and jumps to the catch, leaving the pager's current
				// adapter in place.
				JSONArray jsonMainNode = new JSONArray(s);
				livetvCategoriesItems = new ArrayList<LiveTVCategories>();
				for (int j = 0; j < jsonMainNode.length(); j++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					LiveTVCategories livetvcat = new LiveTVCategories();
					livetvcat.setTv_cat_id(jsonObject.getString("tv_cat_id"));
					livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
					livetvcat.setTv_img(jsonObject.getString("tv_img"));
					livetvcat.setTv_active(jsonObject.getString("tv_active"));
					// A category whose tv_active reads "No Favourite" is left out of the list and
					// only triggers the hint toast; every other category must carry a "menu" array
					// of channels.
					if (!jsonObject.getString("tv_active").equalsIgnoreCase(
							"No Favourite")) {

						JSONArray tvChannelArray = jsonObject
								.getJSONArray("menu");
						ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
						for (int i = 0; i < tvChannelArray.length(); i++) {
							JSONObject c = tvChannelArray.getJSONObject(i);
							LiveTV livetv = new LiveTV();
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

						}
						livetvcat.setListtv(livetvItems);
						livetvCategoriesItems.add(livetvcat);
					}

					else {
						Toast.makeText(
								getActivity(),
								"Long press on any Live tv channel to add Favourite",
								Toast.LENGTH_LONG).show();
					}

				}

				// The adapter snapshots the category count in its constructor, so it is created
				// only after the list is complete.
				LiveTVPagerAdapter livetvPagerAdapter = new LiveTVPagerAdapter();
				viewPager.setAdapter(livetvPagerAdapter);
				// If no category was added, get(0) throws and the catch logs it; the log below
				// also throws when the first category has no channels, but only after the static
				// list has been set.
				LiveTV.setLiveTVList(livetvCategoriesItems.get(0).getListtv());
				Log.d("Zong Tv", " First tv link "
						+ livetvCategoriesItems.get(0).getListtv().get(0)
								.getStream_low());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (key.equalsIgnoreCase("justTvServiceHit")) {
			// The favourites are reloaded once the removal is done, so the list no longer shows
			// the removed channel.
			onResume();
		}
	}

	/**
	 * The int passed as the "TVID" extra comes from TagLiveTV.getClickedID(), not from the grid
	 * position.
	 */
	private void playTV(int listposition) {
		Intent is = new Intent(getActivity(), Video_Player.class);
		is.putExtra("TVID", listposition);
		startActivity(is);

	}

	AdapterView.OnItemClickListener LiveTVOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The ID comes from the cell view's tag rather than from position; the position only
			// appears in the log.
			TagLiveTV taglivetv = (TagLiveTV) view.getTag();
			String clickedid = Integer.toString(position)+" from tag "+taglivetv.getClickedID();
			
			Log.d("Zong Tv", getClass().getName() +" livetv clickedid gridview "+ clickedid);
			playTV(taglivetv.getClickedID());

		}
	};

	/**
	 * Binds a channel list to a grid with the same click listener that the pager pages use.
	 */
	private void TopOfWeek(GridView gdLiveTV, ArrayList<LiveTV> topofweekItems) {
		gdLiveTV.setAdapter(new LiveTVAdapter(getActivity(), topofweekItems));
		gdLiveTV.setOnItemClickListener(LiveTVOnItemClickListener);
	}

	private class LiveTVPagerAdapter extends PagerAdapter {
		LayoutInflater inflater;
		int NumberOfPages;

		public LiveTVPagerAdapter() {
			// ctx was set in onCreateView; the inflater and page count are fixed here, so a reload
			// needs a new adapter to change the page count.
			inflater = ((Activity) ctx).getLayoutInflater();
			NumberOfPages = livetvCategoriesItems.size();
		}

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key object, so an
			// identity comparison is enough.
			return (view == object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int page) {
			// Each call inflates a fresh page, so the getAdapter() check below is true on every
			// new view and the grid is bound every time.
			View view = inflater.inflate(R.layout.vp_livetv, null);

			GridView gridview = (GridView) view
					.findViewById(R.id.grid_view_livetc);
			gridview.setNumColumns(3);
			TextView tvTVHeading = (TextView) view
					.findViewById(R.id.tvnewschannel);
			tvTVHeading.setText(livetvCategoriesItems.get(page).getTv_cat()
					.toUpperCase());
			if (gridview.getAdapter() == null) {
				Tvlist = new ArrayList<LiveTV>();
				// ViewPager also builds neighbouring pages ahead of time, so Tvlist may end up
				// holding another page's list, which is why the long-press handler reassigns it.
				Tvlist = livetvCategoriesItems.get(page).getListtv();
				gridview.setAdapter(new LiveTVAdapter(getActivity(),
						livetvCategoriesItems.get(page).getListtv()));
				gridview.setOnItemClickListener(LiveTVOnItemClickListener);
				
			}

			// long press removes the channel from favourites and reloads the list
			gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View itemView, int position, long id) {

					// Position indexes this page's channels; Tvlist is shared by all pages.
					Tvlist = livetvCategoriesItems.get(page).getListtv();
					LiveTV livetv = new LiveTV();
					livetv = Tvlist.get(position);
					String tvId = livetv.getTv_id();

					Log.i("tvID", "tvID" + tvId);

					final CommonRequest webRequest = new CommonRequest(
							getActivity());
					// The channel ID is appended right after the base URL and action name; the
					// toast below is shown as soon as the request starts, before any reply
					// arrives.
					webRequest.setUrl(URLs.getMainURL(getActivity())
							+ "TV_REM_FAV&tv_id=" + tvId);
					webRequest.setKey("justTvServiceHit");
					webRequest._setFragment(FavTVFragment.this);
					webRequest.execute();
					Toast.makeText(getActivity(), "Removed from favourite !!",
							Toast.LENGTH_LONG).show();

					return true;
				}
			});
			// The page has to be added to the container before it is returned, as PagerAdapter
			// requires.
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Reads the saved preference file line by line. Each line needs at least two
	 * whitespace-separated tokens, the first stored as the ID and the second as the position; a
	 * shorter line throws ArrayIndexOutOfBoundsException, which propagates to the caller. Returns
	 * the raw text with a newline after each line, or "" when the file is missing or cannot be
	 * read.
	 */
	private String readFromFile() {
		String ret = "";
		// Replaced on each call, so a read that stops part way leaves only the lines parsed so
		// far.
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
					stringBuilder.append(receiveString + "\n");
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

}
