/*
 * Stand-in for the TalkingData game analytics SDK's account: it logs what it is given under the
 * tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Only logs the id and returns a new object; unlike the real SDK, nothing is reported to
     * TalkingData's service.
     */
    public static TDGAAccount setAccount(String accountId) {
        log(accountId, "setAccount");
        return new TDGAAccount(accountId);
    }

    private static void log(String accountId, String what) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " " + what);
    }

    public void setAccountName(String name) {
        log(accountId, "name=" + name);
    }

    public void setAccountType(AccountType type) {
        log(accountId, "type=" + type);
    }

    public void setLevel(int level) {
        log(accountId, "level=" + level);
    }

    public void setGender(Gender gender) {
        log(accountId, "gender=" + gender);
    }

    public void setAge(int age) {
        log(accountId, "age=" + age);
    }

    public void setGameServer(String gameServer) {
        log(accountId, "gameServer=" + gameServer);
    }
}
