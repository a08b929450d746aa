/*
 * The host's part, for the console and the tests: it starts the platform stand-in on this machine
 * and launches AppActivity under Robolectric, then waits on the main looper for what comes back.
 */
package com.belrinix.console;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrinix.master.AppActivity;
import com.belrinix.sdk.utils.LogUtil;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class Host {
    private static PlatformServer platform;

    /**
     * Starts AppActivity afresh, with the platform stand-in on the port of the setting
     * platform.url, or on a free one that the setting then names; what earlier runs recorded is
     * cleared. LogUtil is switched on once onCreate has switched it off, so BwHandler's tips show.
     */
    public static ActivityController<AppActivity> launch() throws Exception {
        if (platform == null) {
            String url = System.getProperty("platform.url");
            platform = new PlatformServer(url == null ? 0 : URI.create(url).getPort());
            System.setProperty("platform.url", platform.url());
        }
        GameNatives.calls.clear();
        PlatformServer.requests.clear();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start()
                .postCreate(null).resume();
        LogUtil.isActived(true);
        return app.visible();
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Whether a message with this text was logged under this tag. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
