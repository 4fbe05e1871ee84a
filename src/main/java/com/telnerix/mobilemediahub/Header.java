/*
 * Custom header bar that inflates R.layout.header and switches between a normal mode and a search
 * mode. The menu button toggles the host BaseActivity's drawer. The search icon opens the search
 * bar with history from shared preferences. Typing sends a Search1 POST whose JSON reply refills
 * the suggestions. Submitting text or picking a suggestion stores the keyword in
 * Util.keywordToSearch and either asks HomeActivity to show results or finishes the host activity.
 * SearchBack, the Back key and hideSearchHeader() return to normal mode. Every exit from search
 * mode cancels the mic polling timer.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Context passed in must be a BaseActivity, because the menu button casts it. The overlay
 * toggles expect a HomeActivity or a DetailMatchActivity.
 */
public class Header extends RelativeLayout{
    private static final int REQ_CODE_SPEECH_INPUT = 100;
	private ImageView imgmenubtn;
	public ImageView imgSearch;
	public AutoCompleteTextView searchAutoCompleteText;
	public  ImageView SearchBack;
	private ImageView imgMic;
	LinearLayout linearLayout2;
	RelativeLayout video_auto_search_layout;
	/**
	 * Same Context as the constructor's parameter, kept for methods that run outside the
	 * constructor.
	 */
	Context cxt;
	/**
	 * Reset to 0 whenever a search is submitted.
	 */
	int pageNumber;
	/**
	 * Last text handed to search(), used to skip repeat requests. That includes the echoes caused
	 * by setText inside search() and onPostExecute.
	 */
	String lastSearch="";
	/**
	 * Created by the mic button. Cancelled by every path that leaves search mode.
	 */
	Timer timer;
	private LayoutInflater inflater;
	/**
	 * Static value checked by the mic timer task, which stops polling once it is non-null.
	 */
	public static String seachVal;
	private ImageView videoSearchButton;
	/**
	 * Labels shown in the dropdown, rebuilt by HistorySearch() and by each Search1 result.
	 */
	List<String> searchListtoShow;
	/**
	 * Full rows of the latest server result, in the same order as searchListtoShow.
	 */
	List<HashMap<String, String>> searchTagList;
	public Header(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		
		// set layout
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children become children of this view and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.header,this,true);
		
