/*
 * The start: plays the game's part. It launches AppActivity under Robolectric with the platform
 * stand-in running, then reads one game call a line from standard input and prints what came back.
 */
package com.belrinix.console;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrinix.downjoy.YLGameSDK;
import com.belrinix.master.AppActivity;
import com.downjoy.Downjoy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Console {
    /**
     * Only log entries under these tags are echoed by settle; entries under other tags still count
     * as activity when settle waits for quiet.
     */
    private static final List<String> TAGS = Arrays.asList("ej", "Downjoy", "TalkingData");
    /**
     * Index of the next ShadowLog entry to look at, kept across settle calls so each call prints
     * only what was logged since the last one; Host.launch does not clear the log.
     */
    private int printed;

    /**
     * Runs the one test through JUnit so the Robolectric runner builds the Android environment;
     * failure traces go to stderr and the exit code is 0 on success, else 1.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ActivityController<AppActivity> controller = Host.launch();
        AppActivity app = controller.get();
        // Prints what onCreate and start-up logged before the first command is read.
        settle(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until standard input ends; an empty line splits to the single word "" and hits the
        // continue case, which skips settle.
        for (String line; (line = in.readLine()) != null;) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                case "login": app.doLogin(); break;
                case "charge":
                    // Fewer than four numbers throws ArrayIndexOutOfBoundsException and a
                    // non-number throws NumberFormatException; both are caught below, so the loop
                    // goes on.
                    app.doCharge(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    break;
                case "update": app.doUpdateApp(); break;
                // Passes the rest of the trimmed line after the two letters, with its leading
                // space: "op buy 3" gives " buy 3".
                case "op": app.doOperation(line.trim().substring(2)); break;
                case "browser": app.openBrowser(w.length > 1 ? w[1] : null); break;
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                // Steps through pause, stop and destroy in lifecycle order; the app reference is
                // still used by later commands.
                case "destroy": controller.pause().stop().destroy(); break;
                // Before any init, getInstance() gives null and this throws NullPointerException,
                // printed as "! ..." like other failures.
                case "signin": Downjoy.getInstance().signIn(w[1], w[2], w[3]); break;
                case "logout": YLGameSDK.getInstance().doLogout(); break;
                case "exit": YLGameSDK.getInstance().exitGame(); break;
                case "center": YLGameSDK.getInstance().doOpenMemberCenter(); break;
                case "": continue;
                default: System.out.println("? login | charge MONEY SERVERID ITEMID GOLD | update | op TEXT | browser URL"
                        + " | pause | resume | destroy | signin UMID NAME TOKEN | logout | exit | center");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(app);
        }
    }

    /** Runs the main looper until nothing new has come for half a second, then prints what came. */
    private void settle(AppActivity app) throws InterruptedException {
        // One-element arrays let the lambda update them; seen starts at -1, so the first check
        // always differs from the count and starts the quiet timer.
        int[] seen = {-1};
        long[] quietSince = {0};
        try {
            Host.await(() -> {
                // Activity is the sum of log entries, recorded native calls and platform requests;
                // any change restarts the timer, and 500 ms with the same sum ends the wait.
                int now = ShadowLog.getLogs().size() + GameNatives.calls.size() + PlatformServer.requests.size();
                if (now != seen[0]) {
                    seen[0] = now;
                    quietSince[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - quietSince[0] > 500;
            });
        } catch (AssertionError stillBusy) {
            System.out.println("(still busy)");
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            if (TAGS.contains(logs.get(printed).tag)) {
                System.out.println(logs.get(printed).tag + ": " + logs.get(printed).msg);
            }
        }
        // Drains the queue of started intents so each is printed only once.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
            System.out.println("started " + intent.getAction() + " " + intent.getData());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Clears the toast so the next settle does not print it again.
            ShadowToast.reset();
        }
        if (app.isFinishing()) {
            System.out.println("activity finishing");
        }
    }
}
