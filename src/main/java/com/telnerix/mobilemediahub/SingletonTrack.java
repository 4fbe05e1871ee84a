/*
 * Holds one shared Tracking object. TrackingStart creates one for an activity and starts it;
 * TrackingStop stops it if one exists.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;

public class SingletonTrack {
	
	/**
	 * Created eagerly when the class loads, so getInstance returns this object.
	 */
	private static SingletonTrack instance = new SingletonTrack();
	Tracking track;
	private SingletonTrack() {

	}

	public static SingletonTrack getInstance() {
	    if (instance != null) {
	        return instance;
	      }
	      return new SingletonTrack();
	}

	protected void StopSingleton() {
		
	}
	
	protected void TrackingStart(Activity act) {
		track = new Tracking(act);
		track.Starttracking();
	}
	
	protected void TrackingStop() {
		if(track != null && instance != null){
			track.Stoptracking();
		}
	}

}
