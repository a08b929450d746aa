/*
 * Wraps the Downjoy channel SDK behind a single shared object that the game activity drives. init
 * stores the activity and handler, then passes the base class a channel-init callback that creates
 * the Downjoy instance, runs activation and registers a logout listener. Login, charge and logout
 * results are reported back by sending YLMessage messages to the stored handler. A successful
 * Downjoy login is forwarded to the platform server, and the user id it returns is kept in
 * QYConstant.userId for later charges. Every method except the lifecycle ones uses downjoy without
 * a null check, so init's channel callback must have run first.
 */
package com.belrinix.downjoy;

import android.app.Activity;
import android.os.Handler;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;
import com.belrinix.sdk.common.BaseActivity;
import com.belrinix.sdk.common.YLMessage;
import com.belrinix.sdk.protocol.ChannelChargeMethod;
import com.belrinix.sdk.protocol.ChannelInitMethod;
import com.belrinix.sdk.protocol.YLGameCallback;
import com.belrinix.sdk.utils.LogUtil;

import java.util.Map;

public class YLGameSDK extends BaseActivity {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this as the only
	 * instance.
	 */
	private static YLGameSDK instance = new YLGameSDK();
	private Activity activity;
    private static final String TAG = "YLGameSDK";
	
	private YLGameSDK() { }
	
	public static YLGameSDK getInstance() {
		return instance;
	}
	
	/**
	 * Stays null until doChannelInit runs, and is set back to null by onDestroy.
	 */
	private Downjoy downjoy;
	
	private Handler handler;

	/**
	 * params must hold merchantId, appId, serverSeqNum and appKey; a missing key becomes null and
	 * is passed on to Downjoy.getInstance as is.
	 */
	public void init(final Activity activity, Handler handler,
			boolean isTest, String gameId, String channelId,String talkingDataId,
			Map<String, String> params) {
		
		this.sdkInit(activity, handler, isTest, gameId, channelId);
		this.activity = activity;
		this.handler = handler;
		
        final String merchantId = params.get("merchantId");
        final String appId = params.get("appId");
        final String serverSeqNum = params.get("serverSeqNum");
        final String appKey= params.get("appKey");
								
		// The base class decides when doChannelInit runs; the Downjoy setup below happens only
		// inside that callback.
		super.init(activity, handler, isTest, gameId, channelId,talkingDataId, new ChannelInitMethod() {

			@Override
			public void doChannelInit() {
				// The InitListener is empty, so nothing waits for onInitComplete before activation
				// and the calls below.
				downjoy = Downjoy.getInstance(activity, merchantId, appId, serverSeqNum, appKey, new InitListener() {
					
					@Override
					public void onInitComplete() {
					}
				});								
				
				YLGameSDK.this.doActivate();
				YLGameSDK.this.downjoy.showDownjoyIconAfterLogined(true);
				YLGameSDK.this.downjoy.setInitLocation(4);
				
				// An SDK logout becomes a login-out message, which the handler given to init can
				// act on.
				downjoy.setLogoutListener(new LogoutListener() {
					
					@Override
					public void onLogoutSuccess() {
						YLMessage.sendLoginOutMessage(handler);
					}
					
					@Override
					public void onLogoutError(String message) {
					}
					
				});
			}
		});
	}
	
	public void doCharge(int money, final String serverCode, String extraData, final String productId,
			final Map<String, String> channelParams) {
		// productId is passed twice. QYConstant.userId is the value stored by doPlatformLogin's
		// callback, so it is filled in only after a platform login has completed.
		super.doCharge(money, serverCode, extraData, productId, QYConstant.payUrl, QYConstant.userId,QYConstant.sdkVersion,productId,new ChannelChargeMethod() {
			
			@Override
			public void doChannelCharge(String orderNo) {
				
				// A second request that Util counts as a fast double click is dropped, so only one
				// payment dialog opens.
				if(!Util.isFastDoubleClick()) {
					YLGameSDK.this.pay(productId, money, orderNo, channelParams);
				}
			}
		});
	}
	
