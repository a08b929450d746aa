package com.belrinix.sdk.protocol;

/**
 * Receives the platform login result: the user id, account and sign.
 */
public interface YLGameCallback {
	public abstract void platFormLoginCallback(String userId, String account, String sign);
}
