package com.telnerix.mobilemediahub;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * Keeps the radio playing while the app is in the background. The radio screen binds to it and
 * hands it the station list and the playing station; it plays that station and shows an ongoing
 * notification whose tap brings the app back to the radio.
 */
public class RadioNotifService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private static final int NOTIFY_ID = 1;
	/**
	 * The station playing, kept static so the radio screen resumes on it.
	 */
	static int songPosn;
	private MediaPlayer player;
	private ArrayList<RadioChannels> songs;
	private final IBinder musicBind = new MusicBinder();

	public class MusicBinder extends Binder {
		RadioNotifService getService() {
			return RadioNotifService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One player for the service's life; each station change resets it rather than making
		// another.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	/**
	 * The list is held, not copied; setSong indexes into it, so it must be set before the first
	 * setSong.
	 */
	public void setList(ArrayList<RadioChannels> theSongs) {
		songs = theSongs;
	}

	/**
	 * Plays the station at songIndex of the list set before.
	 */
	public void setSong(int songIndex) {
		// Stored before playback is tried, so it names the chosen station even if its source
		// fails.
		songPosn = songIndex;
		try {
			// MediaPlayer takes a data source only in its idle state, which reset returns it to.
			player.reset();
			player.setDataSource(getApplicationContext(), songs.get(songPosn).getradioURL());
			// Returns at once; playback and the notification start in onPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("RadioNotifService", "Error setting data source", e);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		Intent notIntent = new Intent(this, HomeActivity.class);
		notIntent.putExtra("radio", "true");
		notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendInt = PendingIntent.getActivity(this, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pendInt).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(songs.get(songPosn).getTitle()).setOngoing(true)
				.setContentTitle(getString(R.string.app_name)).setContentText(songs.get(songPosn).getTitle());
		// Foreground keeps the stream alive with the app in the background; the same id replaces
		// the notification for each station.
		startForeground(NOTIFY_ID, builder.build());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Back to idle, so a later setSong can give it another source.
		mp.reset();
		return false;
	}

	@Override
	public void onDestroy() {
		// The notification goes before the player is released.
		stopForeground(true);
		player.release();
		super.onDestroy();
	}

}
