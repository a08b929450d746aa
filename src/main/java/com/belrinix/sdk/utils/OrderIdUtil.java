/*
 * Builds order ids from a user id, a timestamp and a shared counter.
 */
package com.belrinix.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderIdUtil {
	private static final AtomicInteger sequence = new AtomicInteger();

	/**
	 * The user id, the time to the millisecond and a running number: a new id for each order.
	 */
	public static String genOrderId(String userId) {
		// A new formatter on each call, since SimpleDateFormat keeps mutable state.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		// The fifth call for u77 gives u77, then 17 time digits, then 0005; call 10000 gives 0000.
		return userId + time + String.format(Locale.US, "%04d", sequence.incrementAndGet() % 10000);
	}
}
