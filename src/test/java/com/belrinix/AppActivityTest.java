/*
 * Drives AppActivity the way the game would and checks three records. These are the native calls
 * into the game (GameNatives.calls), the requests reaching PlatformServer
 * (PlatformServer.requests), and log lines under the tags ej, Downjoy and TalkingData. Each test
 * gets a newly launched activity from launch. Results are checked through Host.await with a
 * condition, or after idling the main looper. The Downjoy dialogs answer at once, so signIn and
 * setPaid, called before an action, decide its outcome.
 */
package com.belrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belrinix.console.GameNatives;
import com.belrinix.console.Host;
import com.belrinix.console.PlatformServer;
import com.belrinix.downjoy.QYConstant;
import com.belrinix.downjoy.YLGameSDK;
import com.belrinix.master.AppActivity;
import com.downjoy.Downjoy;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app as the game drives it through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Kept so the lifecycle tests can pause, resume and destroy the same activity that app points
     * to.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity app;

    @Before
    public void launch() throws Exception {
        controller = Host.launch();
        app = controller.get();
    }

    /**
     * An exact match on the whole recorded call text, arguments included, e.g. nativeLoginFail().
     */
    private static boolean called(String call) {
        return GameNatives.calls.contains(call);
    }

    /**
     * Returns the first request to the path, or null, and later ones to that path stay hidden.
     * That is why the charge test reads /pay before its second charge, and the no-network check
     * clears the list first.
     */
    private static Map<String, String> request(String path) {
        for (Map<String, String> request : PlatformServer.requests) {
            if (path.equals(request.get("path"))) {
                return request;
            }
        }
        return null;
    }

    /**
     * signIn comes first so the Downjoy login dialog answers 2000 with u77. The condition reads
     * QYConstant.userId on every check, so the expected prefix follows the id once it is set.
     * Nothing after the second argument is checked.
     */
    private void login() throws Exception {
        Downjoy.getInstance().signIn("u77", "Bob", "tok1");
        app.doLogin();
        Host.await(() -> GameNatives.calls.stream()
                .anyMatch(call -> call.startsWith("nativeLoginSucceed(u77, " + QYConstant.userId + ", ")));
    }

    @Test
    public void launchInitsTheGameAndActivatesIt() throws Exception {
        // The first native call carries channel 12 and game 1001, the same values the activation
        // request must send as channelId and gameId.
        assertEquals("nativeInit(12, 1001)", GameNatives.calls.get(0));
        Host.await(() -> Host.logged("ej", "m激活成功"));
        assertEquals("1001", request("/activate").get("gameId"));
        assertEquals("12", request("/activate").get("channelId"));
    }

    @Test
    public void loginEndsWithThePlatformsAccount() throws Exception {
        login();
        // The login request takes the Downjoy umid as account and its token as reserved1;
        // analytics get the platform userId as the account id and the umid as the name.
        assertEquals("u77", request("/login").get("account"));
        assertEquals("tok1", request("/login").get("reserved1"));
        assertTrue(Host.logged("TalkingData", "account " + QYConstant.userId + " name=u77"));
    }

    @Test
    public void loginFailsWhenCancelledOrRefused() throws Exception {
        // No signIn has happened yet, so the Downjoy dialog answers 2002 and the game is told of a
        // failure.
        app.doLogin();
        Host.await(() -> called("nativeLoginFail()"));
        assertTrue(Host.logged("ej", "登陆取消"));

        // Cleared so the second await cannot pass on the nativeLoginFail() already recorded.
        GameNatives.calls.clear();
        // Now the dialog answers 2000, so the failure comes from the steps after it, with an empty
        // token.
        Downjoy.getInstance().signIn("u77", "Bob", "");
        app.doLogin();
        Host.await(() -> called("nativeLoginFail()"));
        assertTrue(Host.logged("ej", "登陆失败"));
    }

    @Test
    public void chargeSendsTheOrderThenOpensThePayment() throws Exception {
        login();
        app.doOperation("serverId 7");
        app.doOperation("roleName Hero");
        // The arguments are money, server id, item id and gold, in the order the console reads
        // them. The order sends money 6 as rechargeAmount 600, and the dialog gets productId 60金币,
        // serviceCode 7 and the role name Hero.
        app.doCharge(6, 7, 3, 60);
        // The payment dialog answers 2001 while paid is false, so the first charge ends in
        // nativeChargeFail().
        Host.await(() -> called("nativeChargeFail()"));
        Map<String, String> order = request("/pay");
        assertEquals("600", order.get("rechargeAmount"));
        assertEquals(QYConstant.userId, order.get("userId"));
        // ordereId is the key as the server records it, and the dialog's orderNo must equal that
        // value.
        assertTrue(Host.logged("Downjoy", "money=6 productId=60金币 orderNo=" + order.get("ordereId")
                + " serviceCode=7 playerName=Hero: unpaid"));

        Thread.sleep(600); // a second charge within half a second is a double click
        // From here on the payment dialog answers 2000, so the second charge succeeds.
        Downjoy.getInstance().setPaid(true);
        app.doCharge(6, 7, 3, 60);
        Host.await(() -> called("nativeChargeSucceed()"));
    }

    @Test
    public void refusedOrderOrNoNetworkOpensNoPayment() throws Exception {
        // With money 0 the test expects the order to be refused, the game told of the failure, and
        // no payment dialog opened.
        app.doCharge(0, 7, 3, 60);
        Host.await(() -> Host.logged("ej", "平台下单失败"));
        assertTrue(called("nativeChargeFail()"));
        assertFalse(Host.logged("Downjoy", "openPaymentDialog"));

        // Cleared so the null check below sees only requests from the charge made without a
        // network.
        PlatformServer.requests.clear();
        // With no active network, checkNetIsAvailable returns false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.doCharge(6, 7, 3, 60);
        // Runs what was posted to the main looper so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        // Without a network no /pay request is sent at all.
        assertNull(request("/pay"));
    }

    @Test
    public void updateCheckFindsANewerVersionOnly() throws Exception {
        // The installed version 1.0.0, sent as version, is older than 1.0.1. So an update is
        // found, and its URL is built from platform.url, game 1001 and the new version.
        System.setProperty("platform.latestVersion", "1.0.1");
        app.doUpdateApp();
        Host.await(() -> Host.logged("ej", "发现更新地址"));
        assertEquals("1.0.0", request("/update").get("version"));
        assertTrue(Host.logged("ej", "URL: " + System.getProperty("platform.url") + "/download/1001/1.0.1.apk"));

        // An equal version counts as no update.
        System.setProperty("platform.latestVersion", "1.0.0");
        app.doUpdateApp();
        Host.await(() -> Host.logged("ej", "暂时没有更新"));
    }

    @Test
    public void operationsReachTheirTargets() throws Exception {
        login();
        app.doOperation("entry_user_center");
        app.doOperation("notifygclogingameserver s1");
        // There are two serverName operations, yet the test expects a single serverName= log,
        // carrying the whole multi-word value of the second.
        app.doOperation("serverName Dragon");
        app.doOperation("serverName Dragon Gate");
        // Runs work queued on the main looper before the logs are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.logged("Downjoy", "openMemberCenterDialog"));
        // notifygclogingameserver reaches analytics as the account's game server.
        assertTrue(Host.logged("TalkingData", "account " + QYConstant.userId + " gameServer=s1"));
        assertTrue(Host.logged("ej", "serverName=Dragon Gate"));
        assertEquals(1, ShadowLog.getLogsForTag("ej").stream().filter(log -> log.msg.startsWith("serverName=")).count());
    }

    @Test
    public void browserOpensTheUrl() {
        // This call, an openbbs with a URL and an openbbs without one should give two VIEW
        // intents, with the bbs one returned first and none for the bare openbbs.
        app.openBrowser("http://example.org/a");
        app.doOperation("openbbs http://example.org/bbs");
        app.doOperation("openbbs");
        shadowOf(Looper.getMainLooper()).idle();
        Intent latest = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, latest.getAction());
        assertEquals("http://example.org/bbs", latest.getDataString());
        assertEquals("http://example.org/a", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With activity checks on, an intent that no activity can handle fails to start, and the
        // app is expected to log it rather than throw.
        shadowOf(app.getApplication()).checkActivities(true);
        app.openBrowser("example.org/c");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.logged("ej", "No activity to open: example.org/c"));
    }

    @Test
    public void lifecycleReachesDownjoyUntilDestroyed() {
        // Both pause and resume must reach Downjoy and analytics.
        controller.pause();
        assertTrue(Host.logged("Downjoy", "pause") && Host.logged("TalkingData", "onPause"));
        controller.resume();
        assertTrue(Host.logged("Downjoy", "resume") && Host.logged("TalkingData", "onResume"));
        controller.pause().stop().destroy();
        assertTrue(Host.logged("Downjoy", "destroy"));

        // Cleared so the pause logged by the teardown does not count; after destroy, onPause still
        // reaches analytics but no longer reaches Downjoy.
        ShadowLog.clear();
        YLGameSDK.getInstance().onPause();
        assertFalse(Host.logged("Downjoy", "pause"));
        assertTrue(Host.logged("TalkingData", "onPause"));
    }

    @Test
    public void logoutAsksForReloginAndExitFinishes() throws Exception {
        login();
        // Downjoy's logout calls the logout listener only when one is set, so nativeRelogin(0)
        // also shows that one was registered.
        YLGameSDK.getInstance().doLogout();
        Host.await(() -> called("nativeRelogin(0)"));
        // The exit dialog answers 2000, and the activity is expected to be finishing right away,
        // with no wait.
        YLGameSDK.getInstance().exitGame();
        assertTrue(app.isFinishing());
    }
}
