/*
 * Turns a stored secret back into text. The trimmed input is Base64-decoded, decrypted with AES
 * under the 16-byte KEY, and the plain bytes are read as UTF-8.
 */
package com.cydavik.util.hash;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the encrypted values of the configuration (DB_PASS): Base64 text of AES-128 ciphertext
 * (ECB, PKCS#5 padding) under the key below. The README shows how to make such a value.
 */
public class EncryptUtil {

	private static final byte[] KEY = {
		(byte) 0x6a, (byte) 0xEF, (byte) 0x64, (byte) 0x13, (byte) 0xb1, (byte) 0x56, (byte) 0x9b, (byte) 0x4d,
		(byte) 0xee, (byte) 0x26, (byte) 0x54, (byte) 0x96, (byte) 0x1B, (byte) 0xea, (byte) 0x6B, (byte) 0xd5 };

	/**
	 * Null or "" comes back as it is.
	 */
	public static String decryptText(String text) throws Exception {
		// Null or empty input never reaches the cipher, so an unset value passes through instead
		// of failing in the Base64 or padding step.
		if (text == null || text.isEmpty()) {
			return text;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		// trim() drops surrounding white space such as a trailing newline, which the basic Base64
		// decoder rejects; bad Base64 or bad padding makes this throw.
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(text.trim()));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
