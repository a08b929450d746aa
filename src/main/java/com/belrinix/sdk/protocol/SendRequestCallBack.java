/*
 * Request callback: success carries code, message and extra map; failure carries code and message.
 */
package com.belrinix.sdk.protocol;

import java.util.Map;

public interface SendRequestCallBack {
    void onSusccess(int code, String msg, Map<String, String> extraData);
    void onOverTime(boolean isTimeOut);
    void onFailed(int code, String msg);
}
