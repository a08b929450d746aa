/*
 * Declares one hook that performs a channel charge for an order id.
 */
package com.belrinix.sdk.protocol;

public interface ChannelChargeMethod {
	public void doChannelCharge(String orderId);
}
