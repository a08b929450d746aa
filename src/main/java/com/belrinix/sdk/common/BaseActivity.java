/*
 * Wires a game activity to a server-side SDK flow: init stores the game's handler, game id and
 * channel id in static fields, then activation, update check, login and charge each build a
 * request, send it through HttpUtil off the main thread and report outcomes as YLMessage codes on
 * that handler. Login and charge bodies are JSON objects encrypted with AES under HttpUtil.AESkey
 * and then Base64-encoded, while activation and update put their parameters in the query string.
 * Because these fields are static and the static login path reads them too, init must run before
 * any other call. A successful charge request hands the generated order id to the channel's charge
 * method on the UI thread, and a successful login passes user id, account and sign to the game
 * callback.
 */
package com.belrinix.sdk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.belrinix.sdk.protocol.ChannelChargeMethod;
import com.belrinix.sdk.protocol.ChannelInitMethod;
import com.belrinix.sdk.protocol.SendRequestCallBack;
import com.belrinix.sdk.protocol.YLGameCallback;
import com.belrinix.sdk.utils.AES;
import com.belrinix.sdk.utils.Base64;
import com.belrinix.sdk.utils.HttpUtil;
import com.belrinix.sdk.utils.LogUtil;
import com.belrinix.sdk.utils.OrderIdUtil;
import com.belrinix.sdk.utils.PhoneUtils;
import com.belrinix.sdk.utils.ProgressUtil;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	/**
	 * Game-supplied handler that receives every YLMessage result; it stays null until init runs,
	 * and YLMessage.sendMessage would then throw.
	 */
	static Handler handler;
	private ProgressDialog dialogCharge;
	protected static final String NET_ERROR_MSG = "当前网络不可用，请检查您的网络设置";
	protected static final String TAG = "BaseActivity";
	private static final String LOGIN_MESSAGE = "登陆中,请稍等...";
	private static final String CHARGE_MESSAGE = "支付中,请稍等...";
	private static String gameId;
	private static String channelId;
	/**
	 * Static so the static login path can show and dismiss it; a second login started before the
	 * first finishes replaces the reference.
	 */
	static ProgressDialog dialogLogin;
	/**
	 * Sets the static state before TalkingData and the channel init run, so anything they trigger
	 * already sees the ids; isDebug switches LogUtil and, when false, also turns off TalkingData
	 * verbose logging.
	 */
	protected void init(Activity appActivity, Handler appHandler,	boolean isDebug, String appGameId, String appChannelId,			String appTalkingDataId,ChannelInitMethod channelInitMethod) {
		activity = appActivity;
		handler = appHandler;
		gameId=appGameId;
		channelId=appChannelId;
		
		
		LogUtil.isActived(isDebug);
		TalkingData.getInstance().init(activity, appTalkingDataId,
				appChannelId, isDebug);
		
		channelInitMethod.doChannelInit();

	}

	/**
	 * Overloads rather than overrides the lifecycle callbacks, so the subclass must call these
	 * from its own onResume and onPause for TalkingData session tracking; onResume also reapplies
	 * any logged-in account.
	 */
	protected void onResume(Activity activity) {
		TalkingData.getInstance().onResume(activity);
	}

	protected void onPause(Activity activity) {
		TalkingData.getInstance().onPause(activity);
	}

	// /////////////////////////////////后台区服统计/////////////////////////////////////////

	/**
	 * @param gameserver
	 *            设置当前游戏玩家所在区服信息；
	 */

	protected void doGameServer(final String gameserver) {
		// Takes effect only after a login has created the TalkingData account; before that the
		// server value is dropped.
		TalkingData.getInstance().setGameServer(gameserver);
	}

	/**
	 * Set only by init; dialogs, toasts and device lookups here use it rather than the calling
	 * instance, except the activation path, which uses the activity passed to it.
	 */
	private static Activity activity;

	protected void doCharge(int money, String serverCode, String extraData,
			String productName, final String payUrl, final String userId,
			final String sdkVersion,String roleId,final ChannelChargeMethod channelChargeMethod) {
		// 当没有可用网络时给出提示
		if (!HttpUtil.checkNetIsAvailable(activity)) {
			// Without a network, no dialog is shown and no order id is generated; the game gets
			// only the toast and no handler message.
			LogUtil.i(TAG, "doCharge " + NET_ERROR_MSG);
			Toast.makeText(activity, NET_ERROR_MSG, Toast.LENGTH_LONG).show();
		} else {

			// 显示支付进度对话框
			dialogCharge = ProgressUtil.show(activity, null, CHARGE_MESSAGE);

			// Converts yuan to fen: money 6 gives 600, sent as the string "600" in rechargeAmount.
			long payMoney = money * 100;// 充值金额 ，值单位为分
			// 2)调用计费
			sendConsumeInfo2Platform(payUrl, userId, productName, payMoney
					+ "", extraData, serverCode, sdkVersion,roleId,channelChargeMethod);

		}
	}

	// 生成订单号并把加密后的订单信息发送至服务端，成功后调用渠道支付；返回订单号
	private String sendConsumeInfo2Platform(String payUrl, String userId,
			String productName, String payMoney, 
			final String extraData,final String gameServer,final String sdkVersion,final String roleId,final ChannelChargeMethod channelChargeMethod) {
		// A fresh id per call, carried in both the URL query and the JSON body, and later handed
		// to the channel charge.
		String orderId = OrderIdUtil.genOrderId(userId);
		final String url = payUrl + "?userId=" + userId + "&orderId=" + orderId;
		LogUtil.i(TAG, "orderId:" + orderId);
		final String body;
		try {
			// JSON格式传输数据
			JSONObject map = new JSONObject();
			map.put("sdkVersion", sdkVersion);
			map.put("gameId", gameId);
			map.put("channelId", channelId);
			map.put("userId", userId);
			map.put("ordereId", orderId);
			map.put("rechargeAmount", payMoney);// 充值的总金额(单位是分)
			map.put("currency", "CNY");// 货币类型
			map.put("productName", productName);// 购买商品名称
			map.put("ProductDes", "ddddd");
			map.put("serverCode", gameServer);
			map.put("payType", "4");
			map.put("extraData", extraData);
			
			map.put("imei", PhoneUtils.getIMEI(activity));
			map.put("mac", PhoneUtils.getMAC(activity));
			map.put("roleId", roleId);

			// Encrypt first, then Base64, so the server has to reverse them in the opposite order;
			// the UTF-8 String is only the text form of the Base64 bytes.
			byte[] encryptByte = AES.aesEncryptWithKey(HttpUtil.AESkey, map
					.toString().getBytes(), 0);
			byte[] base64Byte = Base64.encode(encryptByte);
			body = new String(base64Byte, "utf-8");
			LogUtil.i(TAG, "sendConsumeInfo2Platform payUrl:" + payUrl);
			LogUtil.i(TAG, "sendConsumeInfo2Platform body 加密前:"
					+ map.toString());

			// The POST runs on a new thread and the method returns the order id at once; an
			// exception while building the body is only printed, and no handler message is sent.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					HttpUtil.postPayInfo2Server(url, body,
							new SendRequestCallBack() {

								@Override
								public void onSusccess(int code, String msg,
										Map<String, String> map) {
									ProgressUtil.dismiss(dialogCharge);
									// The channel payment is posted to the UI thread because the
									// callback runs on whatever thread HttpUtil uses;
									// platform-order success itself sends no handler message.
									BaseActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											channelChargeMethod.doChannelCharge(orderId);
										}
									});
								}

								@Override
								public void onFailed(int code, String msg) {
									ProgressUtil.dismiss(dialogCharge);
									// A server-side order failure ends the flow with code 1702,
									// and the channel charge is never started.
									YLMessage.sendPlatformOrderFailMessage(handler);
								}

								@Override
								public void onOverTime(boolean isOutTime) {
									ProgressUtil.dismiss(dialogCharge);
									// A timeout report with isOutTime false only dismisses the
									// dialog.
									if (isOutTime) {
										YLMessage
												.sendOverTimeMessage(handler);
									}
								}

							});
				}
			}).start();
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderId;
	}

	/**
	 * 判断游戏是否更新地址
	 */
	protected void doUpdate(String updateUrl, String gameVersion) {
		sendUpdateInfo2Server(updateUrl, gameVersion);
	}

	/**
	 * 发送检查是否游戏更新地址参数
	 */

	private void sendUpdateInfo2Server(final String updateUrl,
			final String appVersion) {
		// The callback stores the result in this task's map field; onPostExecute acts only on what
		// was stored by the time doInBackground returned.
		new AsyncTask<Void, Void, Void>() {
			private Map<String, String> map;

			// 后台处理部分
			@Override
			protected Void doInBackground(Void... params) {
				// 参数处理
				final String url = updateUrl + "?gameid=" + gameId + "&"
						+ "channelid=" + channelId + "&version=" + appVersion;
				LogUtil.i(TAG, "sendUpdateInfo2Server updateUrl:" + url);

				// 链接服务器请求参数
				HttpUtil.postUpdateInfo2Server(url, new SendRequestCallBack() {

					@Override
					public void onSusccess(int code, String msg,
							Map<String, String> sMap) {
						if (sMap == null) {
							LogUtil.i(TAG, "doUpdate SendRequestCallBack data is null");
						} else {
							map = sMap;
						}
					}

					@Override
					public void onFailed(int code, String msg) {
					}

					@Override
					public void onOverTime(boolean isOutTime) {
						if (isOutTime) {
							YLMessage.sendOverTimeMessage(handler);
						}
					}

				});
				return null;
			}

			// 主UI线程部分
			@Override
			protected void onPostExecute(Void result) {
				// A null or empty result sends nothing. Codes 1600, 1601 and 1602 are matched as
				// strings and mean update available (with the download url in the bundle), server
				// exception and no update. Any other code is ignored.
				if (map != null && map.size() > 0) {
					// 有更新
					if ("1600".equals(map.get("code"))) {

						LogUtil.e(TAG, "doUpdate map.get('url')1" + map.get("url"));
						Bundle bundle = new Bundle();
						bundle.putString("updateUrl", map.get("url"));
						YLMessage.sendUpdateSuccessMessage(handler, bundle);
					} else if ("1601".equals(map.get("code"))) {
						YLMessage.sendUpdateExceptionMessage(handler);

					} else if ("1602".equals(map.get("code"))) {
						YLMessage.sendUpdateFailMessage(handler);
					}

				}
			}
		}.execute();
	}

	/**
	 * 游戏激活
	 */
	protected void doActivate(Activity activity, String activateUrl) {
		// 当没有可用网络时给出提示
		if (!HttpUtil.checkNetIsAvailable(activity)) {
			LogUtil.i(TAG, "doActivate " + NET_ERROR_MSG);
			Toast.makeText(activity, NET_ERROR_MSG, Toast.LENGTH_LONG).show();
		} else {
			sendActivateInfo2Server(activity, activateUrl, gameId, channelId);
		}
	}

	/**
	 * 发送激活参数请求
	 */
	private void sendActivateInfo2Server(Activity activity,
			String activateUrl, String gameId, String channelId) {

		try {
			// IMEI and MAC are appended to the query string as they are, together with the game
			// and channel ids.
			String imei = PhoneUtils.getIMEI(activity);
			String mac = PhoneUtils.getMAC(activity);

			// 1)生成url
			final String url = activateUrl + "?gameId=" + gameId + "&"
					+ "channelId=" + channelId + "&imei=" + imei + "&mac=" + mac;
			LogUtil.i(TAG, "sendActivateInfo2Server activateUrl:" + url);

			// 2)链接服务器请求参数
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpUtil.postActivateInfo2Server(url,
							new SendRequestCallBack() {

								@Override
								public void onSusccess(int code, String msg,
										Map<String,String> map) {
									// The code is parsed as an int, so a missing or non-numeric
									// code throws inside the callback; only 4000 and 4001 produce
									// a message.
									int mcode = Integer.parseInt(map.get("code"));
									switch (mcode) {
									case YLGameCode.YLGAMECODE_ACTIVATE_ERROR:
										YLMessage.sendActivateFailMessage(handler);
										break;
									case YLGameCode.YLGAMECODE_ACTIVATE_SUCCESSFUL:
										YLMessage
												.sendActivateSuccessMessage(handler);
										break;
									}
								}

								@Override
								public void onFailed(int code, String msg) {
								}

								@Override
								public void onOverTime(boolean isOutTime) {
									if (isOutTime) {
										YLMessage.sendOverTimeMessage(handler);
									}
								}

							});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把加密后的登陆信息发送至服务端
	 */
	public static void sendUserInfo2Server(final String loginUrl,
			final String account, final String reserved1, final String reserved2,final YLGameCallback callBack) {

		try {
			// Static so it can be called without an instance, but it still depends on the
			// activity, gameId and channelId stored by init.
			dialogLogin = ProgressUtil.show(activity, null, LOGIN_MESSAGE);
			String imei = PhoneUtils.getIMEI(activity);
			String mac = PhoneUtils.getMAC(activity);
			String brand = PhoneUtils.getModelName();

			// JSON格式传输数据
			JSONObject map = new JSONObject();
			map.put("account", account);
			map.put("password", "qyyl");
			map.put("gameid", gameId);
			map.put("channelid", channelId);
			map.put("devtype", "4");
			map.put("imei", imei);
			map.put("mac", mac);
			map.put("reserved1", reserved1);
			map.put("reserved2", reserved2);
			map.put("brand", brand);
			byte[] encryptByte = AES.aesEncryptWithKey(HttpUtil.AESkey, map
					.toString().getBytes(), 0);
			byte[] base64Byte = Base64.encode(encryptByte);
			String body = new String(base64Byte, "utf-8");
			LogUtil.i(TAG, "sendUserInfo2Server loginUrl:" + loginUrl);
			LogUtil.i(TAG, "sendUserInfo2Server body 加密前:" + map.toString());

			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpUtil.postLoginInfo2Server(loginUrl, body,
							new SendRequestCallBack() {

								@Override
								public void onSusccess(int code, String msg,
										Map<String, String> map) {
									ProgressUtil.dismiss(dialogLogin);
										// The dialog is dismissed first in every branch;
										// checkLoginGame then decides on both the handler message
										// and the game callback.
										checkLoginGame(handler, map,callBack);
								}

								@Override
								public void onFailed(int code, String msg) {
									ProgressUtil.dismiss(dialogLogin);
									YLMessage.sendLoginFailMessage(handler);
								}

								@Override
								public void onOverTime(boolean isOutTime) {
									ProgressUtil.dismiss(dialogLogin);
									if (isOutTime) {
										// Login reports a timeout as a plain login failure (1211),
										// unlike the other flows, which send the timeout code -2.
										YLMessage.sendLoginFailMessage(handler);
									}
								}

							});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwritten from every non-null login reply, failed ones included, with that reply's openId
	 * or null.
	 */
	public static String openId;

	/**
	 * 游戏登陆成功后 统计用户登陆账号信息
	 * 
	 * @param returnInfo
	 */
	static void checkLoginGame(Handler handler, Map<String, String> returnInfo,YLGameCallback gameCallback) {

		// A null reply is only logged, so neither the handler nor the callback hears about it.
		if (returnInfo == null) {
			LogUtil.i(TAG, "checkLoginGame login returnInfo is  null");
		} else {
			// code must parse as an int, or NumberFormatException propagates to the caller.
			int code = Integer.parseInt(returnInfo.get("code"));
			String msg = returnInfo.get("msg");
			String userId = returnInfo.get("userid");
			String sign = returnInfo.get("sign");
			String account = returnInfo.get("account");
			openId=returnInfo.get("openId");
			Bundle bundle = new Bundle();
			bundle.putString("msg", msg);
			bundle.putString("code", code+"");

			// Only 1200 sends a message and calls the callback; for any other code the prepared
			// bundle is dropped.
			switch (code) {
			case YLGameCode.YLGAMECODE_LOGIN_SUCCESSFUL:// 登陆成功
				// A NullPointerException from the statistics call is printed and ignored, so the
				// message and callback below still go out.
				try {
					LogUtil.i(TAG, "开始 talkingdata user 统计");
					TalkingData.getInstance().setAccount(userId, account);
					LogUtil.i(TAG, "结束 talkingdata user 统计");

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				bundle.putString("userid", userId);
				bundle.putString("account", account);
				bundle.putString("sign", sign);
				LogUtil.i(TAG, "checkLoginGame  userid:" + userId + "account:" + account
						+ "sign:" + sign);
				// The bundle already holds the server's msg under "msg", so YLMessage keeps it
				// instead of the default success text; the callback runs on the same thread as
				// this method.
				YLMessage.sendLoingSuccessMessage(handler, bundle);
				gameCallback.platFormLoginCallback(userId, account, sign);
				break;
			default:

			}
		}
	}

}
