/*
 * Builds two static stop-word sets when the class loads: Portuguese from Lucene's Brazilian
 * analyzer list plus extra words, and Spanish from SpanishStopWords; both sets are shared by every
 * caller.
 */
package com.cydavik.util.languageTools;

import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.analysis.br.BrazilianAnalyzer;

public class LanguageStopWords {
	
	public final static Set<String> BRAZILIAN = new HashSet<>();
	public final static Set<String> SPANISH;

	static {		
		for(String stops : BrazilianAnalyzer.BRAZILIAN_STOP_WORDS){
			BRAZILIAN.add(stops);
		}
		
		// Extra words are written without accents, so they match only tokens in that spelling; a
		// word already in the Lucene list is kept once by the set.
		BRAZILIAN.add("no");
		BRAZILIAN.add("para");
		BRAZILIAN.add("pela");
		BRAZILIAN.add("ser");
		BRAZILIAN.add("seria");
		BRAZILIAN.add("diz"); 
		BRAZILIAN.add("sao"); 
		BRAZILIAN.add("sera"); 
		BRAZILIAN.add("foi");
		BRAZILIAN.add("meio");
		BRAZILIAN.add("dia");
		BRAZILIAN.add("tem");
		BRAZILIAN.add("foram");
		BRAZILIAN.add("feira");
		BRAZILIAN.add("ter");
		BRAZILIAN.add("nesta");
		BRAZILIAN.add("segundo");
		BRAZILIAN.add("ano");
		BRAZILIAN.add("hoje");
		BRAZILIAN.add("ate");
		BRAZILIAN.add("caso");
		BRAZILIAN.add("estao");
		BRAZILIAN.add("havia");
		
		SPANISH = new HashSet<>();
		for(String stops : SpanishStopWords.SPANISH_STOP_WORDS){
			SPANISH.add(stops);
		}
	}

}
