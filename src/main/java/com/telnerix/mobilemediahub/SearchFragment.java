/*
 * Shows search results for one search key, which must match a stored search tag by sub_cat_name.
 * The matched tag's fields build a "Search2" request sent through CommonRequest. The reply comes
 * back to onTaskComplete, which turns a JSON array into maps for the grid and adds the tag to a
 * serialized "History" list in the default shared preferences, unless an entry with the same name
 * is already there. Tapping a TV result runs an availability check in TV_service_Check before the
 * player starts. Tapping any other result fills a one-item static VOD list and starts Video_Player
 * at once. mapS1 is shared between the request in onCreateView and the reply handler.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.telnerix.dto.VOD;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that holds the search state. setSearchKey must be called before onCreateView, because
 * only onCreateView reads the key to send the request.
 */
public class SearchFragment extends BaseFragment {

	/**
	 * Compared exactly with each tag's sub_cat_name. A null key skips the request and shows the
	 * no-result label.
	 */
	private String SearchKey;
	static ViewPager viewPager;
	
	/**
	 * Taken from BaseActivity.getSearchdata(). getMapFromSubCatName scans it in list order.
	 */
	List<HashMap<String, String>> searchTagList;
	/**
	 * Rebuilt from scratch on every Search2 reply and handed to the grid adapter.
	 */
	ArrayList<HashMap<String, String>> searchResultList;
	/**
	 * Tag matched to the search key. onTaskComplete reads it again to build the history entry, so
	 * it must keep its value between request and reply.
	 */
	HashMap<String, String> mapS1;
	TextView lblNoResult;
	GridView gdSearch;

	LiveTVPagerAdapter livetvPagerAdapter;
	/**
	 * Category list for LiveTVPagerAdapter. It must be filled before that adapter is built,
	 * because the constructor reads its size.
	 */
	ArrayList<LiveTVCategories> livetvCategoriesItems;
	Context ctx;
	CommonRequest webRequest;
	LiveTVAdapter gridadapter;
	CircularProgressBar pblivetvmain;
	String MSISDN_MD;
	/**
	 * Refilled by readFromFile with one entry per line of the preferences file.
	 */
	ArrayList<SavedItemPreffrence> savepitems;
	TextView tvTVHeading;
	/**
	 * Replaced on each long-click with the list of the page that was pressed.
	 */
	ArrayList<LiveTV> Tvlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = null;

