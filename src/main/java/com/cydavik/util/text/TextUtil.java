/*
 * Estimates the on-screen pixel width of text from a fixed per-character width table, and cuts
 * text to fit a pixel limit. Both methods pass each character through StringUtil.removeAccent and
 * look up the first character of the result in the shared table. The table is filled once by the
 * static block. Any character not in the table costs 3 pixels.
 */
package com.cydavik.util.text;

import com.cydavik.util.conn.GenericConnector;
import com.cydavik.util.io.BufferUtil;
import com.cydavik.util.string.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextUtil {
	
	/**
	 * Maps a character to its width in pixels. Nothing writes to it after the static initializer
	 * runs.
	 */
	private static Map<Character, Integer> fontPixel = new HashMap<Character, Integer>();
	
	static{
		fontPixel.put('"', 4);fontPixel.put('\'', 2);fontPixel.put('\n', 3);fontPixel.put('\r', 3);fontPixel.put('Â', 10);
		fontPixel.put('A', 10);fontPixel.put('a', 6);fontPixel.put('B', 8);fontPixel.put('b', 7);fontPixel.put('C', 8);fontPixel.put('c', 6);fontPixel.put('D', 9);fontPixel.put('d', 7);
		fontPixel.put('E', 7);fontPixel.put('e', 6);fontPixel.put('F', 7);fontPixel.put('f', 4);fontPixel.put('G', 8);fontPixel.put('g', 7);fontPixel.put('H', 9);fontPixel.put('h', 7);
		fontPixel.put('I', 4);fontPixel.put('i', 3);fontPixel.put('J', 5);fontPixel.put('j', 3);fontPixel.put('K', 9);fontPixel.put('k', 6);fontPixel.put('L', 7);fontPixel.put('l', 3);
		fontPixel.put('M', 12);fontPixel.put('m', 9);fontPixel.put('N', 9);fontPixel.put('n', 7);fontPixel.put('O', 9);fontPixel.put('o', 7);fontPixel.put('P', 7);fontPixel.put('p', 7);
		fontPixel.put('Q', 9);fontPixel.put('q', 7);fontPixel.put('R', 8);fontPixel.put('r', 4);fontPixel.put('S', 7);fontPixel.put('s', 6);fontPixel.put('T', 8);fontPixel.put('t', 4);fontPixel.put(' ', 3);
		fontPixel.put('U', 9);fontPixel.put('u', 7);fontPixel.put('V', 8);fontPixel.put('v', 7);fontPixel.put('X', 9);fontPixel.put('x', 5);fontPixel.put('Y', 8);fontPixel.put('y', 7);
		fontPixel.put('Z', 8);fontPixel.put('z', 5);fontPixel.put('W', 13);fontPixel.put('w', 9);fontPixel.put('Ç', 8);fontPixel.put('ç', 6);
		fontPixel.put('0', 6);fontPixel.put('1', 6);fontPixel.put('2', 6);fontPixel.put('3', 6);fontPixel.put('4', 6);fontPixel.put('5', 6);fontPixel.put('6', 6);fontPixel.put('7', 6);fontPixel.put('8', 6);fontPixel.put('9', 6);
		fontPixel.put('-', 4);fontPixel.put('+', 7);fontPixel.put('=', 7);fontPixel.put('(', 4);fontPixel.put(')', 4);fontPixel.put('{', 6);fontPixel.put('}', 6);fontPixel.put('[', 4);
		fontPixel.put(']', 4);fontPixel.put(';', 4);fontPixel.put(':', 3);fontPixel.put(',', 3);fontPixel.put('?', 6);fontPixel.put('/', 4);fontPixel.put('\\', 4);fontPixel.put('|', 2);fontPixel.put('.', 3);fontPixel.put('!', 4);fontPixel.put('@', 12);
		fontPixel.put('%', 11);fontPixel.put('$', 6);fontPixel.put('&', 10);fontPixel.put('#', 7);fontPixel.put('*', 7);fontPixel.put('_', 7);fontPixel.put('ª', 4);fontPixel.put('º', 4);
		fontPixel.put('°', 5);fontPixel.put('>', 7);fontPixel.put('<', 7);//representacao quantidade de pixel apenas testa o caracter tratado por StringUtil.removeAccent
		fontPixel.put('“', 6);fontPixel.put('”', 6);//DEFAULT >=3
	}
	
	/**
	 * Sums widths over the whole string. If 'H' and 'i' look up as themselves, "Hi" gives 9 + 3 =
	 * 12. A character whose lookup throws is skipped and adds nothing.
	 */
	public static int txtToPixel(String text){
		int numPixel = 0;
		for(char c:text.toCharArray()){
			try{
				// Only the first character of the removeAccent result is looked up.
				Integer i = fontPixel.get(StringUtil.removeAccent(String.valueOf(c)).charAt(0));
				if(i!=null){
					numPixel+=i;
				}else{
					numPixel+=3;
				}
			}catch(Exception e){
				
			}
		}
		return numPixel;
	}
	
	/**
	 * Returns the prefix kept before the running width passes limit. "MM" with limit 20 gives 12,
	 * then 24 > 20, so the result is "M". An unmapped character adds 3, and the limit is checked
	 * after every character.
	 */
	public static String txtToPixel(String text,int limit){
		// Running width, compared against limit after each character is added.
		int numPixel = 0;
		StringBuilder sb = new StringBuilder();
		for(char c:text.toCharArray()){
			try{
				Integer i = fontPixel.get(StringUtil.removeAccent(String.valueOf(c)).charAt(0));
				if(i!=null){
					numPixel+=i;
				}else{
					numPixel+=3;
				}
				// A character that brings the total exactly to limit is kept. Only going past the
				// limit stops the loop, and the character that overflows is left out.
				if(numPixel>limit)
					break;
			}catch(Exception e){
				e.printStackTrace();
			}
			// This sits outside the try, so a character whose lookup threw is still appended and
			// counts as zero width.
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Manual check: downloads a page through GenericConnector, prints its buffered body, then
	 * prints the estimated width of an accented string.
	 */
	public static void main(String ... args){
	
		try{
			GenericConnector c = new GenericConnector();
			InputStream in = c.connectInputStream("http://www.jusbrasil.com.br");
			String s = BufferUtil.doPreBuffer(in).toString();
			System.out.println(s);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		System.out.println(txtToPixel("ão"));
		
	}
	
}
