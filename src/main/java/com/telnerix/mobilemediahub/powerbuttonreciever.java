/*
 * A broadcast receiver whose onReceive ignores every intent, so receiving a broadcast has no
 * effect.
 */
package com.telnerix.mobilemediahub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class powerbuttonreciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
