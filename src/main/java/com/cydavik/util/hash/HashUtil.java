/*
 * Gives a 64-bit hash of text by folding in each UTF-16 char whole, not byte by byte, so ""
 * returns the starting constant unchanged.
 */
package com.cydavik.util.hash;

public class HashUtil {

	/**
	 * A 64-bit FNV-1a hash of the text's characters: the same text gives the same value on every
	 * run. Null gives 0.
	 */
	public static long hash(String text) {
		if (text == null) {
			return 0;
		}
		long h = 0xcbf29ce484222325L;
		for (int i = 0; i < text.length(); i++) {
			h ^= text.charAt(i);
			h *= 0x100000001b3L;
		}
		return h;
	}
}
