/*
 * Reads device details through Android services: the Wi-Fi MAC from the current connection info,
 * the model from Build.MODEL, and the IMEI from TelephonyManager. Each call queries afresh and
 * keeps no state.
 */
package com.belrinix.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/**
	 * 获取手机MAC地址
	 */
	public static String getMAC(final Context context) {
		WifiManager wmm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wmm.getConnectionInfo();
		String mac = null;
		// mac stays null when no connection info is returned.
		if (wifiInfo != null) {
			mac = wifiInfo.getMacAddress();
		}
		return mac;

	}

	public static String getModelName() {
		return android.os.Build.MODEL;
	}
	/**
	 * 功能：获取手机的IMEI号
	 */
	public static String getIMEI(final Context context) {
		TelephonyManager tm = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}
}