		// set menu button
		imgmenubtn = (ImageView)findViewById(R.id.btnMenu);
		imgmenubtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the drawer when it is open and opens it otherwise.
				Log.e("imgmenubtn","imgmenubtnOnclick");
				// toggle nav drawer
				if(((BaseActivity)context).mDrawerLayout.isDrawerOpen(((BaseActivity)context).rlSideMenu)){
					((BaseActivity)context).mDrawerLayout.closeDrawer(((BaseActivity)context).rlSideMenu);
				} else {
					((BaseActivity)context).mDrawerLayout.openDrawer(((BaseActivity)context).rlSideMenu);
				}
			}}
		);
		
		imgSearch=(ImageView)findViewById(R.id.imgsearchbtn);
		cxt = context;
		SearchBack=(ImageView)findViewById(R.id.SearchBack);
		video_auto_search_layout=(RelativeLayout)findViewById(R.id.video_auto_search_layout);
		searchAutoCompleteText=(AutoCompleteTextView)findViewById(R.id.auto_search_edit_text);
		linearLayout2=(LinearLayout)findViewById(R.id.linearLayout2);
		// A threshold of 1 lets suggestions filter from the first typed character.
		searchAutoCompleteText.setThreshold(1);
		searchAutoCompleteText.setTextColor(Color.BLACK);
	
		// The view with id imgCacnel acts as the mic button: a tap starts speech input.
		imgMic = (ImageView)findViewById(R.id.imgCacnel);
		
		imgMic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Polls every 4 seconds on the UI thread until seachVal becomes non-null, then
				// stops the timer. A second tap cancels the earlier timer before replacing it.
				HomeActivity.promptSpeechInput();
				
				TimerTask timerTask;
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer(); //At this line a new Thread will be created

				timerTask = new TimerTask() {

				      @Override
				      public void run() {

				        //This method is called directly by the timer
				        //and runs in the same thread as the timer.

				        //We call the method that will work with the UI
				        //through the runOnUiThread method.
				      ((Activity)context).runOnUiThread(new Runnable() {
				          @Override
				          public void run() {
				        	  if (seachVal != null) {
				        		    timer.cancel();
				        		    timer.purge();
				        		  }
				          }
				        	  
				        });

				        }

				    };

				    // A delay of 0 makes the first check run at once.
				    timer.scheduleAtFixedRate(timerTask, 0, 4000);

			}
		});
		
		searchAutoCompleteText.setOnEditorActionListener(new TextView.OnEditorActionListener() {       
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		    // A hardware Enter (on its key down) searches as IME_ACTION_SEARCH does. Returning true
		    // consumes every editor action, including those for empty text.
		    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
		    	Log.d("Action Snc", "Action Send");
		    	 if(searchAutoCompleteText.getText().toString().length()>0){
		    		 pageNumber=0;
		    	      InputMethodManager imm = (InputMethodManager)
		    	      cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	  
		    	       imm.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
		    	       // The keyword is kept in a static field, so it survives the finish() call
		    	       // in the else branch.
		    	       Util.keywordToSearch=searchAutoCompleteText.getText().toString();
		    	       // HomeActivity shows results in place. Any other host records "search" in
		    	       // Util.content_menu and finishes with no transition animation.
		    	       if (context instanceof HomeActivity) {
	     					((HomeActivity) context).displayView("search", Util.keywordToSearch,false);
	     				} else {
	     					Util.content_menu="search";
	     					
	     					((Activity) context).overridePendingTransition(0, 0);
	     					((Activity) context).finish();
	     					}
		    	   
		    	     
		    	    // Same view reset as hideSearchHeader(): normal header back, search bar
		    	    // hidden.
		    	    imgSearch.setVisibility(View.VISIBLE);
		    	    SearchBack.setVisibility(View.GONE);
		    	    linearLayout2.setVisibility(View.VISIBLE);
		    	    video_auto_search_layout.setVisibility(View.GONE);
		    	    
		    	   InputMethodManager imm1 = (InputMethodManager)
		    	                         cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	   imm1.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
		    	   
		    	   // Stops the mic poll. purge() drops the cancelled task from the timer queue.
		    	   if (timer != null) {
		       		    timer.cancel();
		       		    timer.purge();
		       		  }
					HomeActivity.transparent.setVisibility(View.GONE);
		    	}
		    }
		    
		    return true; 
		 }
		});
		
		searchAutoCompleteText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		        // Adapter rows are the Strings from searchListtoShow, so the cast holds.
		        String  selection = (String)parent.getItemAtPosition(position);
		         Log.d("Action Snc", "Actionm Snd");
		         
	                 pageNumber=0;
	           	     InputMethodManager imm = (InputMethodManager)
	           	     cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
	           	  
	           	       imm.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
	           	       // The picked suggestion, not the partly typed text, becomes the keyword.
	           	       Util.keywordToSearch=selection;
	           	       if (context instanceof HomeActivity) {
	           				((HomeActivity) context).displayView("search", Util.keywordToSearch,false);
	           			} else {
	           				Util.content_menu="search";
	           				
	           				((Activity) context).overridePendingTransition(0, 0);
	           				((Activity) context).finish();
	           				}
	           	   
	           	    
	           	   imgSearch.setVisibility(View.VISIBLE);
	           	   SearchBack.setVisibility(View.GONE);
	           	   linearLayout2.setVisibility(View.VISIBLE);
	           	   video_auto_search_layout.setVisibility(View.GONE);
	           	 
	           	   InputMethodManager imm1 = (InputMethodManager)
	           	    cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
	  	           imm1.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
	  	           if (timer != null) {
	            		    timer.cancel();
	            		    timer.purge();
	            		  }
				HomeActivity.transparent.setVisibility(View.GONE);
		    }
		});
		
		
		searchAutoCompleteText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the end after every change, including the programmatic
				// setText calls.
				searchAutoCompleteText.setSelection(searchAutoCompleteText.getText().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

				// Only changes that begin at index 0 send a request. Examples are the first
				// character typed into an empty field, or setText replacing the whole text. A
				// hardware key appending "b" after "a" reports start 1 and is skipped.
				if (start == 0)

				{

			if(s.length()>0){
				// search() calls setText with the same string, which fires this watcher again with
				// start 0. The equality check stops that echo from sending a second request.
				if(!lastSearch.equals(s.toString())){
					lastSearch=s.toString();
					search(s.toString());
				}
			}
			

				}
				
			}

		});
		imgSearch=(ImageView)findViewById(R.id.imgsearchbtn);
		imgSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 SearchBack.setVisibility(View.VISIBLE);
				 imgSearch.setVisibility(View.GONE);
				 linearLayout2.setVisibility(View.GONE);
				 video_auto_search_layout.setVisibility(View.VISIBLE);
				 // Clearing reports length 0 to onTextChanged, so no request is sent.
				 searchAutoCompleteText.setText("");
				 searchAutoCompleteText.setSelection(searchAutoCompleteText.getText().length());
				 searchAutoCompleteText.requestFocus();
		         InputMethodManager imm = (InputMethodManager)
		         cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		         imm.showSoftInput(searchAutoCompleteText,InputMethodManager.SHOW_IMPLICIT);
		         // History suggestions appear as soon as search mode opens.
		         HistorySearch();
		         // Only a HomeActivity host uses its own overlay. Any other host uses
		         // DetailMatchActivity's.
		         if(context instanceof HomeActivity) {
					HomeActivity.transparent.setVisibility(View.VISIBLE);
					}
				else {
					DetailMatchActivity.transparent.setVisibility(View.VISIBLE);
				}
			}
		});
		// Leaves search mode without searching.
		SearchBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 imgSearch.setVisibility(View.VISIBLE);
				 SearchBack.setVisibility(View.GONE);
				 linearLayout2.setVisibility(View.VISIBLE);
				 video_auto_search_layout.setVisibility(View.GONE);
				 InputMethodManager imm = (InputMethodManager)
				         			cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
				 if (timer != null) {
       		    timer.cancel();
       		    timer.purge();
       		  }
				 if(context instanceof HomeActivity) {
					HomeActivity.transparent.setVisibility(View.GONE);
					}
				else {
					DetailMatchActivity.transparent.setVisibility(View.GONE);
				}
			}
		});
		
		
		// Tapping the field swaps any server suggestions back to the history list.
		searchAutoCompleteText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HistorySearch();
				
			}
		});
		
		// Starts in normal mode. SearchBack's visibility is the search-mode flag that
		// dispatchKeyEventPreIme reads.
		SearchBack.setVisibility(View.GONE);
		
	}
	
	/**
	 * searchVar is URL-encoded, so spaces, '&', '#' or '+' in it reach the server as typed.
	 */
	public void search(String searchVar) {
		// Appends "Search1" and the encoded term to the main URL. For example, "a b" becomes
		// "&search=a%20b".
		String SearchUrl = URLs.getMainURL(cxt)+"Search1"+"&search="+Uri.encode(searchVar);
		 // When called from the watcher, lastSearch already equals searchVar, so this setText does
		 // not start another request.
		 searchAutoCompleteText.setText(searchVar);
		 // The request runs off the UI thread. Suggestions are applied later in onPostExecute.
		 new Search1().execute(SearchUrl);
		 Log.e("Zong TvSearch1","Search1"+SearchUrl);
			
	}
	
	/**
	 * Returns to normal mode, stops the mic timer, and hides the overlay chosen by the type of
	 * cxt.
	 */
	public void hideSearchHeader() {
		imgSearch.setVisibility(View.VISIBLE);
		SearchBack.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.VISIBLE);
		video_auto_search_layout.setVisibility(View.GONE);
		
		InputMethodManager imm = (InputMethodManager)
		cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchAutoCompleteText.getWindowToken(), 0);
		
		if (timer != null) {
		    timer.cancel();
		    timer.purge();
		  }
		
		if(cxt instanceof HomeActivity) {
		HomeActivity.transparent.setVisibility(View.GONE);
		}
	else {
		DetailMatchActivity.transparent.setVisibility(View.GONE);
	}
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		 boolean status;
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			 if (SearchBack.getVisibility() == View.VISIBLE) {
				 hideSearchHeader();
		     Log.d("Zong Tv", "hide dispatchKeyEventPreIme(" + event + ")");
		     status = true;
		 }
			 else {
		     Log.d("Zong Tv", "dispatchKeyEventPreIme(" + event + ")");
		     status = super.dispatchKeyEventPreIme(event);
			 }
				 else {
		     status = super.dispatchKeyEventPreIme(event);
		 }
		  
		return status;
		 }
	/**
	 * Loads the saved "History" list, shows each entry's sub_cat_name, shares the list with
	 * BaseActivity and forces the dropdown open.
	 */
	public void HistorySearch() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
	    ArrayList<HashMap<String, String>> MYHistory = new ArrayList<HashMap<String,String>>();
	    try {
			// The default value is a serialized empty list, so a missing preference yields an
			// empty list. On exception, MYHistory keeps the empty list created above.
			MYHistory = (ArrayList<HashMap<String, String>>) ObjectSerializer.deserialize(prefs.getString("History", ObjectSerializer.serialize(new ArrayList<HashMap<String, String>>())));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    try {
	   
	  
	    searchListtoShow = new ArrayList<String>();
	
		for (int i = 0; i < MYHistory.size(); i++) {
			map = MYHistory.get(i);
			searchListtoShow.add(map.get("sub_cat_name"));
		       
		}
		// BaseActivity gets the same list, whose order matches the dropdown rows.
		BaseActivity.setSearchdata(MYHistory);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt, R.layout.custom_autocomplete, searchListtoShow);

		searchAutoCompleteText.setAdapter(adapter);
		// Opens the list even when the field is empty, below the 1-character threshold.
		searchAutoCompleteText.showDropDown();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the search POST in the background and keeps the body in Content, or the exception
	 * message in Error. onPostExecute then runs on the UI thread and shows either an error dialog
	 * or new suggestions.
	 */
	private class Search1 extends AsyncTask<String, Void, Void> {
	     private final HttpClient Client = new DefaultHttpClient();
	     private String Content;
	     private String Error = null;
	     String data = "";
	     
	     protected void onPreExecute() {
	          // NOTE: You can call UI Element here.
	    	   Log.e("MainURL","run4");
	    	   try {
					// data starts as "", so the POST body becomes "&id=1".
					data += "&" + URLEncoder.encode("id", "UTF-8") + "=1";
				
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
	     }
	 
	     // Call after onPreExecute method
	     protected Void doInBackground(String... urls) {
	         
	          /************ Make Post Call To Web Server ***********/
	    	   Log.e("MainURL","run5");
	          BufferedReader reader = null;
	          
	          // Send data
	          try
	          {

	            // Defined URL  where to send data
	        	  // The search term is already encoded by search().
	        	  URL url = new URL(urls[0]);
	        	  URLConnection conn = url.openConnection();
	            // For an HTTP URL, enabling output makes the connection send a POST.
	            conn.setDoOutput(true);
	            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

	           
	            // Send POST data request

	            wr.write( data );
	            // Flushing before getInputStream sends the body before the response is read.
	            wr.flush();

	            // Get the server response 
	           
	            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            // Lines are rejoined with "\n", so Content ends in a newline, which JSONArray
	            // parsing ignores.
	            StringBuilder sb = new StringBuilder();
	            String line = null;

	            // Read Server Response
	            while((line = reader.readLine()) != null)
	                  {
	                         // Append server response in string
	                         sb.append(line + "\n");
	                  }

	            // Append Server Response To Content String 
	           Content = sb.toString();
	          }
	          catch(Exception ex)
	          {
	        	  ex.printStackTrace();
	               // A non-null Error sends onPostExecute to the dialog branch.
	               Error = ex.getMessage();
	          }
	          finally
	          {
	              try
	              {

	                  	  reader.close();
	              }

	              catch(Exception ex) {
	            	  ex.printStackTrace();
	            	  
	              }
	          }
	          
	          return null;
	     }
	 
	     protected void onPostExecute(Void unused) {
	    	 Log.e("MainURL","run5"); 
	              // NOTE: You can call UI Element here.
	   
	           if (Error != null) {
		                	Log.e("subscription_subscheck ",Error+"2222222222222222222222222");
		    		// Not cancelable, so only the Ok button, whose handler does nothing else,
		    		// dismisses it.
		    		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		    		builder.setMessage("Network Problem Please try again later")
		    		       .setTitle(R.string.dialog_name);
		    		builder.setCancelable(false);
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int id) {
		    			        
		    		}
		    		});
		    		
		    		AlertDialog alert = builder.create();
		    		alert.show();
			}else {
				
			try {
				searchTagList=new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map = new HashMap<String, String>();
				searchListtoShow = new ArrayList<String>();
				
				// This marker text means no results, and the current adapter is left in place.
				if(!Content.contains("No record(s) found.")) {
					// Content must be a JSON array of objects with all five keys. A parse error or
					// missing key jumps to the catch below, which leaves the previous adapter.
					JSONArray jsonMainNode = new JSONArray(Content);	
					for (int i = 0; i < jsonMainNode.length(); i++) {
						
						JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
						
						 map = new HashMap<String, String>();

						map.put("cat_id", jsonChildNode.getString("cat_id"));
						map.put("sub_cat_id", jsonChildNode.getString("sub_cat_id"));
						map.put("sub_cat_name",jsonChildNode.getString("sub_cat_name"));
						map.put("content_type",jsonChildNode.getString("content_type"));
						map.put("is_child",jsonChildNode.getString("is_child"));
						
						// A JSON null in sub_cat_name comes back as the string "null". Such rows
						// are dropped, so searchTagList and searchListtoShow keep matching
						// positions.
						if (!jsonChildNode.getString("sub_cat_name").equalsIgnoreCase("null")) {
							searchTagList.add(map);
						}
						
				       
					}
					
					for (int i = 0; i < searchTagList.size(); i++) {
						map = searchTagList.get(i);
						searchListtoShow.add(map.get("sub_cat_name"));
				       
					}
					// Hands BaseActivity the rows in the same order as the dropdown labels.
					BaseActivity.setSearchdata(searchTagList);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt, R.layout.custom_autocomplete, searchListtoShow);

					searchAutoCompleteText.setAdapter(adapter);
					// Setting the same text again makes the dropdown filter against the new
					// adapter. The watcher's lastSearch check stops another request.
					searchAutoCompleteText.setText(searchAutoCompleteText.getText().toString());
					searchAutoCompleteText.setSelection(searchAutoCompleteText.getText().length());
					Log.e("Search1","Search1");
					}
			
				
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			}
	     }
	 
	}
	
}
