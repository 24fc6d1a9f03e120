/*
 * Text helpers for cleaning page text. validChars is a fixed set built once at class load, and
 * clearNodeText filters text char by char against letters plus a caller's keep set, optionally
 * after removeAccent. trim and isNullOrEmpty treat null as empty.
 */
package com.cydavik.util.string;

import java.text.Normalizer;
import java.util.Collection;
import java.util.HashSet;

public class StringUtil {

	/**
	 * The characters that a cleaned page may end with: letters, digits, the accented letters of
	 * Latin-1, ordinary punctuation and '>'.
	 */
	public static final Collection<Character> validChars = new HashSet<Character>();

	static {
		// Only the ASCII letters are added here; the Latin-1 letters come from the next loop.
		for (char c = 'a'; c <= 'z'; c++) {
			validChars.add(c);
			validChars.add(Character.toUpperCase(c));
		}
		for (char c = '0'; c <= '9'; c++) {
			validChars.add(c);
		}
		// Adds Latin-1 letters from U+00C0 upward, leaving out U+00D7 and U+00F7, which are the
		// multiplication and division signs.
		for (char c = '\u00c0'; c < '\u00ff'; c++) {
			if (c != '\u00d7' && c != '\u00f7') {
				validChars.add(c);
			}
		}
		// Space is not in the set, so using validChars as keep replaces or drops every space.
		for (char c : ".,;:!?'\"()[]{}%-_/>".toCharArray()) {
			validChars.add(c);
		}
	}

	/**
	 * Null gives "".
	 */
	public static String trim(String text) {
		return text == null ? "" : text.trim();
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * "Ação" gives "Acao". A text that would be left empty (a lone accent mark) comes back as it
	 * is.
	 */
	public static String removeAccent(String text) {
		// NFD splits an accented letter into its base letter plus combining marks, and \p{M}
		// removes the marks: "é" becomes "e" followed by U+0301, then "e".
		String clear = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return clear.isEmpty() ? text : clear;
	}

	/**
	 * Each run of white space becomes one space.
	 */
	public static String removeSpace(String text) {
		// \s matches ASCII white space only, so a non-breaking space (U+00A0) is kept as it is.
		return text.replaceAll("\\s+", " ");
	}

	/**
	 * Keeps the letters of the text and the characters in keep; each other character becomes
	 * replacement, or is dropped when it is null. With removeAccent the accents go first. Null text
	 * gives "".
	 */
	public static String clearNodeText(boolean removeAccent, String text, Collection<Character> keep, String replacement) {
		if (text == null) {
			return "";
		}
		if (removeAccent) {
			text = removeAccent(text);
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Character.isLetter accepts letters of any script, so keep only needs the other
			// characters wanted, and digits are dropped unless listed; ("a1-b", null keep, " ")
			// gives "a  b".
			if (Character.isLetter(c) || (keep != null && keep.contains(c))) {
				sb.append(c);
			} else if (replacement != null) {
				// One replacement is added per dropped char, so three symbols in a row give three
				// replacements; removeSpace can collapse them afterwards.
				sb.append(replacement);
			}
		}
		return sb.toString();
	}
}
