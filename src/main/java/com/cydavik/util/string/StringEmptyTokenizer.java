/*
 * Splits text on a literal separator string through the Enumeration interface. It also returns
 * empty tokens between adjacent separators and at either end.
 */
package com.cydavik.util.string;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * 
 * Similar to String tokenizer, but accepts empty tokens as well
 * 
 */
public class StringEmptyTokenizer implements Enumeration<String> {

	private String text;
	private String piece;
	private int lastIdx;

	public StringEmptyTokenizer(String text, String piece) {
		this.text = text;
		this.piece = piece;
		// Starting one separator length before zero makes the first search begin at index 0.
		lastIdx = -piece.length();
	}

	@Override
	public boolean hasMoreElements() {
		// After the final token, lastIdx is set to text.length(), which pushes this sum past the
		// end. A trailing separator still leaves one empty token to return.
		return lastIdx + piece.length() <= text.length();
	}

	@Override
	public String nextElement() {
		int posToSeek = lastIdx + piece.length();
		int idx = text.indexOf(piece, posToSeek); // find piece on the last token onwards
		if (idx >= 0) { // next datafound
			String s = text.substring(posToSeek, idx);
			lastIdx = idx;
			return s;
		} else {
			lastIdx = text.length();
			return text.substring(posToSeek, text.length());
		}
	}

	/**
	 * Splitting "aaaaaa" on "aaa" prints three empty tokens. StringTokenizer treats "aaa" as a set
	 * of delimiter characters and prints none.
	 */
	public static void main(String args[]) {
		String text = "aaaaaa";
		String piece = "aaa";
		Enumeration<String> tk = new StringEmptyTokenizer(text, piece);
		while (tk.hasMoreElements()) {
			System.out.println("token:" + tk.nextElement());
		}
		
		System.out.println("---------------------------------");
		
		StringTokenizer tkk = new StringTokenizer(text, piece);
		while (tkk.hasMoreTokens()) {
			System.out.println("token:" + tkk.nextToken());
		}
	}

}
