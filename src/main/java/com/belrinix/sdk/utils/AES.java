/*
 * AES encryption of the tail of a byte array.
 */
package com.belrinix.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	/**
	 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes (16, 24 or 32 of them), over data from offset on.
	 */
	public static byte[] aesEncryptWithKey(String key, byte[] data, int offset) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
		// 20 bytes at offset 4 put 16 bytes in and give 32 out, since PKCS5 adds a full block of
		// padding when the input fills whole blocks.
		return cipher.doFinal(data, offset, data.length - offset);
	}
}
