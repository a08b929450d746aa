/*
 * Stand-in for the TalkingData game analytics SDK's virtual currency: it logs what it is given.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.i(TalkingDataGA.TAG, "onReward " + virtualCurrencyAmount + " for " + reason);
    }
}
