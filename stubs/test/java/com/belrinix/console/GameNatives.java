/*
 * Stand-in for the game's native side (the C++/Lua game in the Cocos2d-x engine): a Robolectric
 * shadow of AppActivity's native methods that prints each call and keeps it for tests to read.
 */
package com.belrinix.console;

import com.belrinix.master.AppActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class GameNatives extends ShadowActivity {
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    /**
     * Unlike AppActivity's own native methods, which enter the game's native code, each call here
     * is only recorded in calls and printed, so nothing runs in the game.
     */
    private static void called(String call) {
        calls.add(call);
        System.out.println("native " + call);
    }

    @Implementation
    protected static void nativeInit(int channelId, int gameId) {
        called("nativeInit(" + channelId + ", " + gameId + ")");
    }

    @Implementation
    protected static void nativeLoginSucceed(String account, int userId, String sign) {
        called("nativeLoginSucceed(" + account + ", " + userId + ", " + sign + ")");
    }

    @Implementation
    protected static void nativeLoginFail() {
        called("nativeLoginFail()");
    }

    @Implementation
    protected static void nativeRelogin(int type) {
        called("nativeRelogin(" + type + ")");
    }

    @Implementation
    protected static void nativeChargeSucceed() {
        called("nativeChargeSucceed()");
    }

    @Implementation
    protected static void nativeChargeFail() {
        called("nativeChargeFail()");
    }
}
