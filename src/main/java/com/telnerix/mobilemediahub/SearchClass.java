/*
 * Runs a search screen that sends typed text to the server and plays the chosen result. The first
 * character typed triggers a Search1 request whose entries fill searchTagList and the suggestion
 * dropdown. Picking a suggestion, or opening the screen with a keywordToSearch extra, looks that
 * name up in searchTagList and sends a Search2 request for the matching ids. Both responses come
 * back through onTaskComplete, keyed by the request name. Tapping a result either checks live TV
 * availability in a background task before starting Video_Player, or starts Video_Player directly
 * for an on-demand video while a tracking request runs alongside it.
 */
package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnerix.dto.LiveTV;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.io.BufferedReader;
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

@SuppressLint("ResourceAsColor")
public class SearchClass extends BaseActivity {
	private static final String MEDIA = "media";
	private static final int STREAM_VIDEO = 5;
	View Check_wifi_view;

	ListView videoList;
	ProgressDialog progressDialog;
	boolean isLoadingMore = false;
	Bundle extras;
	int pageNumber = 0;
	/**
	 * Rows parsed from the latest Search2 response, one map per result with the ids, titles, type,
	 * image and stream or video URLs; SearchListAdaptor displays them.
	 */
	ArrayList<HashMap<String, String>> searchResultList;
	ListView searchResultListView;
	/**
	 * Suggestion entries with cat_id, sub_cat_id, sub_cat_name, content_type and is_child. They
	 * come from Search1, or from BaseActivity.getSearchdata when the screen opens with a keyword,
	 * and getMapFromSubCatName reads them.
	 */
	List<HashMap<String, String>> searchTagList;
	TableLayout searchTable;
	Context context;
	Button btnCacnel;
	ImageView cancelAutoSearch, cancelSearch;
	EditText SearchEditText;
	AutoCompleteTextView searchAutoCompleteText;
	ImageView videoSearchButton;
	RelativeLayout videoSearchLayoutNormal;
	RelativeLayout videoSearchLayoutautoComplete;
	VideoView videoToPlay;
	/**
	 * Suggestion names in the same order as searchTagList, used as the dropdown's data.
	 */
	List<String> searchListtoShow;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ImageView settingButton, imgCacnel;
	/**
	 * Null when the launching intent has no keywordToSearch extra, which skips the initial Search2
	 * request at the end of onCreate.
	 */
	String keywordToSearch = "";
	/**
	 * Text last sent as a Search1 request. onTextChanged compares against it so that re-setting
	 * identical text does not query again.
	 */
	String lastSearch = "";
	RelativeLayout clearHistoryLayout;
	private String[] tv_id_array;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		getSupportActionBar().hide();
		this.context = this;
		// Shown and then hidden at once, so the dialog exists but stays off screen until something
		// shows it.
		progressDialog = ProgressDialog.show(context, "StreamIN",
				"Please wait ...", true);
		progressDialog.hide();
		btnCacnel = (Button) findViewById(R.id.btnCacnel);
		
