/*
 * Connects the Cocos2d-x game activity to YLGameSDK. onCreate reads ids and keys from the manifest
 * meta-data, initializes the SDK with a BwHandler, then calls nativeInit and creates the
 * JniHandler. The public entry points doCharge, doLogin, doUpdateApp, openBrowser and doOperation
 * only wrap their arguments in Messages for JniHandler. JniHandler is created on the main thread,
 * so the SDK calls it makes run on that thread. SDK results come back as Messages to BwHandler,
 * which logs a tip and forwards login, logout and charge outcomes to native functions on the GL
 * thread. Role and server values stored by doOperation are later read when a charge is built.
 */
package com.belrinix.master;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belrinix.downjoy.YLGameSDK;
import com.belrinix.sdk.common.YLGameCode;
import com.belrinix.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    private AppActivity mCon = this;
    /**
     * These values are the msg.what codes that JniHandler switches on.
     */
    private static final int DO_CHARGE = 1;
    private static final int DO_LOGIN = 2;
    private static final int DO_UPDATE = 3;
    private static final int DO_INIT = 4;
    private static final int DO_NOTIFYGAMESERVER = 5;
    private static final int DO_ENTRYUSERCENTER = 6;
    private static final int DO_OPEN_BROWSER = 9;

    private static String TAG = "ej";
    /**
     * This handler is passed to YLGameSDK.init, so every SDK result message arrives here.
     */
    private BwHandler bwHandler;
    private JniHandler m_jniHandler;

    private String gameId;
    private String channelId;
    private String appKey;//应用秘钥
    private String talkingDataId;//talkingDataKey
    private HashMap<String, String> channelParams;

    /**
     * These fields are set only through doOperation; serverId and roleName are read when a charge
     * is built.
     */
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;
    private String gameVip;
    private String roleLevel;
    private String balance;
    private String gid;

    private static native void nativeInit(int channelId, int gameId);
    private static native void nativeLoginSucceed(String account, int userId, String sign);
    private static native void nativeLoginFail();
    private static native void nativeRelogin(int type);
    private static native void nativeChargeSucceed();
    private static native void nativeChargeFail();

    /**
     * Returns an empty string when the package lookup fails, and doUpdateApp sends that string on
     * as the version.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * isLong is used directly as the Toast duration, so 0 gives a short toast and 1 gives a long
     * one.
     */
    private void showToast(String s, int isLong) {
        Toast.makeText(this, s, isLong).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getInt returns 0 for a missing key or a non-integer value, so a missing id
        // becomes the string "0". The string keys appKey and talkingDataId become null when
        // absent.
        String gameId=""+appInfo.metaData.getInt("gameId");
        String channelId=""+appInfo.metaData.getInt("channelId");
        String merchantId=""+appInfo.metaData.getInt("merchantId");//商户ID
        String appId=""+appInfo.metaData.getInt("appId");//应用ID
        String serverSeqNum=""+appInfo.metaData.getInt("serverSeqNum");//服务号ID
        String appKey=appInfo.metaData.getString("appKey");//应用秘钥
        String talkingDataId=appInfo.metaData.getString("talkingDataId");
        LogUtil.i(TAG, "onCreate() gameId:" + gameId + ";channelId:" + channelId +
                ";merchantId:" + merchantId +
                ";appId:" + appId +
                ";serverSeqNum:" + serverSeqNum);

        bwHandler = new BwHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("merchantId", merchantId);
        params.put("serverSeqNum", serverSeqNum);
        // isTest is always false at this call, so sdkInit puts QYConstant into non-test mode.
        YLGameSDK.getInstance().init(mCon, bwHandler, false, gameId, channelId,talkingDataId, params);
        // These parseInt calls cannot fail, because both strings were built from ints above.
        nativeInit(Integer.parseInt(channelId), Integer.parseInt(gameId));
        // The entry points below send through this handler, so they need onCreate to have reached
        // this line.
        m_jniHandler = new JniHandler();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
        // The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
        // with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Every branch sets tip, which replaces the sender's "msg" text; an unknown code keeps that
     * text and logs it.
     */
    private class BwHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            Bundle b = msg.getData();
            // tip can be null when the sender put no "msg" entry, which is why the final check
            // tests for null.
            String tip = b.getString("msg");

            if (code == YLGameCode.YLGAMECODE_REQUEST_OVERTIME) {
                tip = "连接超时";
            } else if (code == YLGameCode.YLGAMECODE_ACTIVATE_SUCCESSFUL) {
                tip = "m激活成功";
            } else if (code == YLGameCode.YLGAMECODE_ACTIVATE_ERROR) {
                tip = "m激活失败";
            } else if (code == YLGameCode.YLGAMECODE_LOGIN_SUCCESSFUL) {
                final String userid = b.getString("userid");
                final String account = b.getString("account");
                final String sign = b.getString("sign");
                tip = "登陆成功;userid = " + userid + ";account:" + account;
                    // Native callbacks are queued onto the Cocos2d-x GL thread with runOnGLThread
                    // and are not called from this handler's thread.
                    mCon.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The userid string must hold a decimal integer, because it is parsed
                            // here on the GL thread.
                            nativeLoginSucceed(account, Integer.parseInt(userid), sign);
                        }
                    });
            } else if (code == YLGameCode.YLGAMECODE_LOGIN_FAIL) {
                tip = "登陆失败";
                    mCon.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeLoginFail();
                        }
                    });
            } else if (code == YLGameCode.YLGAMECODE_LOGIN_CANCEL) {
                // A login cancel reports to native code the same way as a login failure.
                mCon.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeLoginFail();
                    }
                });
                tip = "登陆取消";
            } else if (code == YLGameCode.YLGAMECODE_LOGIN_OUT) {
                tip = "注销用户";
                    mCon.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // A logout, whether started from the SDK listener or reported as code
                            // 2003, asks native code to log in again with type 0.
                            nativeRelogin(0);
                        }
                    });
            } else if (code == YLGameCode.YLGAMECODE_UPDATE_SUCCESSFUL) {
                tip = "发现更新地址";
                // The update URL is only logged; no download or browser opens here.
                String updateURL = b.getString("updateUrl");
                LogUtil.i(TAG, "获取更新地址成功,URL: "+ updateURL);
            } else if (code == YLGameCode.YLGAMECODE_UPDATE_NO) {
                tip = "暂时没有更新";
            } else if (code == YLGameCode.YLGAMECODE_ORDER_SUCCESSFUL) {
                tip = "支付成功";
                mCon.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeChargeSucceed();
                    }
                });
            } else if (code == YLGameCode.YLGAMECODE_ORDER_ERROR) {
                tip = "支付失败";
                mCon.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeChargeFail();
                    }
                });
            } else if (code == YLGameCode.YLGAMECODE_PLATFORM_ORDER_ERROR) {
                // A failure to place the platform order reports to native code the same way as a
                // failed payment.
                tip = "平台下单失败";
                mCon.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeChargeFail();
                    }
                });
            } else {
                LogUtil.i(TAG, "else:" + tip);
            }

            // The tip is logged only when it is non-empty.
            if (tip != null && !tip.equals("")) {
                LogUtil.i(TAG, tip);
            }
        }
    }

    private class JniHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code == DO_CHARGE) {
                Bundle bundle = msg.getData();
                int money = bundle.getInt("money");
                // serverid from the bundle is only logged; the charge below uses the serverId
                // string that doOperation stored.
                int serverid = bundle.getInt("serverid");
                int itemid = bundle.getInt("itemid");
                int gold = bundle.getInt("gold");
                Log.i(TAG, "money: " + money);
                Log.i(TAG, "serverid: " + serverid);
                Log.i(TAG, "itemid: " + itemid);
                Log.i(TAG, "gold: " + gold);
                // The keys match what YLGameSDK.pay reads. serviceCode and playerName come from
                // doOperation's serverId and roleName, and are null if those were never sent.
                // itemid becomes the charge's extra data.
                Map<String, String> map = new HashMap<String, String>();
                map.put("prodectdes", "描述");
                map.put("serviceCode", serverId + "");
                map.put("playerName", roleName);
                // The gold text is the product id: gold 60 gives "60金币".
                YLGameSDK.getInstance().doCharge(money, serverId + "", itemid + "", gold + "金币", map);
            } else if (code == DO_LOGIN) {
                YLGameSDK.getInstance().doLogin(mCon);
            } else if ( code == DO_UPDATE) {
                String ver = msg.getData().getString("version");
                YLGameSDK.getInstance().doUpdate(ver);
            } else if (code == DO_NOTIFYGAMESERVER) {
                final String gameserver = msg.getData().getString("gameserver");
                YLGameSDK.getInstance().doGameServer(gameserver);
            } else if (code == DO_ENTRYUSERCENTER) {
                YLGameSDK.getInstance().doOpenMemberCenter();
            } else if ( code == DO_OPEN_BROWSER ) {
                // For this code the URL is carried in msg.obj rather than in a Bundle.
                String url = (String)msg.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // Without a browser the intent throws ActivityNotFoundException, which is only
                    // logged.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.i(TAG, "No activity to open: " + url);
                }
            }
        }
    }

    /**
     * The four ints are copied into a Bundle and handled later by JniHandler on its own thread.
     */
    public void doCharge(int money, final int serverid, final int itemid, final int gold) {
        Log.i(TAG, "in java doCharge   " + money + " serverid->" + serverid + " itemid-->" + itemid);
        Message msg = new Message();

        Bundle newBundle = new Bundle();
        newBundle.putInt("money", money);
        newBundle.putInt("serverid", serverid);
        newBundle.putInt("itemid", itemid);
        newBundle.putInt("gold", gold);
        msg.setData(newBundle);
        msg.what = DO_CHARGE;
        m_jniHandler.sendMessage(msg);
    }

    public void doLogin() {
        Message msg = new Message();
        msg.what = DO_LOGIN;
        m_jniHandler.sendMessage(msg);
    }

    /**
     * getVersionName runs on the calling thread, before the message is queued.
     */
    public void doUpdateApp() {
        Message msg = new Message();
        Bundle newBundle = new Bundle();
        String version = getVersionName();
        newBundle.putString("version", version);
        msg.setData(newBundle);
        msg.what = DO_UPDATE;
        m_jniHandler.sendMessage(msg);
    }

    public void openBrowser(String url) {
        Message msg = new Message();
        msg.what = DO_OPEN_BROWSER;
        msg.obj = url;
        m_jniHandler.sendMessage(msg);
    }

    /**
     * StringTokenizer treats runs of spaces as one separator and yields no empty tokens. For
     * example, "serverName  S1 East" gives [serverName, S1, East], and a blank string gives an
     * empty list.
     */
    private ArrayList<String> parseOperationTypeAndParam(String param) {
        StringTokenizer token = new StringTokenizer(param, " ");
        ArrayList<String> rt = new ArrayList<String>();
        while(token.hasMoreTokens()) {
            rt.add(token.nextToken());
        }

        return rt;
    }

    /**
     * The first token selects the operation and later tokens are its arguments. The method returns
     * null on every path.
     */
    public String doOperation(String param) {
        ArrayList<String> pa = parseOperationTypeAndParam(param);

        if(pa.size() < 1) {
            Log.i(TAG, "Invalid param in doOperation--->" + param);
        } else {
            String optype = pa.get(0);
            Message msg = new Message();
            if(optype.equals("entry_user_center")) {
                msg.what = DO_ENTRYUSERCENTER;
                m_jniHandler.sendMessage(msg);
            } else if(optype.equals("notifygclogingameserver")) {
                // what is set before the size check, but the message is sent only when a server
                // token exists.
                msg.what = DO_NOTIFYGAMESERVER;
                if(pa.size() < 2) {
                    Log.i(TAG, "notifygclogingameserver Invalid : " + param);
                } else {
                    String gameserver = pa.get(1);
                    Bundle newBundle = new Bundle();
                    newBundle.putString("gameserver", gameserver);
                    msg.setData(newBundle);
                    m_jniHandler.sendMessage(msg);
                }
            } else if(optype.equals("openbbs")) {
                // openbbs and openBrowser behave the same: both post the second token as the URL.
                if(pa.size() < 2) {
                    Log.i(TAG, "openbbs Invalid : " + param);
                } else {
                    String url = pa.get(1);
                    openBrowser(url);
                }
            } else if(optype.equals("openBrowser")) {
                if(pa.size() < 2) {
                    Log.i(TAG, "do openBrowser Invalid param :" + param);
                } else {
                    String bbsUrl = pa.get(1);
                    openBrowser(bbsUrl);
                }
            } else if(optype.equals("roleName")) {
                // These setters need exactly two tokens, so a value that contains a space is
                // ignored without any log.
                if(pa.size() == 2) {
                    this.roleName = pa.get(1);
                    Log.i(TAG, "roleName=" + roleName);
                }
            } else if(optype.equals("roleId")) {
                if(pa.size() == 2) {
                    this.roleId = pa.get(1);
                    Log.i(TAG, "roleId=" + roleId);
                }
            } else if(optype.equals("serverId")) {
                if(pa.size() == 2) {
                    this.serverId = pa.get(1);
                    Log.i(TAG, "serverId=" + serverId);
                }
            } else if(optype.equals("serverName")) {
                // The name must be exactly two words: "serverName S1 East" stores "S1 East", while
                // a one-word or three-word name is ignored.
                if(pa.size() == 3) {
                    this.serverName = pa.get(1) + " " + pa.get(2);
                    Log.i(TAG, "serverName=" + serverName);
                }
            } else if(optype.equals("gamerVip")) {
                if(pa.size() == 2) {
                    this.gameVip = pa.get(1);
                    Log.i(TAG, "gameVip=" + gameVip);
                }
            } else if(optype.equals("roleLevel")) {
                if(pa.size() == 2) {
                    this.roleLevel = pa.get(1);
                    Log.i(TAG, "roleLevel=" + roleLevel);
                }
            } else if(optype.equals("balance")) {
                if(pa.size() == 2) {
                    this.balance = pa.get(1);
                    Log.i(TAG, "balance=" + balance);
                }
            } else {
                Log.i(TAG, "Invalid operation type--->" + param);
            }
        }


        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK resumes after the Cocos2d-x activity has resumed; onResme resumes Downjoy first
        // and then calls the base class.
        YLGameSDK.getInstance().onResme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YLGameSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases Downjoy and clears its reference, so later SDK lifecycle calls skip it.
        YLGameSDK.getInstance().onDestroy();
    }
}
