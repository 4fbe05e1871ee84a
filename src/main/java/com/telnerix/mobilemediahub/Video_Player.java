package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnerix.dto.LiveTV;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.CommonRequest;
import com.telnerix.utilities.URLs;
import com.telnerix.utilities.Util;

import java.util.HashMap;
import java.util.Map;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Full-screen player. With "VODID" it plays that index of VOD.getVODlist(); otherwise it plays
 * channel "TVID" (or HomeActivity.push_tvid when the cricket "Watch Live" opens it) of
 * LiveTV.getLiveTVList(), or of the one-channel URLs arrays when no list is set. It can shrink to
 * the floating widget, preview the next channel in the channel widget, and shows the live score
 * of the match in play over a "Watch Live" stream.
 */
public class Video_Player extends BaseActivity {

	/**
	 * True while a video on demand plays, false for a live channel; the floating widget reads it.
	 */
	public static boolean isVOD;
	/**
	 * Set by the channel preview when its tap closes this player to open another channel.
	 */
	public static boolean clickedonWidget;
	/**
	 * The player on screen, which the channel preview closes.
	 */
	public static Activity vdoPlayercxt;

	VideoView videoView;
	CircularProgressBar progressBar;
	int tvPosition;
	String vodPosition;
	String url;
	String quality;
	int seekposition;
	boolean minimised;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		// Static so the channel preview can close this player; each new player replaces it.
		vdoPlayercxt = this;
		// The floating widget builds itself from the statics only when it starts, so one left open
		// is closed: this player takes its place, and its next minimise starts a new one.
		stopService(new Intent(this, VideoOutsideWidgetService.class));
		videoView = (VideoView) findViewById(R.id.vvPlayer);
		progressBar = (CircularProgressBar) findViewById(R.id.pbPlayer);
		TextView title = (TextView) findViewById(R.id.tvPlayerTitle);
		// A mobile data connection gets the channel's low quality stream.
		quality = Util.is3G_2(this) ? "low" : "high";

		vodPosition = getIntent().getStringExtra("VODID");
		// Static and reset by each player from its intent, so it describes the latest player
		// opened.
		isVOD = vodPosition != null;
		if (isVOD) {
			// "VODID" is an index string into VOD.getVODlist(), which must still hold that list.
			VOD vod = VOD.getVODlist().get(Integer.parseInt(vodPosition));
			url = vod.getSub_cat_link();
			title.setText(vod.getSub_cat_name() != null ? vod.getSub_cat_name() : vod.getLink_title());
			findViewById(R.id.btnPreview).setVisibility(View.GONE);
			// Back from the floating widget, the same video goes on where it was shrunk.
			if (VOD.getVODlist() == VideoOutsideWidgetService.VODList && vodPosition.equals(VideoOutsideWidgetService.vod_position)) {
				seekposition = VideoOutsideWidgetService.seekposition;
				// Cleared so the saved point is used once.
				VideoOutsideWidgetService.seekposition = 0;
			}
		} else {
			// Without "TVID", push_tvid must hold a number, or parseInt throws.
			tvPosition = getIntent().hasExtra("TVID") ? getIntent().getIntExtra("TVID", 0) : Integer.parseInt(HomeActivity.push_tvid);
			url = stream(tvPosition);
			// Name and stream come from one source, the channel list if set, else the URLs arrays,
			// so tvPosition must be valid for that one.
			title.setText(LiveTV.getLiveTVList() != null ? LiveTV.getLiveTVList().get(tvPosition).getTv_name() : URLs.getTv_name()[tvPosition]);
			if (!getIntent().hasExtra("TVID")) {
				showLiveScore();
			}
		}

