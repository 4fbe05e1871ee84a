package com.telnerix.mobilemediahub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

/**
 * Closes the floating video widget when a call starts ringing, but only if the widget is visible
 * when the broadcast arrives.
 */
public class IncommingCallReceiver extends BroadcastReceiver {

	Context context;
	// The one call-state listener in place; each broadcast replaces it.
	static PhoneStateListener phonesl;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		// If no widget view exists, view is null and the resulting exception is caught below, so
		// the broadcast is ignored.
		if (VideoOutsideWidgetService.view.getVisibility() == View.VISIBLE) {
			
			Log.i("CallReceiverBroadcast", "onReceive() is called. ");
			TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (phonesl != null) {
				teleMgr.listen(phonesl, PhoneStateListener.LISTEN_NONE);
			}
			phonesl = new PhoneStateListener() {			
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					
					Log.i("CallReceiverBroadcast", "onCallStateChanged() is called. ");

					switch (state)
					{
					  case TelephonyManager.CALL_STATE_RINGING:
						Log.i("CallReceiverBroadcast", "Incoming call caught. Caller's number is " + incomingNumber + ".");
						// A widget already closed in another way is left as it is.
						if (VideoOutsideWidgetService.view != null) {
							VideoOutsideWidgetService.windowManager.removeView(VideoOutsideWidgetService.view);
							VideoOutsideWidgetService.service.stopSelf();
						}
						// Clearing view makes later broadcasts skip the listener setup. The listener
						// is then dropped, so a later call does not remove the gone widget again.
						VideoOutsideWidgetService.view = null;
						teleMgr.listen(this, PhoneStateListener.LISTEN_NONE);
						break;
					}
				}
			};
			
			teleMgr.listen(phonesl,PhoneStateListener.LISTEN_CALL_STATE);
		}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
