/*
 * Returns the device ID that the telephony service reports for the given Context.
 */
package com.welsatix.of.pay.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
