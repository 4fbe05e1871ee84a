package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and stops the usage tracking that WebTADServiceLoop runs in the background.
 */
public class Tracking {
	Activity act;

	public Tracking(Activity _act) {
		act = _act;
	}

	void Starttracking() {
		// Starting a service already running makes no second one; it only calls onStartCommand
		// again.
		act.startService(new Intent(act, WebTADServiceLoop.class));
	}

	void Stoptracking() {
		act.stopService(new Intent(act, WebTADServiceLoop.class));
	}

}
