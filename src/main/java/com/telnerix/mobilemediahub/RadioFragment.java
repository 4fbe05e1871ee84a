/*
 * Plays radio streams in a CustomVideoView and builds a grid of channel tiles from a web-service
 * response. onCreateView wires up the views and buttons and sends the channel request.
 * onTaskComplete parses the JSON array, fills radioItems and the static radioList in the same
 * order, lays out the tiles three per row and starts the channel at playingposition. The play
 * button, the next button, tile taps and the initial load all start a stream through playRadio.
 * When the fragment pauses with HomeActivity.runRadioBg set, playback moves to RadioNotifService,
 * and onResume takes it back; static fields share the list and position with that service.
 */
package com.telnerix.mobilemediahub;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerix.dto.Radio;
import com.telnerix.dto.Tag_Webservice;
import com.telnerix.utilities.CusumDialog;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RadioFragment extends BaseFragment {
	
	
	View rootView=null;
	/**
	 * Static reference to the same view as videoview, assigned in onCreateView, so it can be
	 * reached without a fragment instance.
	 */
	static CustomVideoView GlobalRadio;
	Uri videoURI;
	ImageView imgRadioPlay, imgRadioNext,imgShare;	
	TextView tvRadioPlaying;
	GifImageView gifImageView;
	GifDrawable gd;
	private boolean paused=false, playbackPaused=false;
	com.telnerix.utilities.CommonRequest webRequest;
	LinearLayout llradioVertial;
	/**
	 * Stays null until onTaskComplete runs, which is why the play and next handlers check it
	 * first.
	 */
	ArrayList<Radio> radioItems;
	CustomVideoView videoview;
	/**
	 * Index into both radioItems and radioList, which are filled in the same order. It is static
	 * so the static service connection and a recreated fragment see the same value.
	 */
	public static int playingposition=0;
	public static ArrayList<RadioChannels> radioList;
	public static RadioNotifService radio_Srv;
	static boolean streamcheck=true;
	/**
	 * When comingFromRadioService is true, onCreateView resumes at the service's song position.
	 */
	static Boolean powerBtnPressed = false, comingFromRadioService=false;
	/**
	 * Non-null while the service started in onPause is still running; onResume uses this to decide
	 * whether to stop and unbind it.
	 */
	private static Intent playIntent;
	public static boolean musicBound = false;
	com.telnerix.utilities.ConnectionDetector cdt;
	BCALZong bcal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.radio_fragment, container, false);
			// Kept false while the view is built; onResume sets it to true so that a later onPause
			// hands playback to the service.
			HomeActivity.runRadioBg = false;
			cdt = new com.telnerix.utilities.ConnectionDetector(getActivity());
			bcal = new BCALZong(getActivity());
			videoview = (CustomVideoView) rootView.findViewById(R.id.vvradio);
			GlobalRadio=videoview;
			tvRadioPlaying=(TextView)rootView.findViewById(R.id.tvradioplaying);			
			imgRadioPlay=(ImageView)rootView.findViewById(R.id.imgplay);
			imgRadioNext=(ImageView)rootView.findViewById(R.id.imgnext);
			imgShare=(ImageView)rootView.findViewById(R.id.imgshare);
			gifImageView = (GifImageView) rootView.findViewById(R.id.gifradio);
			gd = new GifDrawable(getActivity().getApplicationContext().getResources(), R.drawable.radio);
			gifImageView.setImageDrawable(gd);
			// The animation starts stopped and runs only while the player reports that it is
			// playing.
			gd.stop();
			
			// making request to get the radio channels
			webRequest=new com.telnerix.utilities.CommonRequest(getActivity());
			// The URL comes from URLs.getRadio with the value of Util.getMSISDNMD5, and the key
			// set below is what onTaskComplete checks to recognise the response.
			webRequest.setUrl(URLs.getRadio(Util.getMSISDNMD5(getActivity())));
			webRequest.setProgressTitle("Please wait");
			webRequest.setKey("key_radio");
			webRequest._setFragment(this);
			webRequest.execute();
			((HomeActivity) getActivity()).disableDrawer();
			
			if(comingFromRadioService){ 
				playingposition=RadioNotifService.songPosn;
			}
			
			videoview.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
			    @Override
			    public void onPlay() {
			        System.out.println("Play!");
			        // Calling reset after start restarts the animation from its first frame.
			        gd.start();
			        gd.reset();
			    }

			    @Override
			    public void onPause() {
			        System.out.println("Pause!");
			        gd.stop();
			    }
			});
			
			
			videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		        public boolean onError(MediaPlayer mp, int what, int extra) {
		            Log.e("", "Error playing video");
		            // pDialog is the dialog created by the most recent playRadio call.
		            pDialog.dismiss();
		            gd.stop();
		            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		            builder.setMessage("Radio Stream is currently not available").setTitle(getActivity().getString(R.string.dialog_name));
		            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog, int id) {
		                }
		      		 });
		      		AlertDialog alert = builder.create();
		            alert.show();
		            // Returning true marks the error as handled, so the player does not go on to
		            // its completion callback.
		            return true;
		        }
		    });
			
			//radio playing start functionality
			imgRadioPlay.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v){
					if(videoview.isPlaying()){
						videoview.pause();
						imgRadioPlay.setImageResource(R.drawable.btn_radio_play);
						gd.pause();
						gd.stop();
					}
					// Nothing to play until onTaskComplete has loaded the channel list.
					else if(radioItems!=null){
						// Resuming goes through playRadio, which sets the URI again, so the
						// current channel restarts from a fresh connection instead of continuing
						// the paused one.
						playRadio(radioItems.get(playingposition));
						
						imgRadioPlay.setImageResource(R.drawable.btn_radio_pause);
						gd.start();
					    gd.reset();
					}
				}
			});
				
			//radio next start functionality
			imgRadioNext.setOnClickListener(new View.OnClickListener(){
					
				@Override
				public void onClick(View v){
					if(radioItems==null){
						return;
					}
					// The index wraps around: with 4 channels, position 3 goes to 0, and any other
					// position moves up by one.
					if(playingposition==radioItems.size()-1){
						playingposition=0;
					}
					else{ 
						playingposition++;
					}	
					playRadio(radioItems.get(playingposition));
				}
			});
			
			// radio sharing functionality
			imgShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.onShareResult("Listening to Zong Tv Radio", "Zong Tv Radio", "https://play.google.com/store/apps/details?id="+ "com.telnerix.mobilemediahub", getActivity());					
				}
			});				
		} 
		catch (Exception er) 
		{
			er.printStackTrace();
		}
		
		return rootView;
	}	
	
	@Override
	public void onResume() {
		super.onResume();	
		// This registration is paired with the unregisterReceiver call in onPause.
		getActivity().registerReceiver(mReceiverBand, new IntentFilter("bandwidthEnd"));
		// The data balance is checked while the receiver above listens for its end.
		bcal.StartBCAL();
		powerBtnPressed = false;
		// If nothing clears this flag before the next onPause, that onPause moves playback to the
		// service.
		HomeActivity.runRadioBg = true;
		FullScreencall();
    	// A set playIntent means the service is playing, so it is stopped and unbound to bring
    	// playback back into this fragment. Failures from either call are printed and ignored.
    	if(playIntent!=null){
    		Log.e("wasScreenOn","wasScreenOn playIntent");
    		playIntent=null;
    		try {
				getActivity().stopService(new Intent(getActivity(), RadioNotifService.class));
				getActivity().unbindService(musicConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
		try {
			getActivity().unregisterReceiver(mReceiverBand);
			bcal.StopBCAL();
			Log.e("LOB","wasScreenOn on pause");
			
			// The service is started only if runRadioBg was not cleared by the bandwidthEnd
			// receiver and no service is already running. Binding creates the service, and
			// startService keeps it alive after it is unbound.
			if(HomeActivity.runRadioBg){
				if(playIntent==null){
					Log.e("LOB","wasScreenOn on pause playIntent");
	    			playIntent = new Intent(getActivity( ), RadioNotifService.class);
					getActivity().bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
					getActivity().startService(playIntent);
	    		}
			}
			
			
		} catch (Exception er) {
			er.printStackTrace();
		}
	}
	
	
	//connect to the service
	public static ServiceConnection musicConnection = new ServiceConnection(){
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only when the binder comes from RadioNotifService running in this
			// process.
			RadioNotifService.MusicBinder binder = (RadioNotifService.MusicBinder)service;
			radio_Srv = binder.getService();
			// The service gets the same list and index, so it continues the channel the fragment
			// had selected. If onTaskComplete has not run yet, radioList is still null when it is
			// passed.
			radio_Srv.setList(radioList);
			radio_Srv.setSong(playingposition);
			musicBound = true;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicBound = false;
		}
	};
	
	
	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("Zong Tv", "Key "+key + "Response " + result);
		if(key.equalsIgnoreCase("key_radio"))
		{			
			try {
				// Every JSON null value is replaced with "-"; names and links that only contain
				// null are left as they are. A null name also meets the "-" check in createRadioRow.
				String s = Util.jsonNullsToDash(result);				
				// Both lists are rebuilt on every response. createRadioRow appends to each in the
				// same call, so index i names the same channel in both.
				radioList=new ArrayList<RadioChannels>();
				JSONArray jsonMainNode = new JSONArray(s);

				radioItems = new ArrayList<Radio>();
				llradioVertial=(LinearLayout)rootView.findViewById(R.id.llradioVertial);
				
				//calc rows, up to 3 channels per row.
				BigDecimal channelCount = new BigDecimal(jsonMainNode.length());
				BigDecimal perRow = new BigDecimal("3");
				// Rounding up gives one row for every started group of three: 7 channels give 3
				// rows and 6 give 2. An empty array gives no rows, and the get call below then
				// throws and is caught.
				BigDecimal rowCount = channelCount.divide(perRow, RoundingMode.CEILING);
				System.out.println("Division result is " + rowCount);
				int count = rowCount.intValue();
				Log.i("rows of radio","radio count "+count);
				// j runs across all channels. Each row takes one channel unconditionally and up to
				// two more while j is still below the array length, so 7 channels fill rows of 3,
				// 3 and 1.
				int j = 0;	
				for(int i=0;i<count;i++){
					
					radiohorizontallayout rl = new radiohorizontallayout(getActivity());
					// The first tile of every row exists, because the row count guarantees j is
					// below the length at the start of each row.
					JSONObject c = jsonMainNode.getJSONObject(j);
					//create 3 or less
					rl.img1=createRadioRow(c,j, rl.img1, rl.radioName1, rl.radioFreq1, rl.bottomLabel1, rl.centerTxt1);
					rl.rl1.setVisibility(View.VISIBLE);
					rl.img1.setVisibility(View.VISIBLE);
					j++;
					if(j<jsonMainNode.length()){
						JSONObject c1 = jsonMainNode.getJSONObject(j);
						rl.img2=createRadioRow(c1,j, rl.img2, rl.radioName2, rl.radioFreq2, rl.bottomLabel2, rl.centerTxt2);
						rl.rl1.setVisibility(View.VISIBLE);
						rl.rl2.setVisibility(View.VISIBLE);
						rl.img2.setVisibility(View.VISIBLE);
						j++;
					}
					if(j<jsonMainNode.length()){
						JSONObject c2 = jsonMainNode.getJSONObject(j);
						rl.img3=createRadioRow(c2,j, rl.img3, rl.radioName3, rl.radioFreq3, rl.bottomLabel3, rl.centerTxt3);
						rl.rl1.setVisibility(View.VISIBLE);
						rl.rl3.setVisibility(View.VISIBLE);
						rl.img3.setVisibility(View.VISIBLE);
						j++;
					}
					llradioVertial.addView(rl);
				}
				try {
					//IMP if only one radio channels/item is is in webservice then the radio next button will be
					//hidden
					if(radioItems.size()==1){
						imgRadioNext.setVisibility(View.INVISIBLE);
					}
					// Plays the saved position automatically. A position past the end of the new
					// list throws, the exception is caught, and nothing plays.
					playRadio(radioItems.get(playingposition));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	// creating layout what ever is passed to it
	public ImageView createRadioRow(JSONObject c,int aposition, ImageView R_img, TextView radioName, TextView radiofreq , TextView bottomLabel, TextView centerTxt)
	{
		try 
		{
			Radio radio=new Radio();
			
			// Storing each json item in variable
			radio.setRadio_id(c.getString(Util.KEY_RADIOID));
			radio.setRadio_image(c.getString(Util.KEY_RADIOIMAGE));
			radio.setRadio_name(c.getString(Util.KEY_RADIONAME));
			radio.setRadio_link(c.getString(Util.KEY_RADIOLINK));
			radio.setFrequency(c.getString(Util.KEY_RADIOFREQUENCY));
			
			// A frequency of "0" or an empty one shows the name centred and clears the FM label.
			// Otherwise "FM" and the frequency are shown, and the name goes to the bottom label
			// unless it contains "-".
			if(c.getString(Util.KEY_RADIOFREQUENCY).equals("0") ||
					c.getString(Util.KEY_RADIOFREQUENCY).length()==0){
				
				radioName.setText("");
				radiofreq.setText("");
				centerTxt.setText(c.getString(Util.KEY_RADIONAME));
			}
			else{
				
				centerTxt.setText("");
				radioName.setText("FM");
				radiofreq.setText(c.getString(Util.KEY_RADIOFREQUENCY));
				if(c.getString(Util.KEY_RADIONAME).contains("-")){
				}
				else{
					bottomLabel.setText(c.getString(Util.KEY_RADIONAME));
				}
			}
			
			//setting helvitica bold font
			Typeface fontsStyle = Typeface.createFromAsset(getContext().getAssets(),"HelveticaNeueBold.otf");
			radioName.setTypeface(fontsStyle);
			radiofreq.setTypeface(fontsStyle);
			//setting values in array using obj
			RadioChannels radioObj = new RadioChannels(1,c.getString(Util.KEY_RADIONAME),Uri.parse(c.getString(Util.KEY_RADIOLINK)));
			radioList.add(radioObj);	
			radioItems.add(radio);
			
			// Setting the position of image and radio object to be used on click of image
			TagRadio tag_radio = new TagRadio();
			// The index j from the JSON array, which the click handler copies into
			// playingposition.
			tag_radio.setPosition(aposition);
			tag_radio.setRadio(radio);
			//setting the user defined tag with image imgview
			R_img.setTag(tag_radio);
			R_img.setVisibility(View.VISIBLE);
			R_img.setOnClickListener(onRadioClick);
		}
		catch (Exception e) 
		{
		}
		return R_img;
	}
	// listener of the tag defined with each imageview
	View.OnClickListener onRadioClick = new View.OnClickListener() 
	{
  		@Override
	    public void onClick(View v)
	    {
  			TagRadio tag_radio = (TagRadio) v.getTag();
  			Radio radio = tag_radio.getRadio();
  			int position = tag_radio.getPosition();
  			// Storing the tapped index lets the next button and the service continue from this
  			// channel.
  			playingposition=position;
  		    playRadio(radio);
	    }
	};
	
	
	/**
	 * Looks up a view id resource by name in the app package; getIdentifier returns 0 when no
	 * resource matches.
	 */
	private int getResourceIDFromString(String resourcename)
	{
		Resources resources = getActivity().getResources();
		return resources.getIdentifier(resourcename, "id",getActivity().getPackageName());
	}
	
	/**
	 * Replaced by each playRadio call; the error and prepared listeners dismiss whichever dialog
	 * is current.
	 */
	CusumDialog pDialog;
	
	//Function to play the radio
	private void playRadio(Radio radio) {
		tvRadioPlaying.setText(radio.getRadio_name()+" "+radio.getFrequency());
		// The old stream is paused and the play icon is shown until the new stream is prepared.
		videoview.pause();
	    imgRadioPlay.setImageResource(R.drawable.btn_radio_play);

	    pDialog = new CusumDialog(getActivity());		    
	    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    pDialog.setCanceledOnTouchOutside(false);
	    // Back can close the dialog but a touch outside cannot. The cancel listener does nothing,
	    // so cancelling only hides the dialog while the stream keeps loading.
	    pDialog.setCancelable(true);
	    pDialog.show();
	    
	    ((BaseActivity) getActivity()).tracking("RadioName: " +radio.getRadio_name());
	    pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			 
			 @Override
			 public void onCancel(DialogInterface dialog) {				 				
			 }
	    });
		pDialog.show();
		videoURI=Uri.parse(radio.getRadio_link());
		Log.d("Zong Tv", "Radio playing link "+ radio.getRadio_link() + " Radio name " + radio.getRadio_name() + " " + radio.getFrequency());
		try {
				videoview.setVideoURI(videoURI);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
        videoview.requestFocus();
        // Set again on every call. It reads the field pDialog, so it dismisses the latest dialog
        // before starting playback and switching to the pause icon.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				pDialog.dismiss();
				videoview.start();
				imgRadioPlay.setImageResource(R.drawable.btn_radio_pause);
				Log.e("wasScreenOn","wasScreenOn setOnPreparedListener");
			}
		});				
	}
	
	
	//---- code to hide the control bar at the bottom of the device and make the view full screen ---------------------//
	public void FullScreencall() {
		// On SDK 12 to 18, the navigation bar is hidden until the next touch. On 19 and above, sticky
		// immersive mode hides the navigation bar until the user swipes.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			
		    View decorView = getActivity().getWindow().getDecorView();
		    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    decorView.setSystemUiVisibility(uiOptions);
		    
		}
	

	}
	
	/**
	 * bandwidthEnd clears runRadioBg so the next onPause does not start the service. Unless
	 * SpecialCase holds, playback is stopped and the player released, so playing again has to go
	 * through playRadio to set the URI once more.
	 */
	BroadcastReceiver mReceiverBand = new BroadcastReceiver(){
		@Override
        public void onReceive(Context context, Intent intent) {
  			Log.d("bandwidthEnd","bandwidthEnd onRecieve");
  			HomeActivity.runRadioBg=false;

  			if(!cdt.SpecialCase()){
  				if(videoview != null){
					videoview.pause();
					videoview.stopPlayback();
  				}
  			} else {
  				streamcheck=true;
  			}
        }
	};
}
