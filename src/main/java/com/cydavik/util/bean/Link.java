/*
 * Holds a link's URL and text plus a mutable attribute map; two links are equal and hash alike
 * whenever their URLs match, whatever their text or attributes.
 */
package com.cydavik.util.bean;

import java.util.HashMap;
import java.util.Map;

public class Link {

	private final String url;
	private final String linkText;
	private Map<String, String> atributes;
	
	public Link(String url, String linkText) {
		super();
		this.url = url;
		this.linkText = linkText;
		
		atributes = new HashMap<String, String>();
	}
	
	public String getUrl() {
		return url;
	}

	public String getLinkText() {
		return linkText;
	}

	@Override
	public String toString() {
		return linkText + " ## " + url;
	}
	
	public Map<String, String> getAtributes() {
		return atributes;
	}

	@Override
	public boolean equals(Object obj) {
		// Text and attributes are ignored, so a set of links keeps one entry per URL.
		return obj instanceof Link ? ((Link) obj).getUrl().equals(url) : false;
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
	
	
}
