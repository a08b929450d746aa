/*
 * Declares one no-argument hook that performs channel login.
 */
package com.belrinix.sdk.protocol;

public interface ChannelLoginMethod {
	public void doChannelLogin();
}
