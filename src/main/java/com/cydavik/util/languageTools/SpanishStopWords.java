/*
 * Lists lowercase Spanish function words in alphabetical order, with accents kept where they are
 * written, as in "también".
 */
package com.cydavik.util.languageTools;

/**
 * Common Spanish words that carry no meaning of their own in a search.
 */
public class SpanishStopWords {

	/**
	 * Entries are lowercase and keep their accents, so words should be lowercased before lookup; a
	 * word that has passed through StringUtil.removeAccent no longer matches "también".
	 */
	public static final String[] SPANISH_STOP_WORDS = {
		"a", "al", "algo", "algunas", "algunos", "ante", "antes", "como", "con", "contra",
		"cual", "cuando", "de", "del", "desde", "donde", "durante", "e", "el", "ella",
		"ellas", "ellos", "en", "entre", "era", "es", "esa", "esas", "ese", "eso",
		"esos", "esta", "estaba", "estas", "este", "esto", "estos", "fue", "fueron", "ha",
		"han", "hasta", "hay", "la", "las", "le", "les", "lo", "los", "mas",
		"me", "mi", "mis", "mucho", "muy", "nada", "ni", "no", "nos", "nosotros",
		"o", "otra", "otro", "para", "pero", "poco", "por", "porque", "que", "quien",
		"se", "sea", "ser", "si", "sido", "sin", "sobre", "son", "su", "sus",
		"también", "te", "tiene", "todo", "todos", "tu", "un", "una", "uno", "unos",
		"y", "ya", "yo" };
}
