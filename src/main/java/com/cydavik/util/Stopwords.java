package com.cydavik.util;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The Class Stopwords.</p>
 */
public class Stopwords {
	
	/** The Brazilian Portuguese stopwords. */
	public static List<String> pt_BR;
	
	/** Loads the stopwords from the keys of the stopwords_pt_BR bundle. */
	static {
		PropertiesFileLoader loader = new PropertiesFileLoader("stopwords_pt_BR");
		pt_BR = new ArrayList<String>();
		// Only the bundle's keys are used and values are ignored. A missing bundle makes class
		// initialization fail.
		pt_BR.addAll(loader.getKeys());
	}

	public static void main(String[] args) {
		for(String key : pt_BR) {
			System.out.println(key);
		}
	}
}
