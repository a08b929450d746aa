/*
 * Extends the request callback with a no-argument overtime notification.
 */
package com.belrinix.sdk.protocol;

public interface ActivateRequestCallback extends SendRequestCallBack{
	 void onOverTime();
}
