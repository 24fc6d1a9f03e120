/*
 * Normalizes a node's text by splitting it on whitespace, stripping the registered markers (here
 * only &nbsp;) from each token's edges, and joining the surviving tokens with single spaces. The
 * extractor uses the result both to skip blank texts and to measure text length.
 */
package com.cydavik.util.visitor;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.htmlparser.Node;

public class TextCompress {
	
	/**
	 * This set is public and mutable, so any marker added to it also gets stripped.
	 */
	public static Set<String> lixos = new HashSet<String>();
	static {
		lixos.add("&nbsp;");
	}

	/**
	 * Collapses whitespace runs to single spaces and strips &nbsp; from token edges. An &nbsp;
	 * inside a token stays, as in "coisa&nbsp;roupa".
	 */
	public static  String getTextoEnxuto(final Node node) {
		final String s = node.getText();
		final StringBuffer sNovo = new StringBuffer();
		final StringTokenizer tk = new StringTokenizer(s);
		while (tk.hasMoreTokens()) {
			String temp = tk.nextToken().trim();			
			temp = removeLixos(temp);
			if(temp.length()>0) {
				sNovo.append(temp+" ");
			}
		}
		return sNovo.toString().trim();
	}
	
	private static String removeLixos(String temp) {
		boolean alterou = false;
		// The loop repeats until a pass strips nothing, since removing one marker can expose
		// another at the token edge: "&nbsp;&nbsp;x" becomes "x".
		do {
			alterou = false;			
			for(String l : lixos) {
				while(temp.startsWith(l)) {
					temp = temp.substring(l.length());
					alterou = true;
				}
				while(temp.endsWith(l)) {
					temp = temp.substring(0, temp.length()-l.length());
					alterou = true;
				}
			}
		} while(alterou);
		return temp;
		
	}

	/**
	 * The sample neither starts nor ends with &nbsp;, so it prints unchanged.
	 */
	public static void main(String[] args) {
		String string = "coisa&nbsp;roupa&nbsp;sujocoisa";
		string = removeLixos(string);
		System.out.println(string);

	}

	
	
}
