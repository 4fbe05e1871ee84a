package com.telnerix.mobilemediahub;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telnerix.utilities.Util;

/**
 * The free trial of a user who has not subscribed. The trial starts the first time the app
 * starts and lasts TRIAL_PERIOD; when it is over this sends "ShowSubsDialog", which opens the
 * subscription screen. Its start is kept, so starting the app again does not renew the trial.
 */
public class subsribtionTimerService extends Service {

	/**
	 * 10 minutes in ms: 600000.
	 */
	static final long TRIAL_PERIOD = 10 * 60 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable trialOver = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent("ShowSubsDialog"));
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Written once; a later start reads the saved time, so the trial is not renewed.
		if (Util.loadSharedPref(this, "Trial_start").equalsIgnoreCase("")) {
			Util.saveSharedPref(this, "Trial_start", Long.toString(System.currentTimeMillis()));
		}
		// Counted from the saved start, so time with the app closed counts; e.g. started 7 min
		// ago, the broadcast comes in 3 min.
		long used = System.currentTimeMillis() - Long.parseLong(Util.loadSharedPref(this, "Trial_start"));
		// Removed first so a repeated start leaves one pending callback, not two.
		handler.removeCallbacks(trialOver);
		// Past the period the delay is 0 and the broadcast goes at once.
		handler.postDelayed(trialOver, Math.max(0, TRIAL_PERIOD - used));
		// Restarted by the system after a kill, it reschedules from the saved start.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(trialOver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
