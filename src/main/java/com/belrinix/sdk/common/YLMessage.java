/*
 * Turns SDK results into android.os.Message objects on the game's handler: each send helper pairs
 * a YLGameCode value with a fixed text and funnels into the four-argument sendMessage. The text
 * travels in the message data under the key "msg", alongside any bundle entries the caller
 * supplies, and the code goes in what.
 */
package com.belrinix.sdk.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class YLMessage {

	public YLMessage() {
	}

	// 登陆
	public static final String LOGIN_SUCCESSFUL_MSG = "登陆成功";
	public static final String LOGIN_FAIL_MSG = "登陆失败";
	public static final String LOGIN_CANCEL_MSG = "登陆取消";
	public static final String LOGIN_OUT_MSG = "注销用户";

	// 下单
	public static final String ORDER_SUCCESSFUL_MSG = "下单成功";
	public static final String ORDER_ERROR_MSG = "下单失败";

	// 更新
	public static final String UPDATE_SUCCESSFUL_MSG = "游戏存在更新";
	public static final String UPDATE_EXCEPTION_MSG = "服务器异常";
	public static final String UPDATE_NO_MSG = "游戏无更新";

	// 激活
	public static final String ACTIVATE_SUCCESSFUL_MSG = "激活成功";
	public static final String ACTIVATE_ERROR_MSG = "激活失败";

	// 平台下单
	private static final String PLATFORM_ORDER_ERROR_MSG = "平台下单失败";

	// 请求超时
	private static final String REQUEST_OVERTIME_MSG = "请求超时";

	/**
	 * There are three cases. With no bundle and no text, the message carries only what. With no
	 * bundle but some text, a new bundle holds msg. A supplied bundle gets msg only if it lacks
	 * that key. For example, the login bundle already carries the server's msg, so
	 * LOGIN_SUCCESSFUL_MSG is not used. The handler must be non-null.
	 */
	public static void sendMessage(Handler handler, int what, String msg,	Bundle bundle) {
		// Taken from the shared message pool rather than allocated.
		Message message = Message.obtain();
		message.what = what;
		if (bundle == null) {
			if (msg != null) {
				bundle = new Bundle();
				bundle.putString("msg", msg);
				message.setData(bundle);
			}
		} else {
			if (!bundle.containsKey("msg")) {
				// msg may be null here, in which case a null string is stored under "msg".
				bundle.putString("msg", msg);
			}
			message.setData(bundle);
		}

		// The message is handled on the handler's looper thread, which is how results from
		// background threads reach the game's thread.
		handler.sendMessage(message);
	}

	public static void sendMessage(Handler handler, int what, String msg) {
		sendMessage(handler, what, msg, null);
	}
	public static void sendMessage(Handler handler, int what) {
		sendMessage(handler, what, null, null);
	}

	public static void sendLoingSuccessMessage(Handler handler, Bundle bundle) {

		sendMessage(handler, YLGameCode.YLGAMECODE_LOGIN_SUCCESSFUL,
				LOGIN_SUCCESSFUL_MSG, bundle);
	}

	public static void sendLoginFailMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_LOGIN_FAIL, LOGIN_FAIL_MSG);
	}

	public static void sendLoginCancleMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_LOGIN_CANCEL,
				LOGIN_CANCEL_MSG);
	}

	public static void sendLoginOutMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_LOGIN_OUT, LOGIN_OUT_MSG);

	}

	public static void sendOrderSuccessMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_ORDER_SUCCESSFUL,
				ORDER_SUCCESSFUL_MSG);
	}

	public static void sendOrderFailMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_ORDER_ERROR, ORDER_ERROR_MSG);
	}
	public static void sendPlatformOrderFailMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_PLATFORM_ORDER_ERROR, PLATFORM_ORDER_ERROR_MSG);
	}
	/**
	 * The caller's bundle carries updateUrl; msg is added because that bundle lacks it.
	 */
	public static void sendUpdateSuccessMessage(Handler handler, Bundle bundle) {
		sendMessage(handler, YLGameCode.YLGAMECODE_UPDATE_SUCCESSFUL,
				UPDATE_SUCCESSFUL_MSG, bundle);
	}

	public static void sendUpdateFailMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_UPDATE_NO, UPDATE_NO_MSG);
	}

	public static void sendUpdateExceptionMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_UPDATE_EXCEPTION,
				UPDATE_EXCEPTION_MSG);
	}

	public static void sendActivateSuccessMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_ACTIVATE_SUCCESSFUL,
				ACTIVATE_SUCCESSFUL_MSG);
	}

	public static void sendActivateFailMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_ACTIVATE_ERROR,
				ACTIVATE_ERROR_MSG);
	}

	/**
	 * Timeout code -2, sent by the charge, update and activation flows; login reports timeouts as
	 * failures instead.
	 */
	public static void sendOverTimeMessage(Handler handler) {
		sendMessage(handler, YLGameCode.YLGAMECODE_REQUEST_OVERTIME,
				REQUEST_OVERTIME_MSG);
	}
}
