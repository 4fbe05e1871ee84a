/*
 * Runs a draggable mini-player in a floating window over other apps, playing the static mUrl and
 * seeking to the static seekposition once prepared. When Video_Player.isVOD is set, onCreate picks
 * the current item from the static VODList by the static vod_position string. A touch on the
 * window toggles the close, full-screen and play/pause buttons, and dragging moves the window. The
 * close button removes the window, and the full-screen button reopens Video_Player for the same
 * item. For VOD items, both buttons also report the playback position through a background HTTP
 * GET. service, view and windowManager are public static, so they hold the latest instance's
 * objects and can be reached without an instance.
 */
package com.telnerix.mobilemediahub;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.WebServices;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoOutsideWidgetService extends Service {

    LayoutInflater layoutInflater;
    /**
     * Set in onCreate to the newest instance; the tap handlers and onDestroy stop the service
     * through it.
     */
    public static Service service;
    private ImageView chatHead;
    //Contains the video player
    RelativeLayout outVideoLayout, rlParent;
    static int position = 0;

    //The view of widget
    public static View view;
    VideoView videoView;
    public static String mUrl = "";
    /**
     * Index into VODList kept as a string; parsed in onCreate and sent unchanged as the "VODID"
     * extra in fullScreen.
     */
    static String vod_position;
    ImageButton crossButton;
    ImageView blackImage;
    CircularProgressBar progressDialog;
    VOD VODCurrent;
    /**
     * Start offset in milliseconds; a value above 0 is passed to seekTo when the player is
     * prepared, and 0 plays from the beginning.
     */
    static int seekposition = 0;
    public static WindowManager windowManager;
    ImageButton screen, fullScreenButton, play_pausebtn;
    static ArrayList<VOD> VODList;
    public static String Quality = "";


    @Override
    public IBinder onBind(Intent arg) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The window is built before VODCurrent is chosen; VODCurrent is read only in the close
        // and full-screen handlers, which fire later.
        makeCompeeteScreen();
        // vod_position must parse as an int within VODList's range; otherwise the exception
        // propagates out of onCreate.
        if (Video_Player.isVOD)
            VODCurrent = VODList.get(Integer.parseInt(vod_position));

        // Allows network calls on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


    }


    /**
     * Start playing Video View
     */
    private void playVideo() {
        // Any exception in this setup is dropped by the empty catch, and the window stays up with
        // its spinner and black cover.
        try {
            // The play icon shows while loading; onPrepared switches it to pause, matching the
            // button's toggle logic.
            play_pausebtn.setImageResource(R.drawable.btn_radio_play);

            MediaController controller = new MediaController(this);
            Uri video = Uri.parse(mUrl);
            videoView.setVideoURI(video);
            videoView.start();

            videoView.setClickable(false);
            videoView.setEnabled(false);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_pausebtn.setImageResource(R.drawable.btn_radio_pause);
                    // Resumes from the stored offset; e.g. seekposition 42000 starts playback 42 s
                    // in.
                    if (seekposition > 0)
                        mp.seekTo(seekposition);
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            Log.e("onInfo", "onInfo" + what + " " + extra);
                            // Unlike the inside widget, playback continues here after the cover is
                            // removed.
                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                progressDialog.setVisibility(View.GONE);
                                blackImage.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
            });

        } catch (Exception e) {
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Not recreated after the process is killed: the static fields the overlay is built from
        // would be gone with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The close button, fullScreen and a failed setup all set view to null after removing the
        // window, so this guard prevents a second removeView.
        if (view != null) windowManager.removeView(view);
        view = null;
        service.stopSelf();


        super.onDestroy();
    }

    /**
     * Blocking GET with OkHttp using the WebServices connect and read timeouts; returns the body
     * as a string and throws IOException on network failure, so it must run off the main thread as
     * callServiceForEndVideo does.
     */
    String run(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(WebServices.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS);
        client.setReadTimeout(WebServices.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();

        return response.body().string();
    }

    private void callServiceForEndVideo(int currentSeekTime, String catIDToShow, String subCatID) {
        // Every "-" becomes "0", e.g. "-1" turns into "01".
        subCatID = subCatID.replace("-", "0");
        // Parameters are appended unencoded; callers pass the VOD's sub_cat_id as catIDToShow, its
        // sub_cat_link_id as subCatID, and the player position in milliseconds as the time.
        final String url = URLs.getMainURL(this) + "SET_PLAYBACK&video_cat_id=" + catIDToShow + "&sub_cat_id=" + subCatID + "&playback_time=" + currentSeekTime;
        // Sent on its own thread, so a slow server does not hold up the taps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response body is ignored; a failure is only printed.
                    VideoOutsideWidgetService.this.run(url);
                    Log.i("Zong Tv", "insert Time Insert time Serviec" + url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Create a wireframe and then adds it to window manager.
     */
    private void makeCompeeteScreen() {
        try {
            chatHead = new ImageView(this);

            outVideoLayout = new RelativeLayout(this);

            view = LayoutInflater.from(this).inflate(R.layout.video_outer_widget, null);
            videoView = (VideoView) view.findViewById(R.id.video_view);
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            screen = (ImageButton) view.findViewById(R.id.screen);
            crossButton = (ImageButton) view.findViewById(R.id.cross_button);
            blackImage = (ImageView) view.findViewById(R.id.black_image);
            progressDialog = (CircularProgressBar) view.findViewById(R.id.progress_dialog);
            fullScreenButton = (ImageButton) view.findViewById(R.id.full_screen);
            play_pausebtn = (ImageButton) view.findViewById(R.id.play_pausebtn);


            // Hidden at start; the touch handler in moveWidget later shows or hides it together
            // with the close and full-screen buttons.
            play_pausebtn.setVisibility(View.GONE);
            play_pausebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The icon follows the state after the toggle: play while paused, pause while
                    // playing.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        play_pausebtn.setImageResource(R.drawable.btn_radio_play);
                    } else {
                        videoView.start();
                        play_pausebtn.setImageResource(R.drawable.btn_radio_pause);

                    }
                }
            });

            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The window is removed and the service stopped before the position is
                        // read; the VideoView object is still held, so getCurrentPosition can
                        // still be called.
                        windowManager.removeView(view);
                        service.stopSelf();
                        view = null;
                        if (Video_Player.isVOD) {
                            callServiceForEndVideo(videoView.getCurrentPosition(), VODCurrent.getSub_cat_id(), VODCurrent.getSub_cat_link_id());
                        }
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });

            fullScreenButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // fullScreen removes the window and stops the service before this position
                    // report is sent.
                    fullScreen();
                    if (Video_Player.isVOD)
                        callServiceForEndVideo(videoView.getCurrentPosition(), VODCurrent.getSub_cat_id(), VODCurrent.getSub_cat_link_id());
                }
            });

            playVideo();

            // Adds the window and attaches the drag handler; if addView throws, the catch below
            // stops the service.
            moveWidget();

        } catch (Exception e) {
            // No overlay could be shown (for example without the overlay permission): nothing is
            // left for the service to run or remove.
            e.printStackTrace();
            view = null;
            stopSelf();
        }


    }

    public void moveWidget() {
        // Final and shared with the touch listener, which changes x and y on this same object and
        // passes it back to updateViewLayout.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Starts 100 px below the top-left corner.
        params.y = 100;
        windowManager.addView(view, params);

        view.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Each touch-down both records the drag start and flips the three buttons, so
                    // starting a drag also shows or hides the controls.
                    case MotionEvent.ACTION_DOWN:
                        // Remember the initial position.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        // The close button's visibility decides which way all three buttons go.
                        if (crossButton.getVisibility() == View.VISIBLE) {
                            crossButton.setVisibility(View.INVISIBLE);
                            fullScreenButton.setVisibility(View.INVISIBLE);
                            play_pausebtn.setVisibility(View.INVISIBLE);
                        } else {
                            crossButton.setVisibility(View.VISIBLE);
                            fullScreenButton.setVisibility(View.VISIBLE);
                            play_pausebtn.setVisibility(View.VISIBLE);
                        }

                        return true;
                    case MotionEvent.ACTION_UP:


                        // Consumed with no action; the position already set during the moves is
                        // kept.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        windowManager.updateViewLayout(view, params);
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
    }

    public void fullScreen() {
        // Buttons are hidden before the window is removed and the player activity is started.
        crossButton.setVisibility(View.INVISIBLE);
        fullScreenButton.setVisibility(View.INVISIBLE);

        windowManager.removeView(view);
        view = null;
        service.stopSelf();

        // NEW_TASK is required to start an activity from a Service context.
        Intent tvVideoPlayer = new Intent(this, Video_Player.class);
        tvVideoPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A VOD item is identified by the vod_position string; a channel by the int position.
        if (Video_Player.isVOD) {
            tvVideoPlayer.putExtra("VODID", vod_position);
        } else {
            tvVideoPlayer.putExtra("TVID", position);
        }
        startActivity(tvVideoPlayer);
    }

}
