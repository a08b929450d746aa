/*
 * Standard Base64 with padding and no line breaks, through java.util.Base64.
 */
package com.belrinix.sdk.utils;

public class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