	private void pay(String productId, int money, String orderNo, 
			Map<String, String> channelParams) {
		

		// These keys match the map that AppActivity builds for each charge.
		String prodectdes = channelParams.get("prodectdes");
        String serviceCode = channelParams.get("serviceCode");//渠道服务侧id
        String playerName = channelParams.get("playerName");

		
		downjoy.openPaymentDialog(activity, money, productId, prodectdes, orderNo, serviceCode, playerName, new CallbackListener<String>() {

			@Override
			public void callback(int code, String data) {
			
				// Only 2000 and 2001 send a message; any other code is only logged, so the handler
				// gets no result for it.
				if(code == 2000) {
					LogUtil.i(TAG, " doCharge() payment success! \n orderNo:" + data);
					YLMessage.sendOrderSuccessMessage(handler);
				} else if(code == 2001) {
					YLMessage.sendOrderFailMessage(handler);
					LogUtil.i(TAG, " doCharge() payment fail! \n orderNo:" + data);
				} else {
					LogUtil.i(TAG, " doCharge() payment qita! \n orderNo:" + data);
				}
			}
		});
	}

	public void doLogin(Activity activity) {
		
		downjoy.openLoginDialog(activity, new CallbackListener<LoginInfo>() {
			
			@Override
			public void callback(int code, LoginInfo data) {
				
				// A 2001 or 2002 code with null data sends nothing; 2003 sends a login-out message
				// whether or not data is present.
				if(code == 2000 && data != null) {
					String memberId = data.getUmid();
					String username = data.getUserName();
					String nickname = data.getNickName();
					String token = data.getToken();
					LogUtil.i(TAG, "doLogin() onLoginSuccess mid:" + memberId + "\n" + "username:" + username + "\n" + "nickname:" + nickname);											
					
				    // The Downjoy token goes in the first reserve slot, and the second slot is
				    // null.
				    YLGameSDK.this.doPlatformLogin(memberId, token, null);
					
				}
				else if(code == 2001 && data != null) {
					YLMessage.sendLoginFailMessage(handler);
				}
				else if(code == 2002 && data != null) {
					YLMessage.sendLoginCancleMessage(handler);
				}
				else if(code == 2003) {
					YLMessage.sendLoginOutMessage(handler);
				}
			}
		});
	}
	
	
	
	@Override
	public void doGameServer(String serverid) {
		super.doGameServer(serverid);
	}

	public void doUpdate(String version) {
		super.doUpdate(QYConstant.updateUrl, version);
	}
	
	public void doActivate() {
		super.doActivate(activity, QYConstant.activateUrl);
	}
	
	public void onResme() {
		if(downjoy != null) {
			downjoy.resume(activity);
		}
		super.onResume(activity);
	}
	
	@Override
	public void onPause() {		
		if(downjoy != null) {
			downjoy.pause();
		}
		super.onPause(activity);
	}
	
	/**
	 * Clearing downjoy makes the null checks in onResme and onPause skip the SDK after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		if(downjoy != null) {
			downjoy.destroy();
			downjoy = null;
		}
	}
	
	private void sdkInit(Activity activity, Handler handler, 
			boolean isTest, String gameId, String channelId) {
		this.activity = activity;
		this.handler = handler;
		QYConstant.setTestMode(isTest);	
	}

	/**
	 * The callback only stores userId; the login message that reaches the handler is not sent from
	 * this method.
	 */
	private void doPlatformLogin(String account, String reserve1, String reserve2) {
		BaseActivity.sendUserInfo2Server(QYConstant.loginUrl, account, reserve1, reserve2, new YLGameCallback(){
			@Override
			public void platFormLoginCallback(String userId, String account,
					String sign) {
				LogUtil.i(TAG, "login call back:userId:" + userId + ";account:" + account);
					QYConstant.userId = userId;
			}				
		});
	}
	public void doLogout(){		
		downjoy.logout(activity);
	}	
	public void doOpenMemberCenter(){
		downjoy.openMemberCenterDialog(activity);
	}
	public void exitGame(){

		// The activity is finished for any result code the exit dialog reports.
		downjoy.openExitDialog(activity, new CallbackListener<String>() {
			@Override
			public void callback(int i, String s) {
				YLGameSDK.this.activity.finish();
			}
		});
	}


}