		findViewById(R.id.btnMinimise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				minimise();
			}
		});
		findViewById(R.id.btnPreview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previewNextChannel();
			}
		});

		videoView.setVideoURI(Uri.parse(url));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Seeks only when coming back from the floating widget; 0 starts from the
				// beginning.
				if (seekposition > 0) {
					mp.seekTo(seekposition);
				}
				// The spinner stays until the first frame is drawn, not merely until prepared.
				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
							progressBar.setVisibility(View.GONE);
						}
						return true;
					}
				});
				// While Util.pauseon is set, a prepared video waits instead of starting.
				if (!Util.pauseon) {
					videoView.start();
				}
			}
		});
	}

	/**
	 * The stream of channel index in the quality this connection gets.
	 */
	private String stream(int index) {
		if (LiveTV.getLiveTVList() != null) {
			LiveTV livetv = LiveTV.getLiveTVList().get(index);
			// Any quality but "low" gets the high stream.
			return quality.equals("low") ? livetv.getStream_low() : livetv.getStream();
		}
		// The URLs arrays are indexed like the channel list, one entry per channel.
		return (quality.equals("low") ? URLs.getStream_low() : URLs.getStream())[index];
	}

	/**
	 * Hosts the scoreboard of the series' match in play; of today's matches, only those in play
	 * carry overs.
	 */
	private void showLiveScore() {
		if (BaseActivity.TodayliveMatch == null) {
			return;
		}
		for (Map.Entry<String, HashMap<String, String>> match : BaseActivity.TodayliveMatch.entrySet()) {
			// Only the first match in play is shown; with several, HashMap order decides which.
			if (match.getValue().containsKey("team1over")) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.flScoreBoard, new tvScoreBoard_Fragment(match.getKey(), "YES")).commit();
				return;
			}
		}
	}

	/**
	 * Hands the video to the floating widget at the point it has reached, and closes.
	 */
	private void minimise() {
		// Marks this close as a minimise, so onPause does not report the playback point.
		minimised = true;
		VideoOutsideWidgetService.mUrl = url;
		VideoOutsideWidgetService.position = tvPosition;
		VideoOutsideWidgetService.vod_position = vodPosition;
		// The list itself, so a player opened later can tell whether the same list is still in
		// use.
		VideoOutsideWidgetService.VODList = VOD.getVODlist();
		// In ms; the point the widget resumes from.
		VideoOutsideWidgetService.seekposition = videoView.getCurrentPosition();
		VideoOutsideWidgetService.Quality = quality;
		startService(new Intent(this, VideoOutsideWidgetService.class));
		finish();
	}

	/**
	 * Shows the next channel (the first after the last) in the channel widget; tapping it switches
	 * this player to that channel.
	 */
	private void previewNextChannel() {
		// Counted from the same source stream() reads; e.g. 5 channels, on index 4, the next is (4
		// + 1) % 5 = 0.
		int count = LiveTV.getLiveTVList() != null ? LiveTV.getLiveTVList().size() : URLs.getStream().length;
		VideoInsideWidgetService.position = (tvPosition + 1) % count;
		VideoInsideWidgetService.mUrl = stream(VideoInsideWidgetService.position);
		startService(new Intent(this, VideoInsideWidgetService.class));
	}

	@Override
	protected void onPause() {
		// A video left for good reports where it stopped, as the floating widget does.
		if (isVOD && isFinishing() && !minimised) {
			VOD vod = VOD.getVODlist().get(Integer.parseInt(vodPosition));
			CommonRequest webRequest = new CommonRequest(this);
			webRequest.setUrl(URLs.getMainURL(this) + "SET_PLAYBACK&video_cat_id=" + vod.getSub_cat_id() + "&sub_cat_id="
					+ vod.getSub_cat_link_id().replace("-", "0") + "&playback_time=" + videoView.getCurrentPosition());
			webRequest.execute();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A tap on the channel widget closes the widget itself; any other close takes it along.
		if (!clickedonWidget) {
			stopService(new Intent(this, VideoInsideWidgetService.class));
		}
		// Reset on every close, so only the close the tap caused leaves the widget running.
		clickedonWidget = false;
		super.onDestroy();
	}

}
