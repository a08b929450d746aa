/*
 * Stand-in for the Downjoy channel SDK (sign-in and billing), not the real service: each call is
 * logged under the tag "Downjoy" and every dialog answers at once. The login dialog answers 2000
 * with the account the player signed in with through signIn, else 2002 (cancelled); the payment
 * dialog answers 2001 (unpaid) unless a test's own call to setPaid(true) made it 2000.
 */
package com.downjoy;

import android.content.Context;
import android.util.Log;

public class Downjoy {
    private static final String TAG = "Downjoy";
    private static Downjoy instance;
    private LoginInfo player;
    private boolean paid;
    private LogoutListener logoutListener;

    public static Downjoy getInstance(Context context, String merchantId, String appId,
            String serverSeqNum, String appKey, InitListener listener) {
        Log.i(TAG, "init merchantId=" + merchantId + " appId=" + appId + " serverSeqNum=" + serverSeqNum);
        instance = new Downjoy();
        listener.onInitComplete();
        return instance;
    }

    /** The instance of the last init, for the console and tests. */
    public static Downjoy getInstance() {
        return instance;
    }

    /** The player signs in to the login dialog. */
    public void signIn(String umid, String userName, String token) {
        player = new LoginInfo(umid, userName, token);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        Log.i(TAG, "showDownjoyIconAfterLogined " + show);
    }

    public void setInitLocation(int location) {
        Log.i(TAG, "setInitLocation " + location);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void openLoginDialog(Context context, CallbackListener<LoginInfo> listener) {
        if (player == null) {
            Log.i(TAG, "openLoginDialog: cancelled");
            listener.callback(2002, new LoginInfo(null, null, null));
        } else {
            Log.i(TAG, "openLoginDialog: " + player.getUmid() + " " + player.getUserName());
            listener.callback(2000, player);
        }
    }

    public void openPaymentDialog(Context context, int money, String productId, String productDes,
            String orderNo, String serviceCode, String playerName, CallbackListener<String> listener) {
        Log.i(TAG, "openPaymentDialog money=" + money + " productId=" + productId + " orderNo=" + orderNo
                + " serviceCode=" + serviceCode + " playerName=" + playerName + (paid ? ": paid" : ": unpaid"));
        listener.callback(paid ? 2000 : 2001, orderNo);
    }

    public void logout(Context context) {
        Log.i(TAG, "logout");
        player = null;
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    public void openMemberCenterDialog(Context context) {
        Log.i(TAG, "openMemberCenterDialog");
    }

    public void openExitDialog(Context context, CallbackListener<String> listener) {
        Log.i(TAG, "openExitDialog");
        listener.callback(2000, null);
    }

    public void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
