package com.telnerix.utilities;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The SIM slots of this phone: the subscriber id of the first, whether each is ready, and whether there
 * are two. A value the platform refuses to give stays null or false.
 */
public class TelephonyInfo {

	private static TelephonyInfo telephonyInfo;
	private String imsiSIM1;
	private String imsiSIM2;
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;
	private boolean isDualSIM;

	private TelephonyInfo() {
	}

	public static TelephonyInfo getInstance(Context context) {
		// Built once from the first caller's context; later calls return those values even after a
		// SIM change.
		if (telephonyInfo == null) {
			telephonyInfo = new TelephonyInfo();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				telephonyInfo.imsiSIM1 = tm.getSubscriberId();
			} catch (SecurityException e) {
				telephonyInfo.imsiSIM1 = null;
			}
			// Slot states and phone count are read only from O on; before that only the default
			// SIM's state is known and isDualSIM stays false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				telephonyInfo.isSIM1Ready = tm.getSimState(0) == TelephonyManager.SIM_STATE_READY;
				telephonyInfo.isDualSIM = tm.getPhoneCount() > 1;
				// Slot 1 is read only when a second slot exists.
				telephonyInfo.isSIM2Ready = telephonyInfo.isDualSIM && tm.getSimState(1) == TelephonyManager.SIM_STATE_READY;
			} else {
				telephonyInfo.isSIM1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
			}
		}
		return telephonyInfo;
	}

	public String getImsiSIM1() {
		return imsiSIM1;
	}

	public String getImsiSIM2() {
		return imsiSIM2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}

	public boolean isDualSIM() {
		return isDualSIM;
	}

}
