/*
 * Keeps the user id and four request URLs in process-wide statics; the static block fills the URLs
 * in normal mode the first time the class is used.
 */
package com.belrinix.downjoy;

/**
 * The platform server's addresses and the logged-in user. The server's base address is the setting
 * "platform.url" (test mode: "platform.testUrl"), which points at this machine.
 */
public class QYConstant {
	public static final String sdkVersion = "1.0";
	public static String userId;
	public static String loginUrl;
	public static String payUrl;
	public static String updateUrl;
	public static String activateUrl;

	static {
		setTestMode(false);
	}

	public static void setTestMode(boolean isTest) {
		String server = isTest ? System.getProperty("platform.testUrl", "http://127.0.0.1:8091")
				: System.getProperty("platform.url", "http://127.0.0.1:8090");
		loginUrl = server + "/login";
		payUrl = server + "/pay";
		updateUrl = server + "/update";
		activateUrl = server + "/activate";
	}
}
