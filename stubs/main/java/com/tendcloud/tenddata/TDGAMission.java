/*
 * Stand-in for the TalkingData game analytics SDK's missions: it logs what it is given.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.i(TalkingDataGA.TAG, "mission " + missionId + " begin");
    }

    public static void onCompleted(String missionId) {
        Log.i(TalkingDataGA.TAG, "mission " + missionId + " completed");
    }

    public static void onFailed(String missionId, String cause) {
        Log.i(TalkingDataGA.TAG, "mission " + missionId + " failed: " + cause);
    }
}