		keywordToSearch = this.getIntent().getStringExtra("keywordToSearch");
		searchResultListView = (ListView) findViewById(R.id.searchResultListView);
		searchAutoCompleteText = (AutoCompleteTextView) findViewById(R.id.auto_search_edit_text);
		// A threshold of 1 lets the dropdown open as soon as one character is typed, matching when
		// Search1 fires.
		this.searchAutoCompleteText.setThreshold(1);
		this.searchAutoCompleteText.setTextColor(Color.BLACK);
		imgCacnel = (ImageView) findViewById(R.id.imgCacnel);
		imgCacnel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The empty text has length 0, so onTextChanged sends no Search1 request for it.
				searchAutoCompleteText.setText("");
			}
		});
		btnCacnel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchAutoCompleteText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Hides the keyboard and stores the typed text as the keyword. Returning
						// false leaves the editor's default handling of the action in place.
						if (actionId == KeyEvent.KEYCODE_ENTER
								|| actionId == EditorInfo.IME_ACTION_GO) {
							Log.d("Action Snc", "Actionm Snd");
							pageNumber = 0;

							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchAutoCompleteText.getWindowToken(), 0);
							keywordToSearch = searchAutoCompleteText.getText()
									.toString();

						}
						return false;
					}
				});
		searchAutoCompleteText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The dropdown's own item at this position, which is the suggestion name later
				// matched against sub_cat_name.
				String selection = (String) parent.getItemAtPosition(position);
				Log.d("Action Snc", "Actionm Snd");
				pageNumber = 0;

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						searchAutoCompleteText.getWindowToken(), 0);
				keywordToSearch = selection;
				Log.i("Searchtext",
						"Searchtext " + searchListtoShow.get(position)
								+ " rowid " + rowId + " selection " + selection);
				HashMap<String, String> map = new HashMap<String, String>();
				// The lookup uses searchTagList from the most recent Search1 response, so the ids
				// sent below belong to that suggestion set.
				map = getMapFromSubCatName(selection);
				CommonRequest webRequest = new CommonRequest(SearchClass.this);
				webRequest.setUrl(URLs.getMainURL(context)
						+ "Search2&video_cat_id=" + map.get("cat_id")
						+ "&sub_cat_id=" + map.get("sub_cat_id")
						+ "&content_type=" + map.get("content_type")
						+ "&is_child=" + map.get("is_child"));
				webRequest.setProgressTitle("Please wait...");
				webRequest.setKey("Search2");
				webRequest.setActivity(SearchClass.this);
				webRequest.execute();
			}
		});
		searchAutoCompleteText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// start is the offset where the edit begins, so this fires only when the change
				// starts at the front. Typing "a" into an empty box gives start 0 and s "a", which
				// differs from lastSearch "" and sends search("a"). Typing "b" next gives start 1,
				// so no request is sent. The later setText("a") from onTaskComplete gives start 0,
				// but "a" equals lastSearch, so it is skipped.
				if (start == 0 && s.length() > 0
						&& !lastSearch.equals(s.toString())) {
					lastSearch = s.toString();
					search(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView parent, View v, int position,long id) {
		
		
		HashMap<String, String> map = new HashMap<String, String>();
		// The clicked row's own entry, since several results can share a cat_id; rows left from
		// an earlier search keep theirs.
		map = (HashMap<String, String>) parent.getItemAtPosition(position);
		ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
		// Live channels go through an availability check first. Every other content_type is played
		// as on-demand video.
		if (map.get("content_type").equals("TV")) {
			LiveTV livetv = new LiveTV();
			livetv.setTv_id(map.get("cat_id"));
			livetv.setStream(map.get("stream_high"));
			livetv.setStream_low(map.get("stream_low"));
			livetv.setTv_name(map.get("content_title"));
			livetvItems.add(livetv);
			// Publishes a one-entry channel list built from this row's cat_id, streams and title.
			LiveTV.setLiveTVList(livetvItems);
			String TV_service_Str = URLs.getMainURL(context)
					+ "LTV_AVB&operator=" + Util.Operator;
			// The player is started only from TV_service_Check.onPostExecute, and only when the
			// server reports status "true".
			new TV_service_Check(map).execute(TV_service_Str);
		} else {
			Util.pauseon = false;
			Intent playerIntent = new Intent(
					SearchClass.this,
					Video_Player.class);
			ArrayList<VOD> vodcatItems = new ArrayList<VOD>();
			VOD vod = new VOD();
			vod.setSub_cat_link(map.get("vod_url"));
			// With an empty subtitle the name is just the title (for example "News" + "" gives
			// "News"). Only sub_cat_id is set, and a tracking request is sent for it.
			if (map.get("content_subtitle").equals("")) {
				Toast.makeText(SearchClass.this, "Please Wait...", Toast.LENGTH_LONG)
						.show();
				vod.setSub_cat_id(map.get("sub_cat_id"));
				vod.setSub_cat_name(map.get("content_title")
						+ map.get("content_subtitle"));
				String trackingUrl=URLs.getMainURL(context)
						+ "Video&videos=videos&sub_cat_id="
						+ map.get("sub_cat_id");
				Log.e("Track_id", trackingUrl);
				
					// Runs in the background while the player starts below; its response does not
					// affect playback.
					new VideoTrackingRequest().execute(trackingUrl);
		
				
			} else {
				vod.setCat_id(map.get("sub_cat_id"));
				vod.setSub_cat_id(map.get("sub_cat_id"));
				vod.setSub_cat_name(map.get("content_title")
						+ map.get("content_subtitle"));
			}
			vodcatItems.add(vod);
			// "0" refers to the single VOD placed in the list just below.
			playerIntent.putExtra("VODID", "0");
			VOD.setVODlist(vodcatItems);
			startActivity(playerIntent);
		}

			}
		});
		// When a keyword was passed in, it is resolved against the stored search data and sent
		// straight as Search2, the same way a picked suggestion is.
		if (keywordToSearch != null) {
			searchTagList = BaseActivity.getSearchdata();
			HashMap<String, String> map = new HashMap<String, String>();
			map = getMapFromSubCatName(keywordToSearch);
			CommonRequest webRequest = new CommonRequest(this);
			webRequest.setUrl(URLs.getMainURL(context)
					+ "Search2&video_cat_id=" + map.get("cat_id")
					+ "&sub_cat_id=" + map.get("sub_cat_id") + "&content_type="
					+ map.get("content_type") + "&is_child="
					+ map.get("is_child"));
			webRequest.setProgressTitle("Please wait...");
			webRequest.setKey("Search2");
			webRequest.setActivity(this);
			webRequest.execute();
		}
	}

	/**
	 * Scans searchTagList in order and returns the first entry whose sub_cat_name equals the given
	 * name. With no match, the loop ends holding the last entry: for names "A","B" and a search
	 * for "C", B's map is returned. An empty list returns null.
	 */
	private HashMap<String, String> getMapFromSubCatName(String sub_cat_name) {

		HashMap<String, String> map = new HashMap<String, String>();
		if (searchTagList.size() > 0) {
			for (int i = 0; i < searchTagList.size(); i++) {

				map = searchTagList.get(i);
				if (map.get("sub_cat_name").equals(sub_cat_name)) {
					break;
				}
			}
			return map;
		} else
			
			return null;

	}

	/**
	 * Uri.encode percent-encodes the text, so "tom & jerry" is sent as "tom%20%26%20jerry" and
	 * cannot break the query string.
	 */
	public void search(String searchVar) {
		CommonRequest webRequest = new CommonRequest(this);
		webRequest.setUrl(URLs.getMainURL(context) + "Search1&search="
				+ Uri.encode(searchVar));
		webRequest.setKey("Search1");
		webRequest.setActivity(this);
		webRequest.execute();
	}

	/**
	 * key tells the two requests apart, using the names given to setKey in this class. Any parse
	 * failure is only printed, leaving the earlier state in place.
	 */
	@Override
	public void onTaskComplete(String result, String key) {
		// A literal "null" body is treated the same as no response.
		if (result != null && !result.equalsIgnoreCase("null")) {
			Log.d("JSON Recieved", key + " JSON " + result);
			if (key.equalsIgnoreCase("Search1")) {
				try {
					// A no-records reply leaves the previous suggestions and searchTagList
					// untouched.
					if (!result.contains("No record(s) found.")) {
						searchTagList = new ArrayList<HashMap<String, String>>();
						JSONArray jsonMainNode = new JSONArray(result);
						for (int i = 0; i < jsonMainNode.length(); i++) {
							JSONObject jsonObject = jsonMainNode
									.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("cat_id", jsonObject.getString("cat_id"));
							map.put("sub_cat_id",
									jsonObject.getString("sub_cat_id"));
							map.put("sub_cat_name",
									jsonObject.getString("sub_cat_name"));
							map.put("content_type",
									jsonObject.getString("content_type"));
							map.put("is_child", jsonObject.getString("is_child"));
							searchTagList.add(map);
						}
						HashMap<String, String> map = new HashMap<String, String>();
						searchListtoShow = new ArrayList<String>();
						for (int i = 0; i < searchTagList.size(); i++) {
							map = searchTagList.get(i);
							searchListtoShow.add(map.get("sub_cat_name"));

						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								this, android.R.layout.select_dialog_item,
								searchListtoShow);
						searchAutoCompleteText.setAdapter(adapter);
						// Re-setting the same text makes the view filter against the new adapter
						// and show the dropdown. lastSearch keeps this from sending another
						// Search1 request.
						searchAutoCompleteText.setText(searchAutoCompleteText
								.getText().toString());
						// setText puts the cursor at the start, so it is moved back to the end for
						// further typing.
						searchAutoCompleteText
								.setSelection(searchAutoCompleteText.getText()
										.length());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (key.equalsIgnoreCase("Search2")) {
				try {

								// Replaced before the no-records check, so an empty search leaves
								// the earlier rows shown, each with its own entry.
								searchResultList = new ArrayList<HashMap<String, String>>();
								if (result.contains("No record(s) found.")) {
									Toast.makeText(
											this,
											"Sorry we could not find what you were looking for",
											Toast.LENGTH_LONG).show();
								} else {
									JSONArray jsonMainNode = new JSONArray(result);
									for (int i = 0; i < jsonMainNode.length(); i++) {
										JSONObject jsonObject = jsonMainNode
												.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										// adding each child node to HashMap key => value
										map.put("cat_id",
												jsonObject.getString("cat_id"));
										map.put("sub_cat_id",
												jsonObject.getString("sub_cat_id"));
										map.put("content_title",
												jsonObject
														.getString("content_title"));
										map.put("content_subtitle", jsonObject
												.getString("content_subtitle"));
										map.put("content_type",
												jsonObject.getString("content_type"));
										map.put("image",
												jsonObject.getString("image"));
										map.put("vod_url",
												jsonObject.getString("vod_url"));
										map.put("stream_high",
												jsonObject.getString("stream_high"));
										map.put("stream_low",
												jsonObject.getString("stream_low"));
										searchResultList.add(map);
									}

									// A new adapter is set for each successful response, so the
									// list shows only this search's rows.
									SearchListAdaptor adapter = new SearchListAdaptor(
											this, searchResultList);
									searchResultListView.setAdapter(adapter);
								}



				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Checks whether live TV is available by posting to the given URL. For the row passed to the
	 * constructor, it then either starts the player or shows the server's error message.
	 */
	private class TV_service_Check extends
	AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		String data = "";
		HashMap<String, String> map;
		public TV_service_Check(HashMap<String, String> map) {
			this.map = map;
		}

		@Override
		protected void onPreExecute() {
			Log.e("MainURL", "run4");
			// Builds the POST body "&id=1". Encoding "id" leaves it unchanged, and '1' is appended
			// as a character.
			try {
				// Set Request parameter
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + '1';

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			try {
				// Defined URL where to send data
				URL url = new URL(urls[0]);
				// Send POST data request
				URLConnection conn = url.openConnection();
				// Enabling output makes URLConnection send the body as a POST request.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(data);
				wr.flush();
				// Get the server response
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}
				// Append Server Response To Content String
				Content = sb.toString();
				Log.e("Content", "*" + Content + "*");
			} catch (Exception ex) {
				Error = ex.getMessage();
			} finally {
				// The empty catch also absorbs the case where reader is still null because the
				// connection failed before a response stream was opened.
				try {
					reader.close();
				} catch (Exception ex) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			Log.e("test", "test");
			// A failed request sets Error, and nothing is shown to the user in that case.
			if (Error != null) {

			} else {

				try {
					Log.v("Recieved", Content);
					// The reply is pretty-printed with an indent of 1 and parsed again. The second
					// object holds the same keys as the first.
					JSONObject jsonResponse = new JSONObject(Content);
					String indentedReply = jsonResponse.toString(1);
					Log.v("=========================", indentedReply);
					JSONObject myJson = new JSONObject(indentedReply);

					int lengthJsonArr = myJson.length();
					String status = "";
					String error_msg = "";
					Log.v("lengthJsonArr=============",
							lengthJsonArr + "");
					for (int i = 0; i < lengthJsonArr; i++) {
						// optString returns "" for a missing key, so a reply without status
						// matches neither branch below and nothing happens.
						status = myJson.optString("status");
						error_msg = myJson.optString("error_msg");
					}
					Log.e("status", "status" + status);
					Log.e("error_msg", "error_msg" + error_msg);
					if (Error != null) {
						Log.e("Error", "Error");
					} else {
						// Each one-element array carries only the tapped channel's data, which the
						// player reads through URLs.
						if (status.equalsIgnoreCase("true")) {
							String [] tv_id_array = new String [1];
							String [] stream_array = new String [1];
							String [] tv_name_array = new String [1];
							String [] stream_low_array = new String [1];
							tv_id_array[0] = map.get("cat_id");
							stream_array[0] = map.get("stream_high");
							tv_name_array[0] = map.get("content_title");
							stream_low_array[0] = map.get("stream_low");
							URLs.setTv_id(tv_id_array);
							URLs.setStream(stream_array);
							URLs.setTv_name(tv_name_array);
							URLs.setStream_low(stream_low_array);
							Toast.makeText(SearchClass.this, "Please Wait...", Toast.LENGTH_LONG)
							.show();
							Intent playerIntent = new Intent(SearchClass.this, Video_Player.class);
							// Index 0 is the only slot in the one-element arrays set above.
							playerIntent.putExtra("TVID", 0);
							startActivity(playerIntent);
							Log.v("onClick", "Clicked");
						} else if (status.equalsIgnoreCase("false")) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(
									SearchClass.this);
							builder2.setMessage(error_msg)
									.setTitle(R.string.dialog_name);

							builder2.setCancelable(false);

							builder2.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

										}
									});

							AlertDialog alert1 = builder2.create();
							alert1.show();
						}
					}
				} catch (Exception e) {
					// Reached when Content is not a JSON object, for example an HTML error page,
					// and reported as a network problem.
					e.printStackTrace();
					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							SearchClass.this);
					builder2.setMessage("Network Problem Please try again later")
							.setTitle(R.string.dialog_name);

					builder2.setCancelable(false);

					builder2.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							});

					AlertDialog alert1 = builder2.create();
					alert1.show();
				}
			}
		}
	}
	
	
	
	/**
	 * Posts the same "&id=1" body to the video tracking URL. The response is read into Content,
	 * but nothing uses it once the task finishes.
	 */
	private class VideoTrackingRequest extends AsyncTask<String, Void, Void> {
		
		
		String[] tv_id_array, stream_array, tv_name_array, active_array,
		image_array;

		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		String data = "";

		
		
		@Override
		protected void onPreExecute() {
			Log.e("MainURL", "run4");
			try {
				// Set Request parameter
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + '1';

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			try {
				// Defined URL where to send data
				URL url = new URL(urls[0]);
				// Send POST data request
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(data);
				wr.flush();
				// Get the server response
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}
				// Append Server Response To Content String
				Content = sb.toString();
		
					} catch (Exception ex) {
				// Only the message is kept. onPostExecute checks it and takes no action, so a
				// failed tracking call does not reach the user.
				Error = ex.getMessage();
			} finally {
				try {
					reader.close();
				} catch (Exception ex) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			if (Error != null) {

			}
		}
}}
