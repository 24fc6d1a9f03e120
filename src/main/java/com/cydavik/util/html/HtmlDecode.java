/*
 * Wraps the htmlparser Translate decoder. decode handles one entity and returns null for null,
 * while decodeHtmlCharacters decodes a whole text and can then strip accents through
 * StringUtil.removeAccent.
 */
package com.cydavik.util.html;

import com.cydavik.util.string.StringUtil;

import org.htmlparser.util.Translate;

public class HtmlDecode {

	/**
	 * Decodes one entity captured with its terminator: "&amp;" gives "&", "&#233;" gives "é" and
	 * "&amp " gives "& ". Text that is no entity comes back unchanged.
	 */
	public static String decode(String code) {
		return code == null ? null : Translate.decode(code);
	}

	/**
	 * Decodes every entity of the text; with removeAccent the result is also stripped of its
	 * accents ("Caf&eacute;" gives "Cafe").
	 */
	public static String decodeHtmlCharacters(String text, boolean removeAccent) {
		String decoded = Translate.decode(text);
		// Accents are removed only after decoding, because an entity such as &eacute; becomes a
		// strippable accented letter only once it is decoded.
		return removeAccent ? StringUtil.removeAccent(decoded) : decoded;
	}
}
