/*
 * Keeps found and not-found quotation strings in insertion-ordered sets, so duplicates collapse;
 * getters return the live sets.
 */
package com.cydavik.util.citacao;

import java.util.LinkedHashSet;
import java.util.Set;

public class CitesDetect {
	protected Set<String> allCiteNotFound = new LinkedHashSet<String>();
	protected Set<String> allCite = new LinkedHashSet<String>();

	public Set<String> getAllCiteNotFound() {
		return allCiteNotFound;
	}
	
	public Set<String> getAllCites() {
		return allCite;
	}

}
