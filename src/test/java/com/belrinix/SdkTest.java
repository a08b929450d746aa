/*
 * Exercises the SDK classes one at a time, without the login flow. Most checks read the Android
 * log through Host.logged. The message test reads a list filled by its own Handler, and the
 * timeout test reads a map filled by its callback. Two tests set the platform.games and
 * platform.timeout properties and clear them in finally, so later tests see the defaults.
 */
package com.belrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrinix.console.Host;
import com.belrinix.sdk.common.TalkingData;
import com.belrinix.sdk.common.YLMessage;
import com.belrinix.sdk.protocol.SendRequestCallBack;
import com.belrinix.sdk.utils.HttpUtil;
import com.belrinix.sdk.utils.LogUtil;
import com.tendcloud.tenddata.TDGAAccount;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK layer: messages, logging, requests and analytics. No test here logs in, so TalkingData
 * starts with no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void messageKeepsTheBundlesTextOrFillsItOrCarriesNoData() {
        List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies msg, because the looper recycles a message once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        Bundle own = new Bundle();
        own.putString("msg", "server text");
        // A bundle that already holds msg keeps its text, and an empty one gets
        // UPDATE_SUCCESSFUL_MSG. The bare sendMessage attaches no Bundle at all, so peekData is
        // null.
        YLMessage.sendLoingSuccessMessage(handler, own);
        YLMessage.sendUpdateSuccessMessage(handler, new Bundle());
        YLMessage.sendMessage(handler, 5);
        // Nothing is handled until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // 1200 is the what of a login success message.
        assertEquals(1200, got.get(0).what);
        assertEquals("server text", got.get(0).getData().getString("msg"));
        assertEquals(YLMessage.UPDATE_SUCCESSFUL_MSG, got.get(1).getData().getString("msg"));
        assertNull(got.get(2).peekData());
    }

    @Test
    public void logLevelsPrintOnlyAboveTheSetLevel() {
        // At level 3 the test expects info to be dropped and a warning kept. While inactive, even
        // an error is dropped. After isActived(true), verbose prints although level 3 still
        // stands.
        LogUtil.setLogLevel(3);
        LogUtil.i("rules", "info at 3");
        LogUtil.w("rules", "warn at 3");
        LogUtil.isActived(false);
        LogUtil.e("rules", "error when off");
        LogUtil.isActived(true);
        LogUtil.v("rules", "verbose when on");
        assertFalse(Host.logged("rules", "info at 3"));
        assertTrue(Host.logged("rules", "warn at 3"));
        assertFalse(Host.logged("rules", "error when off"));
        assertTrue(Host.logged("rules", "verbose when on"));
    }

    @Test
    public void activationOfAnUnknownGameFails() throws Exception {
        // Setting platform.games to 1:1 leaves game 1001 out of the list, so the activation during
        // launch is expected to fail.
        System.setProperty("platform.games", "1:1");
        try {
            Host.launch();
            Host.await(() -> Host.logged("ej", "m激活失败"));
        } finally {
            System.clearProperty("platform.games");
        }
    }

    @Test
    public void requestWithNoAnswerTimesOut() throws Exception {
        Map<String, Object> outcome = new HashMap<String, Object>();
        System.setProperty("platform.timeout", "300");
        // Port 0 binds a free port. The socket never accepts or answers, so the system completes
        // the connection, but no reply comes and the 300 ms read timeout fires.
        try (ServerSocket silent = new ServerSocket(0)) {
            // post blocks until its callback has run, so outcome is complete when this returns and
            // needs no waiting.
            HttpUtil.postActivateInfo2Server("http://127.0.0.1:" + silent.getLocalPort() + "/activate",
                    new SendRequestCallBack() {
                        public void onSusccess(int code, String msg, Map<String, String> extraData) {
                            outcome.put("success", code);
                        }

                        public void onOverTime(boolean isTimeOut) {
                            outcome.put("overtime", isTimeOut);
                        }

                        public void onFailed(int code, String msg) {
                            outcome.put("failed", code);
                        }
                    });
        } finally {
            System.clearProperty("platform.timeout");
        }
        // Comparing the exact map also proves that neither onSusccess nor onFailed was called.
        assertEquals(Map.of("overtime", true), outcome);
    }

    @Test
    public void talkingDataAccountCallsWaitForAnAccount() {
        TalkingData data = TalkingData.getInstance();
        data.setLevel(5);
        assertFalse(Host.logged("TalkingData", "level=5"));
        data.setAccount("42", "bob");
        data.setLevel(5);
        data.setGender(TDGAAccount.Gender.MALE);
        data.setAge(30);
        // The price is passed on as a double, hence 60.0; the empty event map prints as {}.
        data.onPurchase("sword", 1, 60);
        data.onBegin("m1");
        data.onEvent("opened", new HashMap<String, Object>());
        assertTrue(Host.logged("TalkingData", "account 42 level=5"));
        assertTrue(Host.logged("TalkingData", "account 42 gender=MALE"));
        assertTrue(Host.logged("TalkingData", "account 42 age=30"));
        assertTrue(Host.logged("TalkingData", "onPurchase sword x1 at 60.0"));
        assertTrue(Host.logged("TalkingData", "mission m1 begin"));
        assertTrue(Host.logged("TalkingData", "onEvent opened {}"));
    }
}
