package com.belrinix.sdk.protocol;

/**
 * Receives the platform login result as openId, token and cookie strings.
 */
public interface YLGameCallback {
	public abstract void platFormLoginCallback(String openId, String token, String cookie);
}
