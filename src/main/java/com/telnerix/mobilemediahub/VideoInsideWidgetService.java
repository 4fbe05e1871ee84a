/*
 * Shows a floating window over other apps with a VideoView that loads the stream in the static
 * mUrl. When the first frame renders, it hides the spinner and black cover and pauses, leaving a
 * still preview. A tap on the cover, the video or the full-screen button removes the window and
 * stops the service. It then finishes the running Video_Player through its static context and
 * starts a new Video_Player for the static channel position. Both statics must hold their values
 * before the service is created, because onCreate builds the window and starts loading at once.
 */
package com.telnerix.mobilemediahub;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VideoInsideWidgetService extends Service{
	
	LayoutInflater layoutInflater;
	
	//The view of widget
	View view;
	/**
	 * Channel index sent as the "TVID" extra in changeChannel; static and package-visible, so the
	 * value sent is whatever is stored there at tap time, 0 by default.
	 */
	static int position = 0;
	
	//Contains the video player
	RelativeLayout outVideoLayout;
	private WindowManager windowManager;
	private ImageView chatHead;
	Service service;
	
	VideoView videoView;
	/**
	 * Parsed as the video URI in playVideo, which runs from onCreate, so the address must be
	 * stored before the service is created.
	 */
	public static String mUrl = "";
	
	ImageButton crossButton;
	ImageView blackImage;
	CircularProgressBar progressDialog;
	
	@Override
	public IBinder onBind(Intent arg) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        // Kept so the click handlers and onDestroy can call stopSelf on this instance.
        service = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        
        getApplicationContext().setTheme(R.style.Theme_AppCompat_Light);
        // Needs windowManager, assigned just above, because it ends with addView.
        makeCompeeteScreen();
       
    }
	
	
	/**
     * Start playing Video View
     */
    private void playVideo()
    {
    	MediaController controller = new MediaController(this);
    	Uri video = Uri.parse(mUrl);
    	// No controller is attached, so taps on the video reach its click listener, which calls
    	// changeChannel.
    	videoView.setMediaController(null);
    	videoView.setVideoURI(video);
    	videoView.start();
    	videoView.setClickable(true);
        videoView.setEnabled(true);
		
        // Preparing runs asynchronously after setVideoURI, so the listener set here is in place
        // before the prepared callback is delivered on this thread.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
    		
    		@Override
    		public void onPrepared(MediaPlayer mp) {
    			mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
    			    @Override
    			    public boolean onInfo(MediaPlayer mp, int what, int extra) {
    			    	
    			        Log.e("onInfo", "onInfo" + what +" "+extra );
    			        // On the first rendered frame the spinner and black cover are removed and
    			        // playback is paused, so the window shows a frozen frame rather than a
    			        // playing video; returning true marks the info event as handled.
    			        if(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)
    			        {
    			        	progressDialog.setVisibility(View.GONE);
    			        	blackImage.setVisibility(View.GONE);   	
    			        	videoView.pause();
    			        	
    			        }
    			        return true;
    			    }});
    		}
    	});
        
    }
    
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // Not recreated after the process is killed.
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        // changeChannel has already removed the window and set view to null, so this check keeps
        // the window from being removed twice.
        if (view != null) windowManager.removeView(view);
		view = null;
        service.stopSelf();
        super.onDestroy();
    }


    /**
     * Create a wireframe and then adds it to window manager.
     */
    @SuppressWarnings("deprecation")
	private void makeCompeeteScreen() {
        chatHead = new ImageView(this);
	        
    	outVideoLayout = new RelativeLayout(this);
    	// Inflated without a parent; its size and position come from the WindowManager params
    	// built below.
    	view          = LayoutInflater.from(this).inflate(R.layout.video_inner_widget, null);
    	videoView=(VideoView)view.findViewById(R.id.video_view);
    	
    	blackImage=(ImageView)view.findViewById(R.id.black_image);
    	progressDialog=(CircularProgressBar)view.findViewById(R.id.progress_dialog);
    	final ImageButton fullScreenButton = (ImageButton) view.findViewById(R.id.full_screen);
    	
    	
    	// The black cover, the video and the full-screen button all call changeChannel, so a tap
    	// anywhere on the preview opens the full player.
    	blackImage.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			changeChannel();
    				
    		}
    	});
    	
    	videoView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				changeChannel();
    					
    			}
    		});


    	
    	
    	fullScreenButton.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		changeChannel();
        	}
        });
    	
    	playVideo();
    
    	
    	// TYPE_PHONE puts the window above other apps; FLAG_NOT_FOCUSABLE keeps it from taking key
    	// input, which stays with the window behind.
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams(
               WindowManager.LayoutParams.WRAP_CONTENT,
               WindowManager.LayoutParams.WRAP_CONTENT,
               WindowManager.LayoutParams.TYPE_PHONE,
			   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
               PixelFormat.TRANSLUCENT);


		// Anchored to the top-left corner, so x and y are offsets from it: 0 across and 10 px
		// down.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = 10;
		windowManager.addView(view, params);
		
    }
    
private void makeVideoLayout(){
		
		blackImage = new ImageView(this);
		RelativeLayout.LayoutParams blackImageParams = new RelativeLayout.LayoutParams(300, 300);
		
		WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
	               300,
	               300,
	               WindowManager.LayoutParams.TYPE_PHONE,
	               WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	               PixelFormat.TRANSLUCENT);
		
		blackImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    blackImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    blackImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    blackImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		videoView.setEnabled(false);
		
		outVideoLayout.addView(videoView, params1);
		
	}
	
	public void changeChannel(){
		// The window is removed and view set to null before stopSelf, so onDestroy finds view null
		// and does not remove it again.
		windowManager.removeView(view);
		view = null;
		service.stopSelf();
		Video_Player.clickedonWidget=true;
		// The current player is closed through its static context, with clickedonWidget set first,
		// before a new one is started.
		Video_Player.vdoPlayercxt.finish();
		
		Intent tvVideoPlayer = new Intent(this,Video_Player.class); 
		// Needed to start an activity from a Service context, which has no task of its own.
		tvVideoPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		tvVideoPlayer.putExtra("TVID",position);
		// Passed as the string "false", not a boolean.
		tvVideoPlayer.putExtra("tvRun1stTime","false");
		startActivity(tvVideoPlayer);
	}
    
}
