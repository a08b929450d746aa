/*
 * Declares one no-argument hook that performs channel initialization.
 */
package com.belrinix.sdk.protocol;

public interface ChannelInitMethod {
	public void doChannelInit();
}