		try {

			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			rootView = inflater.inflate(R.layout.search_fragment, container,
					false);
			ctx = getActivity();

			MSISDN_MD = Util.getMSISDNMD5(getActivity());

			gdSearch = (GridView) rootView
					.findViewById(R.id.searchResultGridView);
			lblNoResult=(TextView) rootView.findViewById(R.id.lblNoResult);

			// The no-result label shows on three paths: no key, an empty or null tag list, or no
			// tag whose name matches the key.
			if (getSearchKey() != null) {
				
				searchTagList=BaseActivity.getSearchdata();
				if (searchTagList!=null && searchTagList.size()>0) {
					
					mapS1 = new HashMap<String, String>();
					mapS1 = getMapFromSubCatName(getSearchKey());
					// Repeats the lookup with the same key on the same list, so it gives the same
					// answer as mapS1.
					if (getMapFromSubCatName(getSearchKey())==null) {

						lblNoResult.setVisibility(View.VISIBLE);
						
					} else {
						
						// A local variable shadows the webRequest field, so the field is not set
						// here.
						CommonRequest webRequest = new CommonRequest(ctx);
						// The query values come straight from the tag. For example, cat_id 5 and
						// sub_cat_id 12 give
						// "Search2&video_cat_id=5&sub_cat_id=12&content_type=…&is_child=…" after
						// the main URL.
						webRequest
								.setUrl(URLs.getMainURL(getActivity())
										+ "Search2"
										+ "&video_cat_id="
										+ mapS1.get("cat_id")
										+ "&sub_cat_id="
										+ mapS1.get("sub_cat_id")
										+ "&content_type="
										+ mapS1.get("content_type")
										+ "&is_child="
										+ mapS1.get("is_child"));
						webRequest.setProgressTitle("Please wait...");
					
						// onTaskComplete matches on "Search2" to route this reply to the result
						// parser.
						webRequest.setKey("Search2");
						webRequest.setActivity((BaseActivity) ctx);
						// Registers this fragment so that CommonRequest delivers the reply to
						// onTaskComplete.
						webRequest._setFragment(this);
						webRequest.execute();
						// The label is hidden as soon as the request is sent. A "No record(s)
						// found." reply only shows a toast, so the label stays hidden.
						lblNoResult.setVisibility(View.INVISIBLE);
					}

				} else {
					lblNoResult.setVisibility(View.VISIBLE);
				}

			} else {
				lblNoResult.setVisibility(View.VISIBLE);
			}

			// The listener is set on every path, even when no request went out. In that case the
			// grid has no adapter and nothing to tap.
			gdSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View v,
						int position, long id) {

					HashMap<String, String> map = new HashMap<String, String>();

					// The tapped cell's own result, since several results can share a cat_id.
					map = (HashMap<String, String>) parent.getItemAtPosition(position);

					ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();

					// The check for "TV" is case-sensitive. Every other content_type is handled as
					// video on demand.
					if (map.get("content_type").equals("TV")) {
						LiveTV livetv = new LiveTV();
						// For a TV result, its cat_id serves as the channel id.
						livetv.setTv_id(map.get("cat_id"));
						livetv.setStream(map.get("stream_high"));
						livetv.setStream_low(map.get("stream_low"));
						livetv.setTv_name(map.get("content_title"));

						livetvItems.add(livetv);
						// The static channel list now holds only the tapped channel.
						LiveTV.setLiveTVList(livetvItems);

						String TV_service_Str = URLs
								.getMainURL(getActivity())
								+ "LTV_AVB"
								+ "&operator="
								+ Util.Operator;
						// Playback waits until the LTV_AVB check answers. The tapped map goes with
						// the check so onPostExecute can fill the URLs stream arrays from it.
						new TV_service_Check(map).execute(TV_service_Str);

					} else {

						Util.pauseon = false;
						Intent playerIntent = new Intent(ctx, Video_Player.class);
						ArrayList<VOD> vodcatItems = new ArrayList<VOD>();
						VOD vod = new VOD();
						vod.setSub_cat_link(map.get("vod_url"));
						vod.setSub_cat_link_id(map.get("cat_id"));
						// An empty subtitle selects the tracking path, which sends a Video request
						// for the sub_cat_id. A non-empty subtitle instead copies sub_cat_id into
						// cat_id and sends no tracking request.
						if (map.get("content_subtitle").equals("")) {
							Toast.makeText(ctx, "Please Wait...",
									Toast.LENGTH_LONG).show();
							vod.setSub_cat_id(map.get("sub_cat_id"));
							// Title and subtitle are joined with no separator. On this branch the
							// subtitle is empty, so "News" + "" gives "News".
							vod.setSub_cat_name(map.get("content_title")
									+ map.get("content_subtitle"));

						
							String trackingUrl = URLs
									.getMainURL(getActivity())
									+ "Video"
									+ "&videos=videos"
									+ "&sub_cat_id="
									+ map.get("sub_cat_id");
							Log.e("Track_id", trackingUrl);
							new VideoTrackingRequest().execute(trackingUrl);
						} else {
							vod.setCat_id(map.get("sub_cat_id"));
							vod.setSub_cat_id(map.get("sub_cat_id"));
							vod.setSub_cat_name(map.get("content_title")
									+ map.get("content_subtitle"));
						}
						vodcatItems.add(vod);
						// The static list set next holds only this item at index 0, which matches
						// the VODID of "0".
						playerIntent.putExtra("VODID", "0");
						VOD.setVODlist(vodcatItems);
						startActivity(playerIntent);
					}

				}
			});

		}catch (Exception er) {
			// Any failure during setup is only printed. The method then returns whatever view was
			// built, which may be null if inflation failed.
			er.printStackTrace();
		}
		return rootView;

	}
	
	/**
	 * Finds the search tag whose sub_cat_name matches, or null.
	 */
	private HashMap<String, String> getMapFromSubCatName(String sub_cat_name) {
		
		// The first tag in list order whose sub_cat_name equals the argument exactly
		// (case-sensitive) wins. searchTagList must be non-null; the caller checks this before
		// calling.
		HashMap<String, String> map = new HashMap<String, String>();
		if (searchTagList.size() > 0) {
			for (int i = 0; i < searchTagList.size(); i++) {
				map = searchTagList.get(i);
				if (map.get("sub_cat_name").equals(sub_cat_name)) {
					return map;
				}
			}
			// Reached only after every tag was checked without a match.
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each time the fragment resumes, the root view becomes focusable in touch mode and takes
		// focus, so key events reach this view.
		getView().setFocusableInTouchMode(true);
		
		getView().requestFocus();

	}

	public String getSearchKey() {
		return SearchKey;
	}

	public void setSearchKey(String searchKey) {
		SearchKey = searchKey;
	}
	
	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("Zong Tv", "Key "+key+"Response "+result);

		// Other keys, such as "justTvServiceHit" from the favourite requests, fall through with no
		// action.
		if (key.equalsIgnoreCase("Search2")) {
			try {
				searchResultList = new ArrayList<HashMap<String, String>>();

				// The server reports an empty result with this text rather than a JSON array, so
				// it is checked before parsing. The grid keeps its old adapter and nothing is
				// added to history.
				if (result.contains("No record(s) found.")) {
					Toast.makeText(ctx, "Sorry we could not find what you were looking for", Toast.LENGTH_LONG).show();
				} else {
					// Each element must have all nine keys. getString throws on a missing key,
					// which drops the whole reply into the catch below and leaves the grid and
					// history unchanged.
					JSONArray jsonMainNode = new JSONArray(result);

					int lengthJsonArr = jsonMainNode.length();
					for (int i = 0; i < lengthJsonArr; i++) {
						JSONObject jsonObject = jsonMainNode.getJSONObject(i);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("cat_id", jsonObject.getString("cat_id"));
						map.put("sub_cat_id", jsonObject.getString("sub_cat_id"));
						map.put("content_title",
								jsonObject.getString("content_title"));
						map.put("content_subtitle",
								jsonObject.getString("content_subtitle"));
						map.put("content_type",
								jsonObject.getString("content_type"));
						map.put("image", jsonObject.getString("image"));
						map.put("vod_url", jsonObject.getString("vod_url"));
						map.put("stream_high",
								jsonObject.getString("stream_high"));
						map.put("stream_low",
								jsonObject.getString("stream_low"));

						searchResultList.add(map);
					}

					// Replaces the grid's adapter outright instead of updating the old one.
					SearchGridAdapter adapter = new SearchGridAdapter(getActivity(), searchResultList);
					gdSearch.setAdapter(adapter);

					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					ArrayList<HashMap<String, String>> MYHistory = new ArrayList<HashMap<String, String>>();
					try {
						// The default value is an empty list in serialized form, so the first
						// search reads back an empty list. If reading fails, MYHistory stays the
						// empty list created above, and the history is saved again holding only
						// the new entry.
						MYHistory = (ArrayList<HashMap<String, String>>) ObjectSerializer
								.deserialize(prefs.getString("History",
										ObjectSerializer
												.serialize(new ArrayList<HashMap<String, String>>())));
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					HashMap<String, String> mapHistory = new HashMap<String, String>();
					Boolean is_double=false;
					// The duplicate check ignores case. For example, a stored "Drama" with the key
					// "drama" counts as a duplicate, so nothing is saved.
					for (int i = 0; i < MYHistory.size(); i++) {
						if(MYHistory.get(i).get("sub_cat_name").equalsIgnoreCase(getSearchKey())){
							is_double=true;
						}
					}
					if(!is_double){
						// The entry copies the fields the Search2 URL used, plus the tag name, and
						// is appended at the end, so history keeps search order.
						mapHistory.put("cat_id", mapS1.get("cat_id"));
						mapHistory.put("sub_cat_id", mapS1.get("sub_cat_id"));
						mapHistory.put("sub_cat_name",mapS1.get("sub_cat_name"));
						mapHistory.put("content_type",mapS1.get("content_type"));
						mapHistory.put("is_child",mapS1.get("is_child"));
						MYHistory.add(mapHistory);
						// Writes the whole list back under "History", replacing the previous
						// value.
						addTask(MYHistory);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Play Live TV
	 */
	private void playTV(int listposition) {
		// "TVID" receives the clicked ID taken from the cell's tag.
		Intent is = new Intent(getActivity(), Video_Player.class);
		is.putExtra("TVID", listposition);
		startActivity(is);
	}

	/**
	 * Binds the top-of-week list and reuses the main click listener, so taps on both grids go
	 * through playTV.
	 */
	private void TopOfWeek(GridView gdLiveTV,
			ArrayList<LiveTV> topofweekItems) {

		gdLiveTV.setAdapter(new LiveTVAdapter(getActivity(), topofweekItems));
		gdLiveTV.setOnItemClickListener(LiveTVOnItemClickListener);
	}

	/**
	 * LiveTV Grid View on item Click Listener
	 */
	AdapterView.OnItemClickListener LiveTVOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The cell view's tag is cast to TagLiveTV. The ID stored in that tag, not the grid
			// position, is what gets played.
			TagLiveTV taglivetv = (TagLiveTV) view.getTag();

			String clickedid = Integer.toString(position) + " from tag "
					+ taglivetv.getClickedID();

			Log.d("Zong Tv", getClass().getName() + " livetv clickedid gridview " + clickedid);
			
			playTV(taglivetv.getClickedID());

		}
	};

	/**
	 * One page per category. The count is read once in the constructor, so later changes to
	 * livetvCategoriesItems need a new adapter. ctx must already be set, because it is cast to
	 * Activity for the inflater.
	 */
	private class LiveTVPagerAdapter extends PagerAdapter {

		LayoutInflater inflater;
		int NumberOfPages;

		public LiveTVPagerAdapter() {

			inflater = ((Activity) ctx).getLayoutInflater();

			NumberOfPages = livetvCategoriesItems.size();

		}

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's object is its root view, the same value instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			final int page = position;
			View itemView;

			// Inflated without a parent, then attached to the container with addView below.
			itemView = inflater.inflate(R.layout.vp_livetv, null);

			final GridView gridview = (GridView) itemView
					.findViewById(R.id.grid_view_livetc);
			gridview.setNumColumns(3);
			final GridView gdLiveTVtoofweek = (GridView) itemView
					.findViewById(R.id.grid_view_topofweek);
			// This field is shared by all pages, so it ends up pointing at the heading of the last
			// page built.
			tvTVHeading = (TextView) itemView
					.findViewById(R.id.tvnewschannel);

			tvTVHeading.setText(livetvCategoriesItems.get(page).getTv_cat()
					.toUpperCase());

			// On a freshly inflated page no adapter is set yet, so the grids get filled. The
			// gridadapter field then refers to the adapter of the last page built.
			if (gridview.getAdapter() == null) {

				gridadapter = new LiveTVAdapter(getActivity(), livetvCategoriesItems.get(page).getListtv());

				gridview.setAdapter(gridadapter);
				gridview.setOnItemClickListener(LiveTVOnItemClickListener);

			}
			if (gdLiveTVtoofweek.getAdapter() == null) {
				TopOfWeek(gdLiveTVtoofweek, livetvCategoriesItems.get(page).getListtvtofweek());
			}

			// A long-click toggles the favourite state based on the page's category: the
			// "favorite" page removes the channel and every other page adds it. Returning true
			// consumes the press so the normal click does not also fire.
			gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					Tvlist = new ArrayList<LiveTV>();
					// The position indexes the category's main list, the same list the main grid
					// adapter was built from.
					Tvlist = livetvCategoriesItems.get(page).getListtv();

					LiveTV livetv = new LiveTV();
					livetv = Tvlist.get(position);

					String tvId = livetv.getTv_id();

					Log.i("tvID", "tvID" + tvId);

					// The comparison ignores case, so a category named "Favorite" or "FAVORITE"
					// both take the remove path.
					if (livetvCategoriesItems.get(page).getTv_cat()
							.toUpperCase()
							.equalsIgnoreCase("favorite")) {

						CommonRequest webRequest = new CommonRequest(
								getActivity());

						webRequest
								.setUrl(URLs.getMainURL(getActivity()) + "TV_REM_FAV"
										+ "&tv_id=" + tvId);
						// onTaskComplete ignores this key, so the user sees only the toast, which
						// appears before the server answers.
						webRequest.setKey("justTvServiceHit");

						webRequest._setFragment(SearchFragment.this);
						webRequest.execute();

						Toast.makeText(getActivity(),
								"Removed from favourite !!",
								Toast.LENGTH_LONG).show();

					} else {

						CommonRequest webRequest = new CommonRequest(
								getActivity());

						webRequest
								.setUrl(URLs.getMainURL(getActivity()) + "TV_ADD_FAV"
										+ "&tv_id=" + tvId);
						webRequest.setKey("justTvServiceHit");

						webRequest._setFragment(SearchFragment.this);
						webRequest.execute();

						Toast.makeText(getActivity(),
								"Saved as favourite !!", Toast.LENGTH_LONG)
								.show();

					}

					return true;
				}
			});

			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as the page object.
			container.removeView((View) object);
		}

	}

	/**
	 * Reads the saved TV preferences from internal storage
	 * */
	private String readFromFile() {

		String ret = "";
		// Reset on each call so entries from earlier reads do not build up.
		savepitems = new ArrayList<SavedItemPreffrence>();

		try {
			InputStream inputStream = ctx
					.openFileInput("vmhub_tv_preff.dat");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String receiveString = "";

				while ((receiveString = bufferedReader.readLine()) != null) {

					SavedItemPreffrence savepiitem = new SavedItemPreffrence();
					stringBuilder.append(receiveString);
					stringBuilder.append("\n");

					// Each line is split on whitespace; the first token is the id and the second
					// the position. For example, "42 3" gives id "42" and position "3". A line
					// with fewer than two tokens throws ArrayIndexOutOfBoundsException, which the
					// catches below do not handle.
					String[] splited = receiveString.trim().split("\\s+");

					savepiitem.setId(splited[0]);
					savepiitem.setPosition(splited[1]);

					savepitems.add(savepiitem);

				}

				inputStream.close();
				// Returns the file text with a newline after every line, or "" when the file is
				// missing or cannot be read.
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
	 * Stores the search history in the shared preferences
	 */
	public void addTask(ArrayList<HashMap<String, String>> MYHistory) {
		// Replaces the entire "History" value with the list passed in. commit writes it
		// synchronously before returning.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		try {
			editor.putString("History", ObjectSerializer.serialize(MYHistory));
		} catch (IOException e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/**
	 * Async Task to check TV Status online/offline
	 * */
	private class TV_service_Check extends AsyncTask<String, Void, Void> {

		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		/**
		 * Stays null when the request succeeds. A non-null message sends onPostExecute to the
		 * network-error toast.
		 */
		private String Error = null;
		String data = "";

		/**
		 * The tapped search result, which supplies the id, streams and name once the service
		 * confirms availability.
		 */
		HashMap<String, String> map;

		public TV_service_Check(HashMap<String, String> map) {
			this.map = map;
		}

		protected void onPreExecute() {
			Log.e("MainURL", "run4");

			try {
				// The POST body is "&id=1"; URL-encoding "id" leaves it unchanged.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		}

		@SuppressWarnings("deprecation")
		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			// Send data
			try {

				// Defined URL where to send data
				
				URL url = new URL(urls[0]);

				// Send POST data request

				URLConnection conn = url.openConnection();
				// With output enabled, writing the body makes an HTTP URLConnection send a POST
				// instead of a GET.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();

				// Get the server response

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				// A "\n" is added after every line, so Content ends with a newline.
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}

				// Append Server Response To Content String
				Content = sb.toString();
				Log.e("Content", "*"+Content+"*");
			} catch (Exception ex) {
				Error = ex.getMessage();
				ex.printStackTrace();
			} finally {
				try {

					reader.close();
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			Log.e("test", "test");
			// Once the user has left the search screen, the answer is dropped.
			if (!isAdded()) {
				return;
			}
			// A failed request shows the network error; parse failures on a received body produce
			// the network dialog.
			if (Error == null) {

				try {
					Log.v("Recieved", Content);
					JSONObject jsonResponse = new JSONObject(Content);

					// The object is re-parsed from its indented text, which keeps the same keys.
					// status and error_msg are read from that copy.
					String indentedReply = jsonResponse.toString(1);

					Log.v("======", indentedReply);

					JSONObject myJson = new JSONObject(indentedReply);

					int lengthJsonArr = myJson.length();

					String status = "";
					String error_msg = "";

					Log.v("lengthJsonArr==", lengthJsonArr + "");
					// Each pass reads the same two top-level keys. Afterwards both hold those
					// values, or "" when a key is absent, because optString returns "" by default.
					for (int i = 0; i < lengthJsonArr; i++) {

						status = myJson.optString("status");
						error_msg = myJson.optString("error_msg");

					}
					Log.e("status", "status" + status);
					Log.e("error_msg", "error_msg" + error_msg);

					if (Error != null) {
						Log.e("Error", "Error");

					} else {

						// Only "true" and "false" (any case) lead anywhere; other status values do
						// nothing. On "true", each URLs array gets a single element, and the
						// player is started with TVID 0, the index of that element.
						if (status.equalsIgnoreCase("true")) {

							String tv_id_array[] = new String[1];
							String stream_array[] = new String[1];
							String tv_name_array[] = new String[1];
							String stream_low_array[] = new String[1];

							tv_id_array[0] = map.get(
											"cat_id");

							stream_array[0] = map
									.get(
											"stream_high");

							tv_name_array[0] = map
									.get(
											"content_title");

							stream_low_array[0] = map
									.get(
											"stream_low");

							URLs.setTv_id(tv_id_array);

							URLs.setStream(stream_array);

							URLs.setTv_name(tv_name_array);

							URLs.setStream_low(stream_low_array);

							Toast.makeText(ctx, "Please Wait...", Toast.LENGTH_LONG).show();
							Intent playerIntent = new Intent(ctx, Video_Player.class);
							playerIntent.putExtra("TVID", 0);
							startActivity(playerIntent);
								
							Log.v("onClick", "Clicked");

						} else if (status.equalsIgnoreCase("false")) {

							// The server's error_msg is shown in a dialog that cannot be
							// cancelled. Ok simply closes it.
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setMessage(error_msg)
									.setTitle(R.string.dialog_name);
							builder.setCancelable(false);
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {
											return;
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("Network Problem Please try again later")
							.setTitle(R.string.dialog_name);
					builder.setCancelable(false);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									return;
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}

			} else {
				// The request itself failed, so no body was parsed; only the network error toast
				// appears.
				Toast.makeText(ctx, R.string.network_error_message_3g, Toast.LENGTH_LONG).show();
			}

		}

	}
	
	/**
	 * Async Task that sends a request to the given URL; the response is not used
	 *
	 */
	private class VideoTrackingRequest extends AsyncTask<String, Void, Void> {

		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		String data = "";
		String line = null;

		String tv_id_array[] = null;
		String tv_name_array[] = null;
		String image_array[] = null;
		String active_array[] = null;
		String stream_array[] = null;

		protected void onPreExecute() {
			Log.e("MainURL", "run4");

			try {
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		}

		@SuppressWarnings("deprecation")
		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			// Send data
			try {

				// Defined URL where to send data
				
				URL url = new URL(urls[0]);

				// Send POST data request

				URLConnection conn = url.openConnection();
				// Sends the same "&id=1" POST body as TV_service_Check.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();

				// Get the server response

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}

				// Append Server Response To Content String
				Content = sb.toString();
			} catch (Exception ex) {
				Error = ex.getMessage();
				ex.printStackTrace();
			} finally {
				try {

					reader.close();
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			// Both branches are empty, so neither Content nor Error is used after the request
			// ends.
			if (Error != null) {

			} else {


			}

		}

	}


}
